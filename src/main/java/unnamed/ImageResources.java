package unnamed;

/**
 * Non-final copies of R.drawable ids, read at runtime and not inlined.
 */
public abstract class ImageResources {
    public static int ic_accepted = R.drawable.ic_accepted;
}
