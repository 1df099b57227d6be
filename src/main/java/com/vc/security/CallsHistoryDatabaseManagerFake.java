/*
 * Acts as an ICallHistoryDatabaseManager with no storage behind it. Every write, including adding
 * calls, marking them read and clearing history, is ignored. Every read returns an empty answer:
 * counts of 0, null cursors and an empty peer list. Unlike the audio and battery fakes it has no
 * shared instance, so each new object is separate. Only isRunning does work, through
 * RunningStateChecker.
 */
package com.vc.security;

import android.database.Cursor;

import com.vc.data.enums.CallHistoryRow;
import com.vc.data.enums.CallTypes;
import com.vc.interfaces.ICallHistoryDatabaseManager;

import java.util.ArrayList;

import unnamed.RunningStateChecker;

public class CallsHistoryDatabaseManagerFake implements ICallHistoryDatabaseManager {
    @Override
    public void addCall(CallTypes callType, String myUserId, String userId, String userName, long callTime, boolean isNotifyOnly) {
    }

    @Override
    public void multipleAddCallTest(int count, CallTypes callType, String myUserId, String userId, String userName, long nowTime, boolean isNotifyOnly) {
    }

    @Override
    public int getCallsHistoryCount(String selection, String[] selectionArgs) {
        // Always 0, whatever the selection or arguments.
        return 0;
    }

    @Override
    public Cursor getCallsHistoryRow(String[] projection, long rowOffset) {
        // Both row lookups and the id lookup return null rather than an empty cursor, so callers
        // receive no Cursor at all.
        return null;
    }

    @Override
    public Cursor getCallsHistoryRow(String[] projection, String selection, String[] selectionArgs, int rowsCount) {
        return null;
    }

    @Override
    public Cursor getCallsHistoryIds(String selection, String[] selectionArgs) {
        return null;
    }

    @Override
    public int getCallsHistoryCount(String myUserId, String userId, CallHistoryRow condition) {
        return 0;
    }

    @Override
    public void markAllCallsAsReaded() {
    }
    
    @Override
    public void clearUserCallHistory(String userId) {
    }

    @Override
    public void clearAllUsersCallHistory() {
    }

    @Override
    public void clearMissedFromUser(String userId) {
    }

    @Override
    public ArrayList<String> getMissedPeers(String myUserId) {
        // An empty list rather than null, so callers can iterate the result directly.
        return new ArrayList<>();
    }

    @Override
    public boolean isRunning() {
        return RunningStateChecker.check(this);
    }

    @Override
    public void configureManager() {
        // do nothing
    }

    @Override
    public void startManager() {
        // do nothing
    }

    @Override
    public void stopManager() {
        // do nothing
    }
}
