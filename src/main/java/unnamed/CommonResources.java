package unnamed;

/** The shared form messages' ids, as the Chakad screens read them. */
public abstract class CommonResources {
    public static int no_selection_template = R.string.no_selection_template;
    public static int unknown = R.string.unknown;
    public static int retrofit_server_not_found = R.string.retrofit_server_not_found;
}
