/*
 * Non-final static copies of two R.dimen margin ids, read at runtime and not inlined as constants.
 */
package unnamed;

public abstract class DimensResources {
    public static int default_margin = R.dimen.default_margin;
    public static int large_default_margin = R.dimen.large_default_margin;
}
