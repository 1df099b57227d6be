package unnamed;

/**
 * An object that can be released and can also be deactivated.
 */
public interface Deactivatable extends Releasable {
    /**
     * Causes this object to become deactivated.
     */
    void deactivate();

    void perform(Action withReadLock);
}
