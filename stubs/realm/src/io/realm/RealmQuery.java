// Stand-in for Realm Java (io.realm:realm-android-library): the registry serves it, but its native
// core does not load on the JVM. Objects are kept in memory, for the life of the process.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Conditions on the fields of one model class, read by field name. Conditions in a row must all
 * hold; or() between them splits the group into alternatives, so a AND b OR c means (a AND b) OR c.
 * beginGroup() and endGroup() bracket a group; findAll() and count() reject a query whose groups
 * are not all closed, or that ends in or().
 */
public class RealmQuery<E extends RealmObject> {
    private final RealmStore store;
    private final Class<E> clazz;
    private final Deque<Group> groups = new ArrayDeque<>();

    /** Alternatives (joined by OR), each a list of conditions (joined by AND). */
    private static final class Group {
        final List<List<Predicate<Object>>> branches = new ArrayList<>();

        Group() {
            branches.add(new ArrayList<>());
        }

        List<Predicate<Object>> last() {
            return branches.get(branches.size() - 1);
        }

        Predicate<Object> toPredicate() {
            List<List<Predicate<Object>>> copy = new ArrayList<>(branches);
            return object -> {
                for (List<Predicate<Object>> branch : copy) {
                    boolean all = true;
                    for (Predicate<Object> condition : branch) {
                        if (!condition.test(object)) {
                            all = false;
                            break;
                        }
                    }
                    if (all) {
                        return true;
                    }
                }
                return false;
            };
        }
    }

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
        groups.push(new Group());
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        groups.peek().last().add(condition);
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() == 1) {
            throw new UnsupportedOperationException("endGroup() without a matching beginGroup()");
        }
        Group group = groups.pop();
        checkComplete(group);
        return add(group.toPredicate());
    }

    public RealmQuery<E> or() {
        Group group = groups.peek();
        if (group.last().isEmpty()) {
            throw new UnsupportedOperationException("Missing left-hand side of OR");
        }
        group.branches.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        Field field = typedField(fieldName, boolean.class, Boolean.class);
        return add(object -> equal(RealmStore.read(field, object), value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        Field field = typedField(fieldName, byte.class, Byte.class, short.class, Short.class,
                int.class, Integer.class, long.class, Long.class);
        return add(object -> equal(RealmStore.read(field, object), value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        Field field = typedField(fieldName, byte.class, Byte.class, short.class, Short.class,
                int.class, Integer.class, long.class, Long.class);
        return add(object -> !equal(RealmStore.read(field, object), value));
    }

    /** The String field holds value somewhere in it; a null field matches nothing. */
    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        if (value == null) {
            throw new IllegalArgumentException("Non-null 'value' required.");
        }
        Field field = typedField(fieldName, String.class);
        boolean insensitive = casing == Case.INSENSITIVE;
        String needle = insensitive ? value.toLowerCase(Locale.ROOT) : value;
        return add(object -> {
            String text = (String) RealmStore.read(field, object);
            if (text == null) {
                return false;
            }
            return (insensitive ? text.toLowerCase(Locale.ROOT) : text).contains(needle);
        });
    }

    /** The matching objects in the order they were stored; they follow later commits. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(store, clazz, predicate(), new ArrayList<>());
    }

    public long count() {
        Predicate<Object> predicate = predicate();
        long count = 0;
        for (Object object : store.all(clazz)) {
            if (predicate.test(object)) {
                count++;
            }
        }
        return count;
    }

    private Predicate<Object> predicate() {
        if (groups.size() != 1) {
            throw new UnsupportedOperationException(
                    "Missing endGroup(): " + (groups.size() - 1) + " group(s) opened with beginGroup() are not closed");
        }
        Group root = groups.peek();
        checkComplete(root);
        return root.toPredicate();
    }

    private static void checkComplete(Group group) {
        if (group.branches.size() > 1 && group.last().isEmpty()) {
            throw new UnsupportedOperationException("Missing right-hand side of OR");
        }
    }

    private Field typedField(String fieldName, Class<?>... types) {
        Field field = RealmStore.field(clazz, fieldName);
        for (Class<?> type : types) {
            if (field.getType() == type) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' of " + clazz.getSimpleName()
                + " is a " + field.getType().getSimpleName() + ", which this condition does not take");
    }

    private static boolean equal(Object fieldValue, Object value) {
        if (fieldValue instanceof Number && value instanceof Number) {
            return ((Number) fieldValue).longValue() == ((Number) value).longValue();
        }
        return fieldValue == null ? value == null : fieldValue.equals(value);
    }
}
