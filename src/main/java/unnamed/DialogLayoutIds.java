/*
 * Static copies of layout resource ids, read from the generated R.layout class once when this
 * class is initialised.
 */
package unnamed;

public abstract class DialogLayoutIds {
    public static int dialog_register_hint = R.layout.dialog_register_hint;
    public static int fragment_capture_video = R.layout.fragment_capture_video;
    public static int fragment_civil_inquiry = R.layout.fragment_civil_inquiry;
    public static int fragment_completion = R.layout.fragment_completion;
}
