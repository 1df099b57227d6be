// Stand-in for Realm Java (io.realm:realm-android-library): the registry serves it, but its native
// core does not load on the JVM. Objects are kept in memory, for the life of the process.
package io.realm;

import android.os.Handler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/** The objects of one Realm, by class in insertion order, and the change listeners on its results. */
final class RealmStore {
    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<Object>> objects = new HashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final List<Object> addedInTransaction = new ArrayList<>();
    /** Goes up with every change of the stored set and every commit; results re-read when it moves. */
    private long version;

    private static final class Registration {
        final RealmResults<?> results;
        final RealmChangeListener<?> listener;
        final Handler handler;

        Registration(RealmResults<?> results, RealmChangeListener<?> listener, Handler handler) {
            this.results = results;
            this.listener = listener;
            this.handler = handler;
        }
    }

    synchronized long version() {
        return version;
    }

    /** A copy of the stored objects of exactly this class. */
    synchronized List<Object> all(Class<?> clazz) {
        List<Object> list = objects.get(clazz);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Stores the object itself, once; called inside a write transaction. */
    synchronized void add(Object object) {
        List<Object> list = objects.computeIfAbsent(object.getClass(), k -> new ArrayList<>());
        for (Object stored : list) {
            if (stored == object) {
                return;
            }
        }
        list.add(object);
        addedInTransaction.add(object);
        version++;
    }

    /** Ends a write transaction: keeps what it added and tells every listener on its own thread. */
    void commit() {
        List<Registration> current;
        synchronized (this) {
            addedInTransaction.clear();
            version++;
            current = new ArrayList<>(registrations);
        }
        for (Registration registration : current) {
            registration.handler.post(() -> deliver(registration));
        }
    }

    /** Ends a failed write transaction: takes back the objects it added (field changes stay). */
    synchronized void rollBack() {
        for (Object object : addedInTransaction) {
            List<Object> list = objects.get(object.getClass());
            if (list != null) {
                list.removeIf(stored -> stored == object);
            }
        }
        addedInTransaction.clear();
        version++;
    }

    synchronized void addListener(RealmResults<?> results, RealmChangeListener<?> listener, Handler handler) {
        for (Registration registration : registrations) {
            if (registration.results == results && registration.listener == listener) {
                return;
            }
        }
        registrations.add(new Registration(results, listener, handler));
    }

    synchronized void removeListener(RealmResults<?> results, RealmChangeListener<?> listener) {
        registrations.removeIf(r -> r.results == results && r.listener == listener);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliver(Registration registration) {
        synchronized (this) {
            if (!registrations.contains(registration)) {
                return;
            }
        }
        ((RealmChangeListener) registration.listener).onChange(registration.results);
    }

    /** The field of that name in the class or its superclasses, readable. */
    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
