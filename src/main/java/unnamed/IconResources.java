package unnamed;

/**
 * Non-final copies of R.drawable ids of state icons, read at runtime and not inlined.
 */
public abstract class IconResources {
    public static int ic_accepted = R.drawable.ic_accepted;
}
