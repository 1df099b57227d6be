/*
 * Acts as an IChatHistoryDatabaseManager that stores nothing. Opening, closing, deleting and
 * saving chats, adding messages and marking them sent are all ignored. Queries return an empty
 * value whose kind depends on the return type: methods returning lists of chats, messages or peers
 * give a new empty ArrayList, counts and update results give 0, and cursor lookups give null. The
 * one exception is closeEmptyChatPages, which returns null instead of a list. Each object is
 * created directly, with no shared instance. isRunning is the only member that does work, through
 * RunningStateChecker.
 */
package com.vc.security;

import android.database.Cursor;

import com.vc.data.chat.ChatMessage;
import com.vc.data.chat.ChatPage;
import com.vc.data.enums.NotifyVisibilityType;
import com.vc.interfaces.IChatHistoryDatabaseManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.RunningStateChecker;

public class ChatHistoryDatabaseManagerFake implements IChatHistoryDatabaseManager {
    @Override
    public ArrayList<ChatPage> getOpenedChats(String myUserId, int initState, boolean isFullOpenedChats) {
        // A fresh empty list for every combination of arguments, so no chat is ever reported open.
        return new ArrayList<>();
    }

    @Override
    public void openChat(String myUserId, String guestUserId, String name, String type) {
    }

    @Override
    public void openChat(String myUserId, String guestUserId) {
    }

    @Override
    public void addMsgToHistory(String myUserId, String guestUserId, String message, Long nowDateTime, boolean isOwn,
            boolean isRead, boolean isSend, boolean isNotify, String groupUsersString) {
    }

    @Override
    public void multipleAddMsgTest(int count, String myUserId, String guestUserId, String message, long nowDateTime,
            boolean isOwn) {
    }

    @Override
    public void deleteChat(String myUserId, ChatPage chat) {
    }

    @Override
    public void deleteAllChats(String myUserId) {        
    }

    @Override
    public void closeChat(String myUserId, ChatPage chat) {
    }

    @Override
    public void closeAllChats(String myUserId) {
    }

    @Override
    public int getMsgsCount(String selection, String[] selectionArgs) {
        // Zero regardless of selection, consistent with the empty lists returned elsewhere.
        return 0;
    }

    @Override
    public Cursor getMsgsIds(String selection, String[] selectionArgs) {
        // Cursor methods return null, not an empty cursor, unlike the list methods, which return
        // empty lists.
        return null;
    }

    @Override
    public Cursor getChatHistoryRow(String[] projection, long rowOffset) {
        return null;
    }

    @Override
    public Cursor getChatHistoryRow(String[] projection, String selection, String[] selectionArgs, int rowsCount) {
        return null;
    }

    @Override
    public Cursor getChatHistoryRow(String[] projection, String selection, String[] selectionArgs, int rowsCount, boolean isDistinctUsers) {
        return null;
    }

    @Override
    public ArrayList<ChatMessage> getMessages(String myUserId, List<String> newAddedUsersList, List<String> lastReadMessageInYouIds) {
        // The user-id lists passed in are ignored and the result is always empty.
        return new ArrayList<>();
    }
    
    @Override
    public ArrayList<ChatMessage> getNotSendMessages(String myUserId) {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<String> getUnreadPeers(String myUserId, boolean isFullOpenedChats) {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<String> getBuzzPeers(String myUserId) {
        return new ArrayList<>();
    }
    
    @Override
    public void markMessagesAsSend(String myUserId) {
    }

    @Override
    public int markChatAsRead(String myUserId, ChatPage chat) {
        // 0 is returned as the result for any chat.
        return 0;
    }

    @Override
    public int getUnreadPeerMsgsCount(String userId, String selectedUserId) {
        return 0;
    }

    @Override
    public int setChatBuzzed(String myUserId, boolean buzzed) {
        return 0;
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

    @Override
    public void saveOpenedChats(String myUserId, List<ChatPage> pages) {
    }

    @Override
    public ArrayList<ChatMessage> getGroupNotifyMessages(String userId, NotifyVisibilityType notifyVisibilityType) {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<ChatMessage> getNotifyMessages(String userId, NotifyVisibilityType notifyVisibilityType) {
        return new ArrayList<>();
    }

    @Override
    public List<ChatPage> closeEmptyChatPages(String myUserId, List<ChatPage> chatPages) {
        // Returns null, not the pages passed in and not an empty list.
        return null;
    }
}
