package com.vc.utils.log;

import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import java.util.Arrays;

/** Logs the SQL a query runs, when asked (debug). */
public final class SqlQueryLogHelper {
    private static final String TAG = "SqlQuery";

    private SqlQueryLogHelper() {
    }

    public static void query(boolean print, String table, String[] columns, String selection, String[] selectionArgs,
                             String groupBy, String having, String orderBy, String limit) {
        if (print) {
            Log.d(TAG, SQLiteQueryBuilder.buildQueryString(false, table, columns, selection, groupBy, having, orderBy, limit)
                    + " " + Arrays.toString(selectionArgs));
        }
    }

    public static void query(boolean print, String table, String[] columns, String selection, String[] selectionArgs,
                             String groupBy, String having, String orderBy) {
        query(print, table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }
}
