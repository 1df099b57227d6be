/*
 * Null checks over arrays: requireNonNullElements checks the first i slots in order and throws
 * NullPointerException naming the first null index, and requireNonNullAll applies that to a whole
 * varargs array and returns it.
 */
package unnamed;

public abstract class ArrayUtils {
    public static <T> T requireNonNullAt(T t, int i) {
        if (t == null) {
            throw new NullPointerException("at index " + i);
        }
        return t;
    }

    public static <T> T[] requireNonNullAll(T... items) {
        requireNonNullElements(items, items.length);
        return items;
    }

    public static <T> T[] requireNonNullElements(T[] items, int i) {
        for (int i2 = 0; i2 < i; i2++) {
            requireNonNullAt(items[i2], i2);
        }
        return items;
    }

    public static <T> T[] copyOfRange(T[] items, int i) {
        return (T[]) og5.b(items, i);
    }
}
