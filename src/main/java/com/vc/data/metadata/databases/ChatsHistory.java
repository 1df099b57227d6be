/*
 * Each nested table class keeps its NAME and a FullColumnName class whose values are built from
 * it; all are constant strings, and the private constructors keep any of these classes from being
 * instantiated.
 */
package com.vc.data.metadata.databases;

/** Column names of the chat history tables (ChatHistoryDatabaseOpenHelper), qualified by table for joins. */
public final class ChatsHistory {
    private ChatsHistory() {
    }

    public static final class Tables {
        private Tables() {
        }

        public static final class ChatHistoryTable {
            public static final String NAME = "chat_history";

            private ChatHistoryTable() {
            }

            public static final class FullColumnName {
                /**
                 * Each value is NAME plus a dot and the column, e.g. chat_history._id, so renaming
                 * the table changes every name below it.
                 */
                public static final String _ID = NAME + "._id";
                public static final String SENDER_ID = NAME + ".userid_from";
                public static final String RECIPIENT_ID = NAME + ".userid_to";
                public static final String CHAT_ID = NAME + ".chat_id";
                public static final String IS_MULTI_RECIPIENT = NAME + ".multi_recipient";
                public static final String IS_READED = NAME + ".already_read";

                private FullColumnName() {
                }
            }
        }

        public static final class ChatPageTable {
            public static final String NAME = "chat_pages";

            private ChatPageTable() {
            }

            public static final class FullColumnName {
                /**
                 * chat_pages.chat_id shares its column name with chat_history.chat_id, so a query
                 * over both tables needs these prefixed forms to tell them apart.
                 */
                public static final String CHAT_ID = NAME + ".chat_id";
                public static final String CHAT_TITLE = NAME + ".chat_title";

                private FullColumnName() {
                }
            }
        }
    }
}
