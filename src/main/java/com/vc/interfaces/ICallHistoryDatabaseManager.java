/*
 * Declares the call-history store: adding calls, clearing them per user or for all users, counting
 * and querying rows, and listing missed peers. Queries take SQL-style selection strings with
 * argument arrays. Cursor results are android.database.Cursor objects, which the caller must close
 * when done.
 */
package com.vc.interfaces;

import android.database.Cursor;
import com.vc.data.enums.CallHistoryRow;
import com.vc.data.enums.CallTypes;
import java.util.ArrayList;

/** Implemented by the SDK's manager and its null-object fake in com.vc.security. */
public interface ICallHistoryDatabaseManager extends IManagers {
    void addCall(CallTypes callType, String myUserId, String userId, String userName, long callTime, boolean isNotifyOnly);
    void clearAllUsersCallHistory();
    void clearMissedFromUser(String userId);
    void clearUserCallHistory(String userId);
    /**
     * Two ways to count: by own and other user id with a CallHistoryRow condition, or by a raw
     * selection and its arguments.
     */
    int getCallsHistoryCount(String myUserId, String userId, CallHistoryRow condition);
    int getCallsHistoryCount(String selection, String[] selectionArgs);
    Cursor getCallsHistoryIds(String selection, String[] selectionArgs);
    /**
     * Row reads come either filtered by projection, selection and a row count, or by projection
     * and a single row offset.
     */
    Cursor getCallsHistoryRow(String[] projection, String selection, String[] selectionArgs, int rowsCount);
    Cursor getCallsHistoryRow(String[] projection, long rowOffset);
    ArrayList<String> getMissedPeers(String myUserId);
    void markAllCallsAsReaded();
    void multipleAddCallTest(int count, CallTypes callType, String myUserId, String userId, String userName, long nowTime, boolean isNotifyOnly);
}
