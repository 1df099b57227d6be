/*
 * Keeps per-node focus states for one transaction, along with a dirty flag and a list of os2
 * callbacks. markDirty sets the flag. commit calls focusStates.i(), clears the flag, invokes every
 * callback in list order and then calls callbacks.h(). reset first calls W1() on each node held as
 * a key in the state map, then does the same i(), flag and h() steps without invoking any
 * callback. setFocusState rejects null states, and each static access method forwards to the
 * matching member of the given manager.
 */
package unnamed;

import kotlin.KotlinNothingValueException;

public final class FocusTransactionManager {
    public final lp4 callbacks = new lp4(new os2[16], 0);
    public boolean dirty;
    public final bp4 focusStates = fl6.d();

    public static final void accessMarkDirty(FocusTransactionManager manager) {
        manager.markDirty();
    }

    public static final void accessCommit(FocusTransactionManager manager) {
        manager.commit();
    }

    public static final void accessReset(FocusTransactionManager manager) {
        manager.reset();
    }

    public static final lp4 accessCallbacks(FocusTransactionManager manager) {
        return manager.callbacks;
    }

    public static final boolean accessDirty(FocusTransactionManager manager) {
        return manager.dirty;
    }

    public final void markDirty() {
        this.dirty = true;
    }

    public final void commit() {
        this.focusStates.i();
        this.dirty = false;
        lp4 pending = this.callbacks;
        int count = pending.p();
        // The do-while needs this guard, since without it the loop would read content[0] even when
        // the count is zero.
        if (count > 0) {
            Object[] content = pending.o();
            int i = 0;
            do {
                ((os2) content[i]).invoke();
                i++;
            } while (i < count);
        }
        this.callbacks.h();
    }

    public final void reset() {
        el6 states = this.focusStates;
        Object[] keys = states.b;
        long[] metadata = states.a;
        // The map keeps eight one-byte slots per metadata long; with fewer than two longs,
        // lastIndex is negative and no node is visited.
        int lastIndex = metadata.length - 2;
        if (lastIndex >= 0) {
            int index = 0;
            // Walk every occupied slot of the map, eight slots per metadata word
            while (true) {
                long slot = metadata[index];
                // A group is skipped when every one of its bytes has the high bit set and the low
                // bit clear; the right-hand constant is the same 0x8080808080808080L bit pattern
                // written as a signed long.
                if ((~slot << 7 & slot & 0x8080808080808080L) != -9187201950435737472L) {
                    // For index below lastIndex the shift yields 0 and all 8 slots are read; at
                    // index equal to lastIndex, ~0 is -1, the shift yields 1 and only 7 slots are
                    // read.
                    int slotCount = 8 - (~(index - lastIndex) >>> 31);
                    for (int j = 0; j < slotCount; j++) {
                        // A byte below 128 (high bit clear) marks an occupied slot, whose key sits
                        // at index * 8 + j.
                        if ((0xffL & slot) < 128L) {
                            ((androidx.compose.ui.focus.n) keys[(index << 3) + j]).W1();
                        }
                        slot >>= 8;
                    }
                    // Only the last group reads fewer than 8 slots, so this ends the walk after
                    // that group.
                    if (slotCount != 8) {
                        break;
                    }
                }
                if (index == lastIndex) {
                    break;
                }
                index++;
            }
        }
        this.focusStates.i();
        this.dirty = false;
        this.callbacks.h();
    }

    public final oi2 getFocusState(androidx.compose.ui.focus.n node) {
        return (oi2) this.focusStates.c(node);
    }

    public final void setFocusState(androidx.compose.ui.focus.n node, oi2 state) {
        // A null state is passed to y93.c and then KotlinNothingValueException is thrown, so the
        // method never returns normally for null.
        if (state != null) {
            this.focusStates.s(node, state);
        } else {
            y93.c("requires a non-null focus state");
            throw new KotlinNothingValueException();
        }
    }
}
