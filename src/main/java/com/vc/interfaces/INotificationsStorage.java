/*
 * Declares notification handling: creating a notification of a NotificationsStorage.NotifyType
 * with title, text, subtext and ticker, updating and clearing notifications per kind, and blocking
 * chat notifications per SIP user. Block state is keyed by the sipUser string. It is checked by
 * isChatNotifyBlocked and undone one user at a time or all at once.
 */
package com.vc.interfaces;

import com.vc.data.NotificationsStorage;
import com.vc.data.chat.ChatMessage;
import java.util.HashSet;
import java.util.List;

/** Implemented by the SDK's manager and its null-object fake in com.vc.security. */
public interface INotificationsStorage extends IManagers {
    void blockChatNotify(String sipUser);
    void clearAll();
    void clearAllCallHistoryNotify();
    void clearAllCameBackNotify();
    void clearChatNotify();
    void clearNotify(NotificationsStorage.NotifyType notifyType);
    void clearPeerAddedNotify();
    void clearSentMessagesNotify();
    void createNotify(NotificationsStorage.NotifyType notifyType, String contentTitle, String contentText, String subText, String ticker);
    /**
     * Builds a title string from a message count.
     */
    String getBigContentTitleForMultipleMessages(int messagesCount);
    boolean isChatNotifyBlocked(String sipUser);
    void stopAppStateNotify();
    void unBlockAllChatNotify();
    void unBlockChatNotify(String sipUser);
    void updateAppStateNotify();
    void updateAutologinFailedNotify();
    void updateCallHistoryNotify();
    void updateChatNotify();
    /**
     * Overload of the no-argument updateChatNotify that also takes an isPopup flag.
     */
    void updateChatNotify(boolean isPopup);
    void updatePeerAddedNotify(HashSet<String> streamIds);
    void updateSentMessagesNotify(List<ChatMessage> list);
}
