package unnamed;

/**
 * Non-final copies of R.drawable ids, read at runtime and not inlined.
 */
public abstract class DrawableResources {
    public static int ic_checking = R.drawable.ic_checking;
    public static int ic_message = R.drawable.ic_message;
    public static int ic_rejected = R.drawable.ic_rejected;
}
