package unnamed;

public abstract class ColorIds {
    /**
     * A non-final copy of the resource id, read at runtime and not inlined.
     */
    public static int red = R.color.red;
    public static int accent_color = R.color.accent_color;
}
