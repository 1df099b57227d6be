package unnamed;

/** The shared form messages' ids. */
public abstract class SharedResources {
    public static int no_input_template = R.string.no_input_template;
    public static int no_selection_template = R.string.no_selection_template;
}
