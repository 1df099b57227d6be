/*
 * Wraps an Android SparseArray that stores objects by int key. The default-argument constructor
 * gives it a capacity of 10.
 */
package unnamed;

import android.util.SparseArray;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SparseArrayHolder {
    public final SparseArray values;

    public SparseArrayHolder(SparseArray values) {
        this.values = values;
    }

    /**
     * Default-argument constructor. Mask bit 1 replaces `initialCapacity` with 10.
     */
    public SparseArrayHolder(int initialCapacity, int mask, DefaultConstructorMarker marker) {
        // Example: mask 1 with initialCapacity 0 gives capacity 10, while mask 0 keeps the passed
        // value; marker is not read.
        this((mask & 1) != 0 ? 10 : initialCapacity);
    }

    public final Object get(int key) {
        // Returns null for a key that was never put.
        return this.values.get(key);
    }

    public final void put(int key, Object value) {
        // Replaces any earlier value stored under the same key.
        this.values.put(key, value);
    }

    public SparseArrayHolder(int initialCapacity) {
        this(new SparseArray(initialCapacity));
    }
}
