package unnamed;

/** Dimension ids the code reads through a holder. */
public abstract class DimensionResources {
    public static int default_margin = R.dimen.default_margin;
}
