/*
 * Binder that also exposes the current column value as an int or a long.
 */
package unnamed;

public interface ColumnReader extends SqlBinder {
    int getIntValue();

    long getLongValue();
}
