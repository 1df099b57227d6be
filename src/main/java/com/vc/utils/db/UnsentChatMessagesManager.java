package com.vc.utils.db;

import android.content.Context;

/** Chat messages not yet sent, kept on the device until the next login (dropped on logout). */
public class UnsentChatMessagesManager {
    private static final String DATABASE = "unsent_messages.db";
    private final Context context;

    public UnsentChatMessagesManager(Context context) {
        this.context = context;
    }

    public void deleteDataBase() {
        context.deleteDatabase(DATABASE);
    }
}
