package unnamed;

/** Strings of the common module the change-mobile sheet reads. */
public abstract class CommonStringResources {
    public static int enter_otp_code = R.string.enter_otp_code;
    public static int ok = R.string.ok;
    public static int resend_code = R.string.resend_code;
}
