package unnamed;

/**
 * Non-final copies of the registration result's R.string ids, read at runtime and not inlined.
 */
public abstract class RegisterStrings {
    public static int register_rejected_header = R.string.register_rejected_header;
    public static int register_fail_message_holder = R.string.register_fail_message_holder;
    public static int register_fail_date_holder = R.string.register_fail_date_holder;
    public static int register_accepted_message = R.string.register_accepted_message;
    public static int register_finish_date_holder = R.string.register_finish_date_holder;
    public static int successful_request_finished_description = R.string.successful_request_finished_description;
}
