/*
 * Keeps one SQLiteOpenHelper for the call-history database, made on first request and shared
 * between threads through an AtomicReference; SQLiteOpenHelper runs onCreate on first open and
 * onUpgrade when the stored version is below the one passed in.
 */
package com.vc.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vc.data.metadata.databases.CallsHistory;

import java.util.concurrent.atomic.AtomicReference;

/** Opens "calls.db" with the calls table of the call history. */
public class CallsHistoryDatabaseOpenHelper extends SQLiteOpenHelper {
    private static final String NAME = "calls.db";
    private static final AtomicReference<CallsHistoryDatabaseOpenHelper> INSTANCE_REF = new AtomicReference<>();

    private CallsHistoryDatabaseOpenHelper(Context context) {
        // Schema version 1; raising it makes onUpgrade run on existing files.
        super(context, NAME, null, 1);
    }

    /** The one helper, made on the first call. */
    public static CallsHistoryDatabaseOpenHelper getInstance(Context context) {
        CallsHistoryDatabaseOpenHelper helper = INSTANCE_REF.get();
        if (helper == null) {
            // Two threads may both build a helper; compareAndSet keeps only the first, and the
            // re-read hands that one to both callers.
            INSTANCE_REF.compareAndSet(null, new CallsHistoryDatabaseOpenHelper(context.getApplicationContext()));
            helper = INSTANCE_REF.get();
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CallsHistory.Tables.Calls.CREATE_QUERY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table with all its rows, then rebuilds it empty.
        db.execSQL(CallsHistory.Tables.Calls.DROP_QUERY);
        onCreate(db);
    }
}
