package unnamed;

/**
 * Non-final copies of R.string ids of message templates, read at runtime and not inlined.
 */
public abstract class TemplateResources {
    public static int no_selection_template = R.string.no_selection_template;
    public static int no_input_template = R.string.no_input_template;
}
