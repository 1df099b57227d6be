/*
 * Reads and writes the calls table of the call-history database through the shared
 * CallsHistoryDatabaseOpenHelper, which is fetched again on each call. Each call row holds an
 * owner (my_user_id), a peer (user_id), a type, a time and a notify_type. Rows whose notify_type
 * is above zero are the ones that the unread count and missed-peer queries pick up. Inserts choose
 * a notify state from a flag, and later updates lower or clear that state per peer or for all
 * rows. Queries return a count, a list of peers, or an open Cursor that the caller owns and must
 * close.
 */
package com.vc.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vc.app.App;
import com.vc.data.enums.CallHistoryRow;
import com.vc.data.enums.CallTypes;
import com.vc.data.enums.NotifyVisibilityType;
import com.vc.data.metadata.databases.CallsHistory;
import com.vc.interfaces.ICallHistoryDatabaseManager;
import com.vc.utils.log.SqlQueryLogHelper;
import com.vc.utils.log.TraceHelper;

import java.util.ArrayList;

import androidx.core.database.DatabaseUtilsCompat;
import unnamed.RunningStateChecker;

public class CallsHistoryDatabaseManager implements ICallHistoryDatabaseManager {
    private static final boolean PRINT_LOG = false;
    private static final String TAG = CallsHistoryDatabaseManager.class.getSimpleName();

    /**
     * Bound as a string argument against notify_type, so that "notify_type > ?" with ZERO selects
     * rows whose notify state is above zero.
     */
    private static final String ZERO = "0";

    private static final String SELECTION_CALL_HISTORY_ROW_ID = "_id = ?";
    private static final String[] ID_COLUMNS = {"_id"};

    private static final String[] COUNT_COLUMNS = {"count(_id)"};

    /**
     * COLLATE NOCASE makes the peer match ignore ASCII letter case, so "Alice" and "alice" select
     * the same rows.
     */
    private static final String SELECTION_USER_ID = "user_id COLLATE NOCASE = ?";

    private static final String WHERE_NOTIFY = "notify_type > ?";
    private static final String[] WHERE_NOTIFY_ARG = {ZERO};

    private static final String SELECTION_MY_USER_ID = "my_user_id COLLATE NOCASE = ?";
    /**
     * Argument order follows the placeholders: ZERO for notify_type first, then the owner id, as
     * in {ZERO, myUserId}.
     */
    private static final String SELECTION_NOTIFY_MY_USER_ID = WHERE_NOTIFY + " AND " + SELECTION_MY_USER_ID;

    /**
     * SQLite LIMIT in offset,count form: position 3 gives "3,1", which skips three rows and
     * returns the fourth.
     */
    private static final String LIMIT_FORMAT = "%s,1";

    /**
     * Looks up the process-wide helper on every call instead of caching it; most methods below
     * return early, or return 0, null or an empty list, when it is null.
     */
    private CallsHistoryDatabaseOpenHelper getCallDbHelper() {
        return CallsHistoryDatabaseOpenHelper.getInstance(App.getAppContext());
    }

    @Override
    public void startManager() {}

    @Override
    public void stopManager() {}

    @Override
    public boolean isRunning() {
        // Running state comes from RunningStateChecker, not from startManager or stopManager,
        // which do nothing here.
        return RunningStateChecker.isRunning(this);
    }

    @Override
    public void configureManager() {}

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void clearAllUsersCallHistory() {
        CallsHistoryDatabaseOpenHelper db = getCallDbHelper();
        if (db == null) {
            return;
        }

        // The table is dropped and recreated before the exception below is thrown, so existing
        // call rows are gone even though the caller sees a failure.
        db.getWritableDatabase().execSQL(CallsHistory.Tables.Calls.DROP_QUERY);
        db.getWritableDatabase().execSQL(CallsHistory.Tables.Calls.CREATE_QUERY);
        throw new IllegalStateException("Clear call history should not be called in this version");
    }

    public void clearCallStatusBarNotifications() {
        CallsHistoryDatabaseOpenHelper db = getCallDbHelper();
        if (db == null) {
            return;
        }
        
        // Only rows whose notify_type is above zero are rewritten to the APP state; the
        // WHERE_NOTIFY filter leaves all other rows alone.
        ContentValues values = new ContentValues();
        values.put("notify_type", NotifyVisibilityType.APP.toInt());

        db.getWritableDatabase().update("calls", values,
                WHERE_NOTIFY, WHERE_NOTIFY_ARG);
    }

    @Override
    public void clearMissedFromUser(String userId) {
        CallsHistoryDatabaseOpenHelper db = getCallDbHelper();
        if (db == null) {
            return;
        }
        
        // A null or empty peer returns without change, so the update below never widens to every
        // peer.
        if (userId == null || userId.isEmpty()) {
            return;
        }

        SQLiteDatabase database = db.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("notify_type", NotifyVisibilityType.NONE.toInt());

        // If the update throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // change back.
        database.beginTransaction();
        try {
            // Placeholders bind in order: userId for user_id, then ZERO for notify_type; matching
            // rows from that peer are set to NONE.
            String where = SELECTION_USER_ID + " and " + WHERE_NOTIFY;
            String[] whereArgs = {userId, ZERO};
            database.update("calls", values, where, whereArgs);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void clearUserCallHistory(String myUserId) {
        CallsHistoryDatabaseOpenHelper db = getCallDbHelper();
        if (db == null) {
            return;
        }
        
        if (myUserId == null || myUserId.isEmpty()) {
            return;
        }
        SQLiteDatabase database = db.getWritableDatabase();
        // Deletes every call owned by this user; this match has no COLLATE NOCASE, so the id must
        // have the same letter case as the stored value.
        database.delete("calls",
        		"my_user_id = ?", new String[]{myUserId});
    }

    /**
     * Counts call rows for an owner, optionally narrowed to one peer; ANY counts all of them and
     * UNREAD counts only rows with notify_type above zero. Example: UNREAD with myUserId "a" and
     * userId "b" gives "(notify_type > ? AND my_user_id COLLATE NOCASE = ?) AND (user_id COLLATE
     * NOCASE = ?)" with args {"0","a","b"}.
     */
    @Override
    public int getCallsHistoryCount(String myUserId, 
                                    String userId, 
                                    CallHistoryRow rowType) {
        CallsHistoryDatabaseOpenHelper db = getCallDbHelper();
        if (db == null) {
            return 0;
        }
        
        if (myUserId == null || myUserId.length() <= 0) {
            return 0;
        }

        int result = 0;

        Cursor resultCursor = null;

        String selection = null;
        String[] selectionArgs = null;
        switch (rowType) {
            case ANY:
                selection = SELECTION_MY_USER_ID;
                selectionArgs = new String[]{myUserId};
                break;
            case UNREAD:
                selection = SELECTION_NOTIFY_MY_USER_ID;
                selectionArgs = new String[]{ZERO, myUserId};
                break;
            // Any other rowType leaves selection and args null, so without a peer the count covers
            // the whole table and ignores the owner.
            default:
                break;
        }

        if (userId != null && userId.length() > 0) {
            // concatenateWhere wraps both clauses in parentheses and joins them with AND, or
            // returns the peer clause alone when selection is still null; the peer id is appended
            // last so that it matches the last placeholder.
            selection = DatabaseUtilsCompat.concatenateWhere(selection, SELECTION_USER_ID);
            selectionArgs = DatabaseUtilsCompat.appendSelectionArgs(selectionArgs, new String[]{userId});
        }

        TraceHelper.printTraceMethodName(PRINT_LOG);

        // Handed the same arguments as the real query below; the count itself comes only from that
        // second call.
        SqlQueryLogHelper.query(false,
                "calls",
                COUNT_COLUMNS,
                selection,
                selectionArgs,
                null,
                null,
                null,
                null);

        try {
            resultCursor = db.getReadableDatabase().query("calls",
                    COUNT_COLUMNS,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null,
                    null);

            // The guard leaves result at 0 if the cursor yields no row.
            if (resultCursor.moveToFirst()) {
                result = resultCursor.getInt(0);
            }
        } finally {
            // Closes the cursor even when the query or the read throws; a failed query leaves it
            // null, hence the check.
            if (resultCursor != null) {
                resultCursor.close();
            }
        }

        return result;
    }

    @Override
    public int getCallsHistoryCount(String selection, String[] selectionArgs) {
        CallsHistoryDatabaseOpenHelper db = getCallDbHelper();
        if (db == null) {
            return 0;
        }

        int result = 0;

        Cursor resultCursor = null;

        TraceHelper.printTraceMethodName(PRINT_LOG);
        SqlQueryLogHelper.query(false,
                "calls",
                COUNT_COLUMNS,
                selection,
                selectionArgs,
                null,
                null,
                null);

        try {
            resultCursor = db.getReadableDatabase().query("calls",
                    COUNT_COLUMNS,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null);

            if (resultCursor.moveToFirst()) {
                result = resultCursor.getInt(0);
            }
        } finally {
            if (resultCursor != null) {
                resultCursor.close();
            }
        }

        return result;
    }

    @Override
    public Cursor getCallsHistoryIds(String selection, String[] selectionArgs) {
        CallsHistoryDatabaseOpenHelper db = getCallDbHelper();
        if (db == null) {
            return null;
        }

        TraceHelper.printTraceMethodName(PRINT_LOG);

        SqlQueryLogHelper.query(false,
                "calls",
                ID_COLUMNS,
                selection,
                selectionArgs,
                null,
                null,
                "call_time DESC",
                null);

        return db.getReadableDatabase().query("calls",
                ID_COLUMNS,
                selection,
                selectionArgs,
                null,
                null,
                "call_time DESC",
                null);
    }

    @Override
    public Cursor getCallsHistoryRow(String[] columns, String selection, String[] selectionArgs, int position) {
        CallsHistoryDatabaseOpenHelper db = getCallDbHelper();
        if (db == null) {
            return null;
        }

        // With call_time DESC ordering, position is a zero-based index counted from the newest
        // match: position 0 gives "0,1", which returns the newest row.
        String limit = String.format(LIMIT_FORMAT, position);

        TraceHelper.printTraceMethodName(PRINT_LOG);
        SqlQueryLogHelper.query(false,
                "calls",
                columns,
                selection,
                selectionArgs,
                null,
                null,
                "call_time DESC",
                limit);
        return db.getReadableDatabase().query("calls",
                columns,
                selection,
                selectionArgs,
                null,
                null,
                "call_time DESC",
                limit);
    }

    @Override
    public Cursor getCallsHistoryRow(String[] columns, long id) {
        CallsHistoryDatabaseOpenHelper db = getCallDbHelper();
        if (db == null) {
            return null;
        }

        String selection = SELECTION_CALL_HISTORY_ROW_ID;
        String[] selectionArgs = new String[]{String.valueOf(id)};

        TraceHelper.printTraceMethodName(PRINT_LOG);

        SqlQueryLogHelper.query(false,
                "calls",
                columns,
                selection,
                selectionArgs,
                null,
                null,
                "call_time DESC",
                null);

        return db.getReadableDatabase().query("calls",
                columns,
                selection,
                selectionArgs,
                null,
                null,
                "call_time DESC",
                null);

    }

    @Override
    public ArrayList<String> getMissedPeers(String myUserId) {
        ArrayList<String> result = new ArrayList<String>();

        CallsHistoryDatabaseOpenHelper db = getCallDbHelper();
        if (db == null) {
            return result;
        }

        if (myUserId == null || myUserId.length() <= 0) {
            return result;
        }

        String[] columns = {"user_id"};
        String selection = SELECTION_NOTIFY_MY_USER_ID;

        String[] selectionArgs;
        selectionArgs = new String[]{ZERO, myUserId};

        TraceHelper.printTraceMethodName(PRINT_LOG);
        SqlQueryLogHelper.query(false, "calls", columns, selection, selectionArgs, null, null, null);
        Cursor cursor = null;
        try {
            cursor = db.getReadableDatabase().query("calls", columns, selection, selectionArgs, null, null, null);
            // The do-while reads the row that moveToFirst already positioned, then advances until
            // moveToNext returns false.
            if (cursor.moveToFirst()) {
                do {
                    result.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public void addCall(CallTypes callType, String myUserId, String userId, String userName, long callTime, boolean showNotify) {
        CallsHistoryDatabaseOpenHelper db = getCallDbHelper();

        if (myUserId == null || myUserId.length() <= 0) {
            return;
        }

        NotifyVisibilityType notifyState = showNotify ? NotifyVisibilityType.APP_AND_STATUS_BAR : NotifyVisibilityType.NONE;

        ContentValues values = new ContentValues();

        values.put("call_type", callType.toInt());
        values.put("my_user_id", myUserId);
        values.put("user_id", userId);
        values.put("user_name", userName);
        values.put("call_time", callTime);
        values.put("notify_type", notifyState.toInt());

        SQLiteDatabase database = db.getWritableDatabase();

        database.beginTransaction();
        try {
            database.insert("calls", null, values);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void multipleAddCallTest(int callCount, CallTypes callType, String myUserId, String userId, String userName, long callTime, boolean showNotify) {
        CallsHistoryDatabaseOpenHelper db = getCallDbHelper();
        if (db == null) {
            return;
        }

        if (myUserId == null || myUserId.length() <= 0) {
            return;
        }

        NotifyVisibilityType notifyState = showNotify ? NotifyVisibilityType.APP_AND_STATUS_BAR : NotifyVisibilityType.NONE;

        ContentValues values = new ContentValues();

        values.put("call_type", callType.toInt());
        values.put("my_user_id", myUserId);
        values.put("user_id", userId);
        values.put("user_name", userName);
        values.put("call_time", callTime);
        values.put("notify_type", notifyState.toInt());

        final SQLiteDatabase database = db.getWritableDatabase();

       
        database.beginTransaction();
        try {
        	for (int i = 0; i < callCount; i++) {
	            database.insert("calls", null, values);
	            if ((i % 1000) == 0) {
	            }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void markAllCallsAsReaded() {
        CallsHistoryDatabaseOpenHelper db = getCallDbHelper();
        if (db == null) {
            return;
        }
        
        ContentValues values = new ContentValues();
        values.put("notify_type", NotifyVisibilityType.NONE.toInt());

        db.getWritableDatabase().update("calls", values,
                WHERE_NOTIFY, WHERE_NOTIFY_ARG);
    }
}
