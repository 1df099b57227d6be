/*
 * Declares an owner-tagged lock: lock takes a Kotlin Continuation and returns Object, the shape a
 * Kotlin suspend function has from Java. tryLock, isLocked and unlock return directly.
 * MutexDefaults forwards to these calls after applying a bit mask that can replace the owner with
 * null.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface Mutex {
    boolean tryLock(Object owner);

    boolean isLocked();

    /**
     * The result is the value of a suspend call seen from Java, so callers must pass a
     * Continuation rather than expect a plain return.
     */
    Object lock(Object owner, Continuation continuation);

    void unlock(Object owner);

    /**
     * Static forms of the calls with a default owner. If bit 0 of mask is set, a null owner
     * replaces owner. Any non-null last argument is rejected.
     */
    abstract class MutexDefaults {
        public static Object lock(Mutex mutex, Object owner, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: lock");
            }
            // Only bit 0 counts: mask 1 or 3 forwards a null owner, while mask 0 or 2 forwards the
            // owner as given.
            if ((mask & 1) != 0) {
                owner = null;
            }
            return mutex.lock(owner, continuation);
        }

        public static boolean tryLock(Mutex mutex, Object owner, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: tryLock");
            }
            if ((mask & 1) != 0) {
                owner = null;
            }
            return mutex.tryLock(owner);
        }

        public static void unlock(Mutex mutex, Object owner, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unlock");
            }
            if ((mask & 1) != 0) {
                owner = null;
            }
            mutex.unlock(owner);
        }
    }
}
