/*
 * Collects eight R.string ids as public static fields of an abstract holder. They cover the
 * outcomes of registration (failure date and message, finish date, rejection header) and of
 * requests (accepted, finished, success message, finished description), and callers refer to them
 * by these field names.
 */
package unnamed;

/**
 * Non-final copies of R.string ids of result messages, read at runtime and not inlined.
 */
public abstract class MessageResources {
    public static int register_fail_date_holder = R.string.register_fail_date_holder;
    public static int register_fail_message_holder = R.string.register_fail_message_holder;
    public static int register_finish_date_holder = R.string.register_finish_date_holder;
    public static int register_rejected_header = R.string.register_rejected_header;
    public static int request_accepted_message = R.string.request_accepted_message;
    public static int request_finished_message = R.string.request_finished_message;
    public static int request_success_message_holder = R.string.request_success_message_holder;
    public static int successful_request_finished_description = R.string.successful_request_finished_description;
}
