package unnamed;

/**
 * Non-final copies of shared R.drawable ids, read at runtime and not inlined.
 */
public abstract class SharedDrawables {
    public static int ic_arrow_right = R.drawable.ic_arrow_right;
}
