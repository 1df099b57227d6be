/*
 * Keeps one chat-list entry as plain values set by the constructors; every field is final except
 * the date, which setDate may change later.
 */
package com.vc.data.chat;

/** An open chat: one interlocutor, or a group chat by its id. */
public class ChatPage {
    public final String interlocutorId;
    public final String chatId;
    public final boolean isMultiRecipient;
    public final int unreadCount;
    public final String title;
    private long date;

    public ChatPage(String interlocutorId, String chatId, long date, boolean isMultiRecipient, int unreadCount, String title) {
        this.interlocutorId = interlocutorId;
        this.chatId = chatId;
        this.date = date;
        this.isMultiRecipient = isMultiRecipient;
        this.unreadCount = unreadCount;
        this.title = title;
    }

    /**
     * Same as the main constructor with unreadCount set to 0, for a page with nothing unread.
     */
    public ChatPage(String interlocutorId, String chatId, long date, boolean isMultiRecipient, String title) {
        this(interlocutorId, chatId, date, isMultiRecipient, 0, title);
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
