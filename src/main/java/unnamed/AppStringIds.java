package unnamed;

public abstract class AppStringIds {
    /**
     * Non-final copies of the resource ids, read at runtime and not inlined.
     */
    public static int resend_code = R.string.resend_code;
    public static int resend_code_holder = R.string.resend_code_holder;
}
