/*
 * Base class holding one int size, fixed when the subclass is constructed.
 */
package unnamed;

public abstract class SizedValue {
    public final int size;

    public SizedValue(int size) {
        this.size = size;
    }

    public final int getSize() {
        return this.size;
    }
}
