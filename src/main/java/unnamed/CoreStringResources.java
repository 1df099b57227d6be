/*
 * Holds the invalid_nid string's resource id in a non-final field, so it is read at runtime.
 */
package unnamed;

public abstract class CoreStringResources {
    public static int invalid_nid = R.string.invalid_nid;
}
