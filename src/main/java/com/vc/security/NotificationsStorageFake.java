/*
 * Placeholder notification storage installed while the real one is stopped. Every create, update,
 * clear, block and lifecycle call is ignored, so callers can keep using the interface without
 * anything being shown or tracked.
 */
package com.vc.security;

import com.vc.data.NotificationsStorage;
import com.vc.data.chat.ChatMessage;
import com.vc.interfaces.INotificationsStorage;

import java.util.HashSet;
import java.util.List;

import unnamed.RunningStateChecker;

public class NotificationsStorageFake implements INotificationsStorage {


    @Override
    public void clearNotify(NotificationsStorage.NotifyType notifyType) {

    }

    @Override
    public void updateChatNotify() {

    }

    @Override
    public void updateChatNotify(boolean isPopup) {

    }

    @Override
    public void blockChatNotify(String sipUser) {

    }

    @Override
    public void clearAll() {

    }

    @Override
    public void clearAllCallHistoryNotify() {

    }

    @Override
    public void clearAllCameBackNotify() {

    }

    @Override
    public void clearChatNotify() {

    }

    @Override
    public void clearPeerAddedNotify() {

    }

    @Override
    public void clearSentMessagesNotify() {

    }

    @Override
    public void configureManager() {

    }

    @Override
    public void createNotify(NotificationsStorage.NotifyType notifyType, String contentTitle, String contentText, String subText, String ticker) {

    }

    @Override
    public String getBigContentTitleForMultipleMessages(int messagesCount) {

        // Returns null instead of a title, so callers must handle a missing value while this
        // placeholder is installed.
        return null;
    }

    @Override
    public boolean isChatNotifyBlocked(String sipUser) {

        // Reports no user as blocked, because blockChatNotify records nothing; a block followed by
        // this check still gives false.
        return false;
    }

    @Override
    public void startManager() {

    }

    @Override
    public void stopAppStateNotify() {

    }

    @Override
    public void stopManager() {

    }

    @Override
    public void unBlockAllChatNotify() {

    }

    @Override
    public void unBlockChatNotify(String sipUser) {

    }

    @Override
    public void updateAppStateNotify() {

    }

    @Override
    public void updateAutologinFailedNotify() {

    }

    @Override
    public void updateCallHistoryNotify() {

    }

    @Override
    public void updatePeerAddedNotify(HashSet<String> streamIds) {

    }

    @Override
    public void updateSentMessagesNotify(List<ChatMessage> list) {

    }

    @Override
    public boolean isRunning() {
        // The running state comes from RunningStateChecker, given this instance, not from a flag
        // kept here.
        return RunningStateChecker.isRunning(this);
    }

}
