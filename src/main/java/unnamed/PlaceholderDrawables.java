/*
 * Holds the attachment drawable's resource id in a non-final static field, read at runtime.
 */
package unnamed;

public abstract class PlaceholderDrawables {
    public static int attachment = R.drawable.attachment;
}
