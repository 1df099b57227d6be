package unnamed;

/**
 * Non-final copies of R.color ids, read at runtime and not inlined.
 */
public abstract class ColorResources {
    public static int green = R.color.green;
    public static int red = R.color.red;
    public static int state_wait = R.color.state_wait;
    public static int grey_disable_item = R.color.grey_disable_item;
}
