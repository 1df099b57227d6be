/*
 * Keeps R.dimen.shapeable_imageview_corner_radius in a non-final static field, so callers read it
 * at runtime and it is not inlined.
 */
package unnamed;

public abstract class DimenIds {
    public static int shapeable_imageview_corner_radius = R.dimen.shapeable_imageview_corner_radius;
}
