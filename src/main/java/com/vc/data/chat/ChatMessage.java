package com.vc.data.chat;

/** A message of the chat history: with whom, in which group chat (if any), its text and time; the newest sorts first. */
public class ChatMessage implements Comparable<ChatMessage> {
    public final String interlocutor;
    public final String chatId;
    public final String message;
    public final long date;
    /** The history's own number for the row, as its query gives it. */
    public final int type;
    public final boolean isMultiRecipient;

    public ChatMessage(String interlocutor, String chatId, String message, long date, int type, boolean isMultiRecipient) {
        this.interlocutor = interlocutor;
        this.chatId = chatId;
        this.message = message;
        this.date = date;
        this.type = type;
        this.isMultiRecipient = isMultiRecipient;
    }

    @Override
    public int compareTo(ChatMessage other) {
        return Long.compare(other.date, date);
    }
}
