/*
 * Holds in static int fields the R.string ids of the cheque screens: service and operation titles,
 * profile and certificate field labels, receiver checks, and revoke and return texts. Each field
 * is set once, when the class is initialized, from the R.string constant of the same name.
 */
package unnamed;

/**
 * Abstract with only static members, so it is never instantiated. The fields are public and
 * non-final, so any class may reassign one, and every later reader then gets the new id.
 */
public abstract class ChequeResources {
    /**
     * A non-final copy of the resource id, read at runtime and not inlined.
     */
    public static int cheque_reminder_title = R.string.cheque_reminder_title;
    /**
     * Each initializer names the resource directly, so renaming or removing a string resource also
     * means changing its field here.
     */
    public static int cartable_cheque_return_operation = R.string.cartable_cheque_return_operation;
    public static int chekad_service_digital_cheque = R.string.chekad_service_digital_cheque;
    public static int cheque_request_header_title = R.string.cheque_request_header_title;
    public static int cheque_service = R.string.cheque_service;
    public static int cheque_status_title = R.string.cheque_status_title;
    public static int cheque_transferred_title = R.string.cheque_transferred_title;
    public static int facility = R.string.facility;
    public static int juristic_certificate = R.string.juristic_certificate;
    public static int juristic_profile = R.string.juristic_profile;
    public static int natural_certificate = R.string.natural_certificate;
    public static int natural_profile = R.string.natural_profile;
    public static int pichak_cheque_inquiry = R.string.pichak_cheque_inquiry;
    public static int pichak_confirm_service = R.string.pichak_confirm_service;
    public static int pichak_register_service = R.string.pichak_register_service;
    public static int pichak_service = R.string.pichak_service;
    public static int pichak_transfer_service = R.string.pichak_transfer_service;
    /**
     * From amount down to en_family: labels of profile and certificate fields, the address, state
     * and city, contact details, job, father's name and the English name and family.
     */
    public static int amount = R.string.amount;
    public static int address = R.string.address;
    public static int digital_cert_state = R.string.digital_cert_state;
    public static int digital_cert_city = R.string.digital_cert_city;
    public static int gender = R.string.gender;
    public static int email = R.string.email;
    public static int home_phone_number = R.string.home_phone_number;
    public static int cheque_postal_code = R.string.cheque_postal_code;
    public static int job_title = R.string.job_title;
    public static int father_name = R.string.father_name;
    public static int en_name = R.string.en_name;
    public static int en_family = R.string.en_family;
    public static int digital_cert = R.string.digital_cert;
    /**
     * Titles of the cartable's cash, undo-cash and bounce operations on a cheque.
     */
    public static int cartable_cheque_cash_operation_title = R.string.cartable_cheque_cash_operation_title;
    public static int cartable_cheque_undo_cash_operation_title = R.string.cartable_cheque_undo_cash_operation_title;
    public static int cartable_cheque_bounce_operation_title = R.string.cartable_cheque_bounce_operation_title;
    /**
     * Receiver-list texts: adding a receiver, and the messages for an invalid national id or a
     * receiver already in the list.
     */
    public static int add_receiver = R.string.add_receiver;
    public static int invalid_nid = R.string.invalid_nid;
    public static int duplicate_receiver = R.string.duplicate_receiver;
    public static int customer_type = R.string.customer_type;
    /**
     * Revoke texts: the header, the action, the confirmation asked before revoking and the message
     * after it succeeds.
     */
    public static int cheque_revoke_header_title = R.string.cheque_revoke_header_title;
    public static int revoke = R.string.revoke;
    public static int dialog_revoke_confirm_message = R.string.dialog_revoke_confirm_message;
    public static int dialog_revoke_success_message = R.string.dialog_revoke_success_message;
    /**
     * Return-request texts: the request registered, and the error about changing the return
     * reason.
     */
    public static int cartable_cheque_return_request_registered = R.string.cartable_cheque_return_request_registered;
    public static int cheque_change_return_reason_error = R.string.cheque_change_return_reason_error;
}
