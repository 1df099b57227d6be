/*
 * Collects color resource ids as static ints, each set from R.color when the class is initialised.
 * None is final, so any code may reassign one, and every later read sees the new id.
 */
package unnamed;

public abstract class ColorIds {
    /**
     * A non-final copy of the resource id, read at runtime and not inlined.
     */
    public static int badge_color = R.color.badge_color;
    public static int error_message = R.color.error_message;
    public static int primary_color = R.color.primary_color;
    public static int red = R.color.red;
    public static int search_hint_color = R.color.search_hint_color;
    public static int white = R.color.white;
    public static int white_grey = R.color.white_grey;
    public static int accent_color = R.color.accent_color;
    public static int greyish = R.color.greyish;
    public static int green = R.color.green;
    public static int state_wait = R.color.state_wait;
}
