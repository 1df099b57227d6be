/*
 * Holds the SQL for the calls table as string constants, nested by table, for the open helper to
 * create and drop it.
 */
package com.vc.data.metadata.databases;

/** The call history table (CallsHistoryDatabaseOpenHelper, CallHistoryProvider). */
public final class CallsHistory {
    private CallsHistory() {
    }

    public static final class Tables {
        private Tables() {
        }

        public static final class Calls {
            /**
             * Columns other than _id and call_time default to 0 or an empty string; IF NOT EXISTS
             * lets the statement run again without error.
             */
            public static final String CREATE_QUERY = "CREATE TABLE IF NOT EXISTS calls (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "call_type INTEGER DEFAULT 0,"
                    + "my_user_id TEXT DEFAULT '',"
                    + "user_id TEXT DEFAULT '',"
                    + "user_name TEXT DEFAULT '',"
                    + "call_time INTEGER,"
                    + "notify_type INTEGER DEFAULT 0"
                    + ");";
            public static final String DROP_QUERY = "DROP TABLE IF EXISTS calls";

            private Calls() {
            }
        }
    }
}
