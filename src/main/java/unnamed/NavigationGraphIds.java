package unnamed;

/**
 * Non-final copies of the navigation graphs' resource ids (in res/xml), read at runtime and not inlined.
 */
public abstract class NavigationGraphIds {
    public static int remote_activation_graph = R.xml.remote_activation_graph;
}
