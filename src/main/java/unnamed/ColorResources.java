package unnamed;

/**
 * Non-final copies of R.color ids, read at runtime and not inlined.
 */
public abstract class ColorResources {
    public static int green = R.color.green;
    public static int red = R.color.red;
    public static int state_wait = R.color.state_wait;
    public static int otp_color = R.color.otp_color;
    public static int otp_button_disable = R.color.otp_button_disable;
    public static int grey_disable_item = R.color.grey_disable_item;
}
