// Stand-in for Realm Java (io.realm:realm-android-library): the registry serves it, but its native
// core does not load on the JVM. Objects are kept in memory, for the life of the process.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The objects matching a query, as a read-only list that stays current: after a commit it is read
 * again from the Realm the next time it is used.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmStore store;
    private final Class<E> clazz;
    private final Predicate<Object> filter;
    private final List<SortKey> sortKeys;
    private List<E> snapshot;
    private long snapshotVersion = -1;

    private static final class SortKey {
        final Field field;
        final boolean descending;

        SortKey(Field field, boolean descending) {
            this.field = field;
            this.descending = descending;
        }
    }

    RealmResults(RealmStore store, Class<E> clazz, Predicate<Object> filter, List<SortKey> sortKeys) {
        this.store = store;
        this.clazz = clazz;
        this.filter = filter;
        this.sortKeys = sortKeys;
    }

    @Override
    public E get(int location) {
        return current().get(location);
    }

    @Override
    public int size() {
        return current().size();
    }

    /** The same objects sorted by the first field, then the second; nulls come first when ascending. */
    public RealmResults<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        List<SortKey> keys = new ArrayList<>();
        keys.add(new SortKey(RealmStore.field(clazz, fieldName1), sortOrder1 == Sort.DESCENDING));
        keys.add(new SortKey(RealmStore.field(clazz, fieldName2), sortOrder2 == Sort.DESCENDING));
        return new RealmResults<>(store, clazz, filter, keys);
    }

    /** Called on this thread (which needs a Looper) after each committed write transaction. */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Realm cannot be automatically updated on a thread without a looper.");
        }
        store.addListener(this, listener, new Handler(looper));
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        store.removeListener(this, listener);
    }

    private synchronized List<E> current() {
        long version = store.version();
        if (snapshot == null || version != snapshotVersion) {
            List<E> matches = new ArrayList<>();
            for (Object object : store.all(clazz)) {
                if (filter.test(object)) {
                    matches.add(clazz.cast(object));
                }
            }
            if (!sortKeys.isEmpty()) {
                matches.sort(comparator());
            }
            snapshot = matches;
            snapshotVersion = version;
        }
        return snapshot;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Comparator<E> comparator() {
        return (a, b) -> {
            for (SortKey key : sortKeys) {
                Comparable x = (Comparable) RealmStore.read(key.field, a);
                Comparable y = (Comparable) RealmStore.read(key.field, b);
                int order;
                if (x == null || y == null) {
                    order = x == y ? 0 : (x == null ? -1 : 1);
                } else {
                    order = x.compareTo(y);
                }
                if (order != 0) {
                    return key.descending ? -order : order;
                }
            }
            return 0;
        };
    }
}
