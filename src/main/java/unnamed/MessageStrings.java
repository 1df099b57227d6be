/*
 * Keeps three string resource ids in non-final statics, so reads aren't inlined constants.
 */
package unnamed;

public abstract class MessageStrings {
    public static int description = R.string.description;
    public static int no_input_template = R.string.no_input_template;
    public static int no_selection_template = R.string.no_selection_template;
}
