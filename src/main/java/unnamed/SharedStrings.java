package unnamed;

/**
 * Non-final copies of shared R.string ids, read at runtime and not inlined.
 */
public abstract class SharedStrings {
    public static int cheque_inquiry = R.string.cheque_inquiry;
    public static int coming_soon = R.string.coming_soon;
}
