package unnamed;

import kotlin.coroutines.Continuation;

/**
 * The owner argument is an arbitrary token passed to lock, tryLock and unlock.
 */
public interface Mutex {
    boolean tryLock(Object obj);

    boolean isLocked();

    Object lock(Object obj, Continuation continuation);

    void unlock(Object obj);

    /**
     * Static forms of the calls with a default owner. If bit 0 of i is set, a null owner replaces
     * obj. Any non-null last argument is rejected.
     */
    abstract class MutexDefaults {
        public static Object lock(Mutex mutex, Object obj, Continuation continuation, int i, Object obj2) {
            if (obj2 != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: lock");
            }
            if ((i & 1) != 0) {
                obj = null;
            }
            return mutex.lock(obj, continuation);
        }

        public static boolean tryLock(Mutex mutex, Object obj, int i, Object obj2) {
            if (obj2 != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: tryLock");
            }
            if ((i & 1) != 0) {
                obj = null;
            }
            return mutex.tryLock(obj);
        }

        public static void unlock(Mutex mutex, Object obj, int i, Object obj2) {
            if (obj2 != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unlock");
            }
            if ((i & 1) != 0) {
                obj = null;
            }
            mutex.unlock(obj);
        }
    }
}
