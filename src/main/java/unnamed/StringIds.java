/*
 * Static copies of string resource ids, read from the generated R.string class once when this
 * class is initialised. The fields are not final, so a runtime reassignment changes what later
 * readers see while R.string keeps its own value.
 */
package unnamed;

public abstract class StringIds {
    public static int account = R.string.account;
    public static int account_closing = R.string.account_closing;
    public static int activation_card = R.string.activation_card;
    public static int app_name = R.string.app_name;
    public static int card_activation_succeeded = R.string.card_activation_succeeded;
    public static int are_you_sure_to_delete_favorite_deposit = R.string.are_you_sure_to_delete_favorite_deposit;
    public static int depositDeletedSuccessfully = R.string.depositDeletedSuccessfully;
    public static int favorite_deposits_title = R.string.favorite_deposits_title;
    public static int go_next = R.string.go_next;
    public static int no_deposit_found = R.string.no_deposit_found;
    public static int messages = R.string.messages;
    public static int enter_id_card_number = R.string.enter_id_card_number;
    public static int enter_correct_birth_date = R.string.enter_correct_birth_date;
    public static int nid_deposits_holder = R.string.nid_deposits_holder;
    public static int deposit_copied_to_clipboard = R.string.deposit_copied_to_clipboard;
    public static int iban_copied_to_clipboard = R.string.iban_copied_to_clipboard;
    public static int no_message_found = R.string.no_message_found;
    public static int loading_message = R.string.loading_message;
    public static int coming_soon_message = R.string.coming_soon_message;
    public static int signature_confirm = R.string.signature_confirm;
    public static int signature_repeat = R.string.signature_repeat;
    public static int take_picture_to_continue = R.string.take_picture_to_continue;
    public static int update_to_use_feature_message = R.string.update_to_use_feature_message;
    public static int retry_message = R.string.retry_message;
    public static int connection_error = R.string.connection_error;
    public static int finished = R.string.finished;
    public static int ready_to_pay = R.string.ready_to_pay;
    public static int waiting_for_sign = R.string.waiting_for_sign;
    public static int register_fail_date_holder = R.string.register_fail_date_holder;
    public static int register_fail_message_holder = R.string.register_fail_message_holder;
    public static int register_finish_date_holder = R.string.register_finish_date_holder;
    public static int register_rejected_header = R.string.register_rejected_header;
    public static int request_accepted_message = R.string.request_accepted_message;
    public static int request_finished_message = R.string.request_finished_message;
    public static int request_success_message_holder = R.string.request_success_message_holder;
    public static int successful_request_finished_description = R.string.successful_request_finished_description;
    public static int finish = R.string.finish;
    public static int write_customer_number = R.string.write_customer_number;
    public static int invalid_customer_number = R.string.invalid_customer_number;
    public static int write_account_number = R.string.write_account_number;
    public static int invalid_account_number = R.string.invalid_account_number;
    // The cheque account selection.
    public static int select_account_hint = R.string.select_account_hint;
    public static int depositNumber = R.string.depositNumber;
    public static int from_date = R.string.from_date;
    public static int to_date = R.string.to_date;
    public static int transferred_cheque_not_found = R.string.transferred_cheque_not_found;
}
