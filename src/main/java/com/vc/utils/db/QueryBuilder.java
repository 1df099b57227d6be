package com.vc.utils.db;

/** Builds SQL text. */
public final class QueryBuilder {
    private QueryBuilder() {
    }

    /** "column IN (?,?,...)" with count placeholders. */
    public static String createInStatement(String column, int count) {
        StringBuilder sql = new StringBuilder(column).append(" IN (");
        for (int i = 0; i < count; i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        return sql.append(')').toString();
    }
}
