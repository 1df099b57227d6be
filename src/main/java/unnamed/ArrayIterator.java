/*
 * Walks an array in either direction, with the current index and the bounds check kept by
 * IndexedIterator.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class ArrayIterator extends IndexedIterator {
    public final Object[] array;

    public ArrayIterator(Object[] array, int index, int size) {
        super(index, size);
        this.array = array;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object[] array = this.array;
        // The element is read at the current index and the index then advances, so from index 2
        // next returns array[2] and leaves the index at 3.
        int i = getIndex();
        setIndex(i + 1);
        return array[i];
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            // The index is decremented before the read, so from index 3 previous returns array[2]
            // and leaves the index at 2.
            setIndex(getIndex() - 1);
            return this.array[getIndex()];
        }
        throw new NoSuchElementException();
    }
}
