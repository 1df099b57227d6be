/*
 * Static int animation resource identifiers, one per named animation, read directly by callers.
 * The class is abstract and has no methods or instances.
 */
package unnamed;

public abstract class AnimationIds {
    public static int bottom_to_top = 2130771980;
    public static int cycle5 = 2130771993;
    public static int fadein = 2130771998;
    public static int nothing = 2130772019;
    public static int scale_down = 2130772020;
    public static int scale_up = 2130772021;
    public static int shake = 2130772022;
    public static int slid_in_right = 2130772023;
    public static int slide_up = 2130772024;
    public static int top_to_bottom = 2130772029;
}
