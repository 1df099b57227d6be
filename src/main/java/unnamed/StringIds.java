package unnamed;

public abstract class StringIds {
    /**
     * A non-final copy of the resource id, read at runtime and not inlined.
     */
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
    public static int update_to_use_feature_message = R.string.update_to_use_feature_message;
    public static int retry_message = R.string.retry_message;
    public static int connection_error = R.string.connection_error;
    public static int finished = R.string.finished;
    public static int ready_to_pay = R.string.ready_to_pay;
    public static int waiting_for_sign = R.string.waiting_for_sign;
    // The cheque account selection (issue 11).
    public static int select_account_hint = R.string.select_account_hint;
    public static int depositNumber = R.string.depositNumber;
    public static int from_date = R.string.from_date;
    public static int to_date = R.string.to_date;
    public static int transferred_cheque_not_found = R.string.transferred_cheque_not_found;
}
