package com.vc.data.db;

/** An SQL statement with its bound values. */
public class SimpleSqlQuery {
    /** No statement: nothing to run. */
    public static final SimpleSqlQuery INVALID = new SimpleSqlQuery(null, new Object[0]);

    public final String sql;
    public final Object[] bindArgs;

    public SimpleSqlQuery(String sql, Object[] bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    /** A statement to run: one was built. */
    public boolean isValid() {
        return sql != null && !sql.isEmpty();
    }
}
