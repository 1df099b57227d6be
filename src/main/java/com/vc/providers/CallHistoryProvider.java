/*
 * Exposes a SQLite "calls" table as a content provider through three URI shapes: the whole table
 * ("calls"), one row by id ("calls/#"), and one row by its position in sort order ("calls_ROW/#").
 * The system calls onCreate first. It builds the URI matcher from an authority read from string
 * resources, takes the shared database helper, and fills the projection map, and every other
 * method depends on these. query, insert, update and delete each match the URI to a case code,
 * build a where clause and run against "calls". Reads register the URI for change notification;
 * writes notify it.
 */
package com.vc.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.vc.data.db.CallsHistoryDatabaseOpenHelper;
import com.vc.videochat.R;

import java.util.HashMap;

import androidx.core.database.DatabaseUtilsCompat;

public class CallHistoryProvider extends ContentProvider{

    private static final String TAG = "CallHistoryProvider";
    /**
     * Placeholder form of the id filter; the id from the URI is bound as a selection argument
     * instead of being written into the SQL.
     */
    private static final String WHERE_CALL_HISTORY_ROW_ID = "_id = ?";

    /**
     * Codes returned by the matcher for the three registered URI shapes; an unregistered URI
     * yields NO_MATCH and reaches the default branches.
     */
    private static final int CALLS = 1;
    private static final int CALL_ID = 2;
    private static final int ROW_OFFSET = 3; 

    private Uri mContentUri;
    /**
     * Base for the URIs returned by insert; the new row id is appended to it.
     */
    private Uri mContentIdUriBase;
    private Uri mContentRecordUriBase;

    private UriMatcher mUriMatcher;
    private CallsHistoryDatabaseOpenHelper mOpenHelper;

    /**
     * Maps every exposed column to itself and is set on the query builder, so callers can only
     * name these seven columns in a projection.
     */
    private HashMap<String, String> mProjectionMap;



    @Override
    public int delete(Uri uri, String uncheckedWhere, String[] selectionArgs){
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String where;
        int count;


        // A ROW_OFFSET URI reaches the default branch here, so rows can't be deleted by position.
        switch (mUriMatcher.match(uri)) {
            case CALLS:
                where = uncheckedWhere;
                // For the whole table the caller's where is used unchanged; a null where deletes
                // every row.
                count = db.delete("calls", where, selectionArgs);
                break;
            case CALL_ID:
                where = "_id = " + ContentUris.parseId(uri);
                // concatenateWhere wraps and ANDs both parts, e.g. ".../calls/5" with "call_type =
                // ?" becomes "(_id = 5) AND (call_type = ?)"; with no caller where it is just the
                // id filter.
                count = db.delete("calls", DatabaseUtilsCompat.concatenateWhere(where, uncheckedWhere), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Fires even when nothing was deleted (count 0).
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Table URIs get a directory MIME type and id URIs an item type; ROW_OFFSET URIs have none
        // and throw.
        switch (mUriMatcher.match(uri)) {
        case CALLS:
            return "vnd.android.cursor.dir/vnd.videochat.call_history";
        case CALL_ID:
            return "vnd.android.cursor.item/vnd.videochat.call_history";
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Inserts are accepted only on the table URI, not on an id or row URI.
        if (mUriMatcher.match(uri) != CALLS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        ContentValues values;

        if (initialValues != null) {
            // Copies the caller's values so that adding call_time below doesn't change the
            // caller's object.
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }
        
        // Rows inserted without a time get the current wall-clock time in milliseconds.
        if (values.containsKey("call_time") == false) {
            values.put("call_time", System.currentTimeMillis());
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        long rowId = db.insert("calls", null, values);
        // SQLiteDatabase.insert returns -1 on failure, so only a real row id gives a URI, e.g.
        // rowId 12 gives the id base with "/12" appended.
        if (rowId > 0) {
            Uri callUri = ContentUris.withAppendedId(mContentIdUriBase, rowId);
            // Notifies on the new row's URI, not the table URI passed in.
            getContext().getContentResolver().notifyChange(callUri, null);
            return callUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        Context ctx = getContext();

        String packageName = ctx.getPackageName();
        // The authority is a resource string formatted with the package name, so each app package
        // gets its own authority.
        String authorityName = ctx.getString(R.string.uri_authority_call, packageName);
        mOpenHelper = CallsHistoryDatabaseOpenHelper.getInstance(ctx);

        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(authorityName, "calls", CALLS);
        // "#" matches one numeric path segment, so "calls/42" is CALL_ID and "calls/abc" matches
        // nothing.
        mUriMatcher.addURI(authorityName, "calls" + "/#", CALL_ID);
        mUriMatcher.addURI(authorityName, "calls" + "_ROW/#", ROW_OFFSET);

        
        String contentIdUri = ctx.getString(R.string.uri_content_call_id, packageName, "calls");
        String contentRecordUri = ctx.getString(R.string.uri_content_call_record, packageName, "calls");
        String contentUri = ctx.getString(R.string.uri_content_call, packageName, "calls");

        mContentIdUriBase = Uri.parse(contentIdUri);
        mContentRecordUriBase = Uri.parse(contentRecordUri);
        mContentUri = Uri.parse(contentUri);

        mProjectionMap = new HashMap<String, String>();
        mProjectionMap.put("_id", "_id");
        mProjectionMap.put("call_type", "call_type");
        mProjectionMap.put("my_user_id", "my_user_id");
        mProjectionMap.put("user_id", "user_id");
        mProjectionMap.put("user_name", "user_name");
        mProjectionMap.put("call_time", "call_time");
        mProjectionMap.put("notify_type", "notify_type");

        // Returning true reports the provider as loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("calls");
        String limitString = null;

        switch (mUriMatcher.match(uri)) {
        case CALLS:
            qb.setProjectionMap(mProjectionMap);
            break;

        case CALL_ID:
            qb.setProjectionMap(mProjectionMap);
            // The builder's own where comes before the caller's selection in the SQL, so the id
            // goes first in the arguments, e.g. ".../calls/7" with arguments {"2"} gives {"7",
            // "2"}.
            qb.appendWhere(WHERE_CALL_HISTORY_ROW_ID);
            selectionArgs = selectionArgs == null ? new String[]{uri.getLastPathSegment()}
                    : DatabaseUtilsCompat.appendSelectionArgs(new String[]{uri.getLastPathSegment()}, selectionArgs);
            break;

        case ROW_OFFSET:
            qb.setProjectionMap(mProjectionMap);
            // single row at the offset given by the last path segment
            limitString = uri.getLastPathSegment() + ",1";
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        String orderBy;
        if (TextUtils.isEmpty(sortOrder)) {
            // Without a sort order, rows come newest call first, which also defines the positions
            // used by ROW_OFFSET.
            orderBy = "call_time DESC";
        } else {
            orderBy = sortOrder;
        }

        SQLiteDatabase db = mOpenHelper.getReadableDatabase();

        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy, limitString);

        // Lets the cursor's observers hear the notifyChange calls made by the write methods for
        // this URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }
    
    @Override
    public int update(Uri uri, ContentValues values, String uncheckedWhere, String[] uncheckedSelectionArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count = 0;

        switch (mUriMatcher.match(uri)) {
        case CALLS:
            count = db.update("calls", values, uncheckedWhere, uncheckedSelectionArgs);
            break;

        case CALL_ID:
            String callId = String.valueOf(ContentUris.parseId(uri));
            String where = WHERE_CALL_HISTORY_ROW_ID;
            // Unlike query, the caller's arguments come first and the id last, matching the where
            // order below, e.g. "user_id = ?" with {"u"} on ".../calls/9" gives "(user_id = ?) AND
            // (_id = ?)" with {"u", "9"}.
            String[] selectionArgs = DatabaseUtilsCompat.appendSelectionArgs(uncheckedSelectionArgs, new String[]{callId});
            
            count = db.update("calls", values, DatabaseUtilsCompat.concatenateWhere(uncheckedWhere, where), selectionArgs);
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notifies on the URI given, even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
