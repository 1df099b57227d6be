/*
 * Opens and migrates the SQLite database that holds chat messages (chat_history) and
 * per-conversation pages (chat_pages) at schema version 10. getInstance shares a single helper and
 * opens the database eagerly; if opening fails, it deletes the database file and tries once more.
 * onCreate builds both tables, and onUpgrade brings an older file to version 10 either by dropping
 * and rebuilding the tables or by adding the columns that each older version lacks. createTables
 * logs and swallows errors for each table separately.
 */
package com.vc.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public class ChatHistoryDatabaseOpenHelper extends SQLiteOpenHelper {
    private static final boolean PRINT_LOG = false;
    private static final String TAG = "ChatHistoryDatabaseOpenHelper";
    /**
     * _id INTEGER PRIMARY KEY aliases the rowid; the BOOLEAN columns default to 0.
     */
    private static final String SQL_CREATE_MESSAGES_HISTORY =
            "CREATE TABLE IF NOT EXISTS chat_history (_id INTEGER PRIMARY KEY," +
                    "date_message INTEGER," +
                    "userid_from TEXT DEFAULT ''," +
                    "userid_to TEXT DEFAULT ''," +
                    "message TEXT DEFAULT ''," +
                    "chat_id TEXT DEFAULT ''," +
                    "multi_recipient BOOLEAN DEFAULT 0," +
                    "outgoing BOOLEAN DEFAULT 0," +
                    "sent BOOLEAN DEFAULT 0," +
                    "already_read BOOLEAN DEFAULT 0," +
                    "notify_type INTEGER DEFAULT 0," +
                    "buzzed BOOLEAN DEFAULT 0" +
                    ");";
    /**
     * AUTOINCREMENT keeps SQLite from reusing the ids of deleted pages.
     */
    private static final String SQL_CREATE_CHAT_PAGES =
            "CREATE TABLE IF NOT EXISTS chat_pages (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "page_owner_id TEXT DEFAULT ''," +
                    "page_interlocutor_id TEXT DEFAULT ''," +
                    "chat_id TEXT DEFAULT ''," +
                    "chat_title TEXT DEFAULT ''," +
                    "page_date_last_showing INTEGER," +
                    "multi_recipient BOOLEAN DEFAULT 0," +
                    "page_opened BOOLEAN DEFAULT 0" +
                    ");";
    /**
     * Holds the shared helper; it stays null after a failed open, so the next getInstance call
     * tries again.
     */
    private static final AtomicReference<ChatHistoryDatabaseOpenHelper> INSTANCE_REF = new AtomicReference<ChatHistoryDatabaseOpenHelper>();

    private ChatHistoryDatabaseOpenHelper(Context context) {
        super(context,
                "trueconf.db",
                null,
                10);
    }

    /**
     * synchronized makes the null check and creation happen once even with concurrent callers;
     * once a helper exists, the context passed on later calls is ignored. Returns null when both
     * open attempts fail, so callers must check.
     */
    public static synchronized ChatHistoryDatabaseOpenHelper getInstance(Context context) {
        ChatHistoryDatabaseOpenHelper helper = INSTANCE_REF.get();
        if (helper == null) {
            try {
                helper = new ChatHistoryDatabaseOpenHelper(context);
                // Opening here forces onCreate or onUpgrade to run now, so a broken file is caught
                // by this try rather than on first use.
                helper.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
                // Recovery deletes the whole database file, losing all chat data, and then retries
                // once with a fresh file.
                context.deleteDatabase("trueconf.db");
                helper = new ChatHistoryDatabaseOpenHelper(context);
                try {
                    helper.getWritableDatabase();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // With null stored, nothing is cached and the caller receives null.
                    helper = null;
                }
            }
            INSTANCE_REF.set(helper);
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String[] selectionArgs;

        // A stored version newer than the target is rejected with an exception instead of being
        // migrated.
        if (oldVersion > newVersion) {
            throw new IllegalStateException("Old db version = " + oldVersion + " higher than new version = " + newVersion);
        }

        // Ranges are tested from the oldest up, so only the first match runs, and each branch adds
        // every column missing since that version. Example: oldVersion 6 fails the <5 test,
        // matches <7, and adds already_read through chat_title. Each branch acts only when
        // newVersion is 10.
        if (oldVersion < 5 && newVersion == 10) {
            db.execSQL("DROP TABLE IF EXISTS chat_history");
            db.execSQL("DROP TABLE IF EXISTS chat_pages");
            // chat_history and chat_pages are both dropped and rebuilt.
            createTables(db);
        } else if (oldVersion < 7 && newVersion == 10) {
            db.execSQL("ALTER TABLE chat_history ADD COLUMN already_read BOOLEAN DEFAULT 0");
            db.execSQL("ALTER TABLE chat_history ADD COLUMN notify_type INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE chat_history ADD COLUMN chat_id TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE chat_history ADD COLUMN multi_recipient BOOLEAN DEFAULT 0");
            db.execSQL("ALTER TABLE chat_history ADD COLUMN buzzed BOOLEAN DEFAULT 0");

            db.execSQL("ALTER TABLE chat_pages ADD COLUMN multi_recipient BOOLEAN DEFAULT 0");
            db.execSQL("ALTER TABLE chat_pages ADD COLUMN chat_id TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE chat_pages ADD COLUMN chat_title TEXT DEFAULT ''");

            // Rows whose page_opened holds the text "TRUE" are rewritten with Boolean true, which
            // Android stores as 1; the next update turns "FALSE" into 0, so text flags become
            // numeric ones.
            ContentValues values = new ContentValues();
            values.put("page_opened", true);
            selectionArgs = new String[]{Boolean.TRUE.toString().toUpperCase()};

            db.update("chat_pages", values, "page_opened = ?", selectionArgs);

            ContentValues values2 = new ContentValues();
            values2.put("page_opened", false);
            selectionArgs = new String[]{Boolean.FALSE.toString().toUpperCase()};
            db.update("chat_pages", values2, "page_opened = ?", selectionArgs);
        } else if (oldVersion < 8 && newVersion == 10) {
            db.execSQL("ALTER TABLE chat_history ADD COLUMN notify_type INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE chat_history ADD COLUMN chat_id TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE chat_history ADD COLUMN multi_recipient BOOLEAN DEFAULT 0");
            db.execSQL("ALTER TABLE chat_history ADD COLUMN buzzed BOOLEAN DEFAULT 0");

            db.execSQL("ALTER TABLE chat_pages ADD COLUMN multi_recipient BOOLEAN DEFAULT 0");
            db.execSQL("ALTER TABLE chat_pages ADD COLUMN chat_id TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE chat_pages ADD COLUMN chat_title TEXT DEFAULT ''");

            ContentValues values = new ContentValues();
            values.put("page_opened", true);
            selectionArgs = new String[]{Boolean.TRUE.toString().toUpperCase()};

            db.update("chat_pages", values, "page_opened = ?", selectionArgs);

            ContentValues values2 = new ContentValues();
            values2.put("page_opened", false);
            selectionArgs = new String[]{Boolean.FALSE.toString().toUpperCase()};
            db.update("chat_pages", values2, "page_opened = ?", selectionArgs);
        } else if (oldVersion < 9 && newVersion == 10) {
            db.execSQL("ALTER TABLE chat_history ADD COLUMN chat_id TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE chat_history ADD COLUMN multi_recipient BOOLEAN DEFAULT 0");
            db.execSQL("ALTER TABLE chat_history ADD COLUMN buzzed BOOLEAN DEFAULT 0");

            db.execSQL("ALTER TABLE chat_pages ADD COLUMN multi_recipient BOOLEAN DEFAULT 0");
            db.execSQL("ALTER TABLE chat_pages ADD COLUMN chat_id TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE chat_pages ADD COLUMN chat_title TEXT DEFAULT ''");

            ContentValues values = new ContentValues();
            values.put("page_opened", true);
            selectionArgs = new String[]{Boolean.TRUE.toString().toUpperCase()};

            db.update("chat_pages", values, "page_opened = ?", selectionArgs);

            ContentValues values2 = new ContentValues();
            values2.put("page_opened", false);
            selectionArgs = new String[]{Boolean.FALSE.toString().toUpperCase()};
            db.update("chat_pages", values2, "page_opened = ?", selectionArgs);
        } else if (oldVersion < 10 && newVersion == 10) {
            db.execSQL("ALTER TABLE chat_history ADD COLUMN buzzed BOOLEAN DEFAULT 0");
        }
    }

    /**
     * Each CREATE runs in its own try, so a failure on one table still lets the other be created;
     * errors are logged as warnings and not rethrown. IF NOT EXISTS leaves an existing table as it
     * is.
     */
    private void createTables(SQLiteDatabase db) {
        try {
            db.execSQL(SQL_CREATE_MESSAGES_HISTORY);
        } catch (Exception e) {
            Log.w(TAG, "Error create or upgrade database: " + e.getMessage());
        }
        try {
            db.execSQL(SQL_CREATE_CHAT_PAGES);
        } catch (Exception e) {
            Log.w(TAG, "Error create or upgrade database: " + e.getMessage());
        }
    }
}
