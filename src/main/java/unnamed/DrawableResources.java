/*
 * Holds twenty-one drawable ids, each a public static field set once from R.drawable when the
 * class is initialised. The fields are public and not final, so any code can reassign one, and
 * every later reader then gets the new id. Nothing in this class assigns them after
 * initialisation.
 */
package unnamed;

/**
 * Non-final copies of R.drawable ids, read at runtime and not inlined.
 */
public abstract class DrawableResources {
    /**
     * Reading any of these fields for the first time triggers class initialisation. After that,
     * each field holds its R.drawable id unless other code has written to it.
     */
    public static int ic_checking = R.drawable.ic_checking;
    public static int ic_message = R.drawable.ic_message;
    public static int ic_rejected = R.drawable.ic_rejected;
    public static int ic_chakad_service = R.drawable.ic_chakad_service;
    public static int ic_cheque_inquiry_bargashti = R.drawable.ic_cheque_inquiry_bargashti;
    public static int ic_cheque_reminder = R.drawable.ic_cheque_reminder;
    public static int ic_cheque_service = R.drawable.ic_cheque_service;
    public static int ic_cheque_status = R.drawable.ic_cheque_status;
    public static int ic_cheque_transferred = R.drawable.ic_cheque_transferred;
    public static int ic_confirm_pichak = R.drawable.ic_confirm_pichak;
    public static int ic_facilities = R.drawable.ic_facilities;
    public static int ic_haghighi = R.drawable.ic_haghighi;
    public static int ic_hoghughi = R.drawable.ic_hoghughi;
    public static int ic_inquiry_validation = R.drawable.ic_inquiry_validation;
    public static int ic_pichak_service = R.drawable.ic_pichak_service;
    public static int ic_register_pichak = R.drawable.ic_register_pichak;
    public static int ic_transfer_pichak = R.drawable.ic_transfer_pichak;
    public static int ic_check_circle_outline_black_18dp = R.drawable.ic_check_circle_outline_black_18dp;
    public static int resend_shape = R.drawable.resend_shape;
    public static int timer_shape = R.drawable.timer_shape;
    public static int ic_timer = R.drawable.ic_timer;
}
