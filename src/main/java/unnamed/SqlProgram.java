/*
 * Reusable holder for a SQL string and its bind values. Values are recorded per 1-based parameter
 * index into parallel arrays tagged by a type code, then replayed onto another SqlBinder by
 * bindTo. Instances come from a static pool keyed by capacity: obtain takes the smallest pooled
 * program that fits, and release puts it back and trims the pool. The expected order is obtain,
 * bind, use, then release.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/* Holds a sql statement with its bind params; instances are pooled by capacity */
public class SqlProgram implements SqlStatement, SqlBinder {
    /**
     * Keyed by capacity, so at most one program per capacity is kept; releasing a second program
     * of the same capacity replaces the first.
     */
    public static final TreeMap<Integer, SqlProgram> pool = new TreeMap<>();

    public final int capacity;

    public volatile String sql;

    public int bindCount;

    public final int[] types;

    public final long[] longs;
    public final double[] doubles;
    public final String[] strings;
    public final byte[][] blobs;

    public SqlProgram(int capacity) {
        this.capacity = capacity;
        // Arrays are sized capacity + 1 because bind indexes start at 1 and slot 0 is unused.
        this.types = new int[capacity + 1];
        this.longs = new long[capacity + 1];
        this.doubles = new double[capacity + 1];
        this.strings = new String[capacity + 1];
        this.blobs = new byte[capacity + 1][];
    }

    public static SqlProgram obtain(String sql, int bindCount) {
        final SqlProgram program;
        synchronized (pool) {
            // ceilingEntry picks the smallest capacity not below bindCount. For example, with 2
            // and 8 pooled, a request for 3 gets the 8, and bindCount then limits bindTo to
            // indexes 1 to 3.
            final Map.Entry<Integer, SqlProgram> entry = pool.ceilingEntry(bindCount);
            if (entry != null) {
                pool.remove(entry.getKey());
                program = entry.getValue();
                program.init(sql, bindCount);
                return program;
            }
        }

        // Built outside the lock, since a new program shares nothing with the pool.
        program = new SqlProgram(bindCount);
        program.init(sql, bindCount);
        return program;
    }

    public static void trimPool() {
        // Runs under the pool lock when called from release. Once more than 15 programs are
        // pooled, the largest capacities are dropped until 10 remain; for example, 16 entries lose
        // the 6 highest.
        if (pool.size() > 15) {
            int toRemove = pool.size() - 10;
            final Iterator<Integer> it = pool.descendingKeySet().iterator();
            while (toRemove-- > 0) {
                it.next();
                it.remove();
            }
        }
    }

    /**
     * Earlier types and values are not cleared, so every index up to bindCount has to be bound
     * again before bindTo, or stale values are replayed.
     */
    public void init(String sql, int bindCount) {
        this.sql = sql;
        this.bindCount = bindCount;
    }

    @Override
    public void bindNull(int col) {
        types[col] = 1; // SQL_TYPE_NULL
    }

    @Override
    public void bindLong(int col, long value) {
        types[col] = 2; // SQL_TYPE_INTEGER
        longs[col] = value;
    }

    @Override
    public void bindDouble(int col, double value) {
        types[col] = 3; // SQL_TYPE_FLOAT
        doubles[col] = value;
    }

    @Override
    public void bindString(int col, String value) {
        types[col] = 4; // SQL_TYPE_TEXT
        strings[col] = value;
    }

    @Override
    public void bindBlob(int col, byte[] value) {
        types[col] = 5; // SQL_TYPE_BLOB
        blobs[col] = value;
    }

    @Override
    public void bindTo(SqlBinder binder) {
        // Type code 0, the default for a new program, matches no case, so that index binds
        // nothing.
        for (int i = 1; i <= bindCount; i++) {
            switch (types[i]) {
                case 1: // SQL_TYPE_NULL
                    binder.bindNull(i);
                    break;
                case 2: // SQL_TYPE_INTEGER
                    binder.bindLong(i, longs[i]);
                    break;
                case 3: // SQL_TYPE_FLOAT
                    binder.bindDouble(i, doubles[i]);
                    break;
                case 4: // SQL_TYPE_TEXT
                    binder.bindString(i, strings[i]);
                    break;
                case 5: // SQL_TYPE_BLOB
                    binder.bindBlob(i, blobs[i]);
                    break;
            }
        }
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void close() {
        // not needed
    }

    public void release() {
        synchronized (pool) {
            // The program goes back into the pool here, so other callers can obtain it from this
            // point on.
            pool.put(capacity, this);
            trimPool();
        }
    }
}
