package unnamed;

/**
 * Non-final copies of R.drawable ids shared by screens, read at runtime and not inlined.
 */
public abstract class CommonDrawables {
    public static int shape_accent_background = R.drawable.shape_accent_background;
    public static int ic_tick = R.drawable.ic_tick;
    public static int ic_repeat = R.drawable.ic_repeat;
}
