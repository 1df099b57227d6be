/*
 * A shared Holder instance constructed with a null value.
 */
package unnamed;

public final class EmptyHolder extends Holder {
    public static final EmptyHolder INSTANCE = new EmptyHolder();

    public EmptyHolder() {
        super(null);
    }
}
