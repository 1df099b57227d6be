package unnamed;

import android.util.SparseArray;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Thin wrapper over an android.util.SparseArray keyed by int.
 */
public final class SparseArrayHolder {
    public final SparseArray values;

    public SparseArrayHolder(SparseArray values) {
        this.values = values;
    }

    /**
     * Default-argument constructor. Mask bit 1 replaces `i` with an initial capacity of 10.
     */
    public SparseArrayHolder(int i, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 10 : i);
    }

    public final Object get(int i) {
        return this.values.get(i);
    }

    public final void put(int i, Object obj) {
        this.values.put(i, obj);
    }

    public SparseArrayHolder(int i) {
        this(new SparseArray(i));
    }
}
