package unnamed;

/**
 * Non-final copies of R.string ids of the step navigation's buttons, read at runtime and not inlined.
 */
public abstract class NavigationStringIds {
    public static int finish = R.string.finish;
}
