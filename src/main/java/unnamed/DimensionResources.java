package unnamed;

/**
 * Non-final copies of R.dimen ids, read at runtime and not inlined.
 */
public abstract class DimensionResources {
    public static int default_margin = R.dimen.default_margin;
}
