package unnamed;

/** The shared form messages' ids, as the certificate screens read them. */
public abstract class CommonResources {
    public static int no_selection_template = R.string.no_selection_template;
}
