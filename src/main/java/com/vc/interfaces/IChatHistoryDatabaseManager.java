/*
 * Declares the chat-history store, keyed mostly by the own user id. It covers adding messages,
 * opening, closing, deleting, saving and marking chat pages, and reading messages, notify messages
 * and unread or buzzed peers. Reads come back either as lists of ChatMessage, ChatPage or peer id
 * strings, or as android.database.Cursor objects built from projection, selection and arguments,
 * which the caller must close.
 */
package com.vc.interfaces;

import android.database.Cursor;
import com.vc.data.chat.ChatMessage;
import com.vc.data.chat.ChatPage;
import com.vc.data.enums.NotifyVisibilityType;
import java.util.ArrayList;
import java.util.List;

/** Implemented by the SDK's manager and its null-object fake in com.vc.security. */
public interface IChatHistoryDatabaseManager extends IManagers {
    /**
     * The time is a boxed Long here, unlike the primitive long in multipleAddMsgTest, so the
     * signature accepts null.
     */
    void addMsgToHistory(String myUserId, String guestUserId, String message, Long nowDateTime, boolean isOwn, boolean isRead, boolean isSend, boolean isNotify, String groupUsersString);
    void closeAllChats(String myUserId);
    void closeChat(String myUserId, ChatPage chat);
    /**
     * Takes the own id and the current pages and returns a separate List<ChatPage> result.
     */
    List<ChatPage> closeEmptyChatPages(String myUserId, List<ChatPage> chatPages);
    void deleteAllChats(String myUserId);
    void deleteChat(String myUserId, ChatPage chat);
    ArrayList<String> getBuzzPeers(String myUserId);
    /**
     * Cursor reads come in three forms: selection with a row count, the same with an
     * isDistinctUsers flag, or a projection with a single row offset.
     */
    Cursor getChatHistoryRow(String[] projection, String selection, String[] selectionArgs, int rowsCount);
    Cursor getChatHistoryRow(String[] projection, String selection, String[] selectionArgs, int rowsCount, boolean isDistinctUsers);
    Cursor getChatHistoryRow(String[] projection, long rowOffset);
    ArrayList<ChatMessage> getGroupNotifyMessages(String userId, NotifyVisibilityType notifyVisibilityType);
    ArrayList<ChatMessage> getMessages(String myUserId, List<String> newAddedUsersList, List<String> lastReadMessageInYouIds);
    int getMsgsCount(String selection, String[] selectionArgs);
    Cursor getMsgsIds(String selection, String[] selectionArgs);
    ArrayList<ChatMessage> getNotSendMessages(String myUserId);
    ArrayList<ChatMessage> getNotifyMessages(String userId, NotifyVisibilityType notifyVisibilityType);
    /**
     * Takes an integer initial state and an isFullOpenedChats flag; getUnreadPeers below takes the
     * same flag.
     */
    ArrayList<ChatPage> getOpenedChats(String myUserId, int initState, boolean isFullOpenedChats);
    int getUnreadPeerMsgsCount(String userId, String selectedUserId);
    ArrayList<String> getUnreadPeers(String myUserId, boolean isFullOpenedChats);
    int markChatAsRead(String myUserId, ChatPage chat);
    void markMessagesAsSend(String myUserId);
    void multipleAddMsgTest(int count, String myUserId, String guestUserId, String message, long nowDateTime, boolean isOwn);
    /**
     * The two-argument form opens by ids only; the four-argument overload also passes a name and a
     * type string.
     */
    void openChat(String myUserId, String guestUserId);
    void openChat(String myUserId, String guestUserId, String name, String type);
    void saveOpenedChats(String myUserId, List<ChatPage> pages);
    int setChatBuzzed(String myUserId, boolean buzzed);
}
