/*
 * Holds a flat table of public static int values, one per named entry, that other code reads by
 * field name; the abstract class declares no methods, so it only groups these values. Every value
 * shares the upper half 0x7f0d, and the values rise in declaration order while the names run
 * alphabetically, from 0x7f0d001c to 0x7f0d01ea. The numbering has gaps, so an unused number does
 * not point to a field. No field is final, so none is a compile-time constant and any code may
 * reassign it.
 */
package unnamed;

public abstract class LayoutResources {
    /**
     * The lowest value in the table, 0x7f0d001c, directly followed by the activity_ group at
     * 0x7f0d001d. Because these fields are not final, they cannot be used as case labels in a
     * switch statement.
     */
    public static int account_shimmer_placeholder_layout = 0x7f0d001c;
    /**
     * The eleven activity_ entries fill 0x7f0d001d through 0x7f0d0027 with no gap; 0x7f0d0028 has
     * no field, so badge_container takes 0x7f0d0029.
     */
    public static int activity_app_lock = 0x7f0d001d;
    public static int activity_app_lock_karafarin = 0x7f0d001e;
    public static int activity_app_lock_parsian = 0x7f0d001f;
    public static int activity_auth_withdrawal = 0x7f0d0020;
    public static int activity_autorization = 0x7f0d0021;
    public static int activity_define_user = 0x7f0d0022;
    public static int activity_image_viewer = 0x7f0d0023;
    public static int activity_open_account = 0x7f0d0024;
    public static int activity_remote_activation = 0x7f0d0025;
    public static int activity_root = 0x7f0d0026;
    public static int activity_splash = 0x7f0d0027;
    public static int badge_container = 0x7f0d0029;
    /**
     * The thirteen bottom_sheet_ entries span 0x7f0d002a to 0x7f0d003a, seventeen numbers, so four
     * are skipped: 0x7f0d002c, 0x7f0d002f, 0x7f0d0034 and 0x7f0d0037.
     */
    public static int bottom_sheet_add_bill = 0x7f0d002a;
    public static int bottom_sheet_add_favorite_deposit = 0x7f0d002b;
    public static int bottom_sheet_cartable_menu = 0x7f0d002d;
    public static int bottom_sheet_change_mobile_number = 0x7f0d002e;
    public static int bottom_sheet_cheque_register_info = 0x7f0d0030;
    public static int bottom_sheet_choose_branch = 0x7f0d0031;
    public static int bottom_sheet_confirmation = 0x7f0d0032;
    public static int bottom_sheet_handle_view = 0x7f0d0033;
    public static int bottom_sheet_more_details_invoice = 0x7f0d0035;
    public static int bottom_sheet_otp = 0x7f0d0036;
    public static int bottom_sheet_pichak_rejection_reason = 0x7f0d0038;
    public static int bottom_sheet_rules = 0x7f0d0039;
    public static int bottom_sheet_transfer_info = 0x7f0d003a;
    /**
     * After the bottom sheets, 0x7f0d003b to 0x7f0d003e have no field; these two entries take
     * 0x7f0d003f and 0x7f0d0040, and the seventeen numbers up to 0x7f0d0051 are skipped before the
     * dialog_ group.
     */
    public static int cartable_shimmer_placeholder_layout = 0x7f0d003f;
    public static int closing_account_header_row = 0x7f0d0040;
    /**
     * The 22 dialog_ entries cover the 26 numbers 0x7f0d0052 to 0x7f0d006b, and the four without a
     * field are 0x7f0d0061, 0x7f0d0062, 0x7f0d0065 and 0x7f0d0066. No value appears twice in the
     * table; a repeated number would make two names read the same value.
     */
    public static int dialog_activate_kilid = 0x7f0d0052;
    public static int dialog_add_favorite_deposit = 0x7f0d0053;
    public static int dialog_cheque_details = 0x7f0d0054;
    public static int dialog_cheque_rejection = 0x7f0d0055;
    public static int dialog_cheque_return = 0x7f0d0056;
    public static int dialog_cheque_transfer = 0x7f0d0057;
    public static int dialog_color_chooser = 0x7f0d0058;
    public static int dialog_confirm_certificate = 0x7f0d0059;
    public static int dialog_confirm_lock = 0x7f0d005a;
    public static int dialog_digital_signature = 0x7f0d005b;
    public static int dialog_fragment_ceremonies = 0x7f0d005c;
    public static int dialog_fragment_cheque_verifier = 0x7f0d005d;
    public static int dialog_fragment_deposit_selection = 0x7f0d005e;
    public static int dialog_guide = 0x7f0d005f;
    public static int dialog_limitaion = 0x7f0d0060;
    public static int dialog_multi_select = 0x7f0d0063;
    public static int dialog_notification = 0x7f0d0064;
    public static int dialog_request_video_call = 0x7f0d0067;
    public static int dialog_signers_detrail = 0x7f0d0068;
    public static int dialog_sort_hint = 0x7f0d0069;
    public static int dialog_unset = 0x7f0d006a;
    public static int dialog_update = 0x7f0d006b;
    /**
     * The fragment_ group is the largest: 115 entries spread over 0x7f0d0072 to 0x7f0d0103, a
     * range of 146 numbers, so 31 of them have no field. The six numbers 0x7f0d006c to 0x7f0d0071
     * between the last dialog entry and this one are unused too.
     */
    public static int fragment_account_list = 0x7f0d0072;
    /**
     * Several entries ending in _old sit directly after the entry with the same stem and take the
     * next number, as here with 0x7f0d0072 then 0x7f0d0073; the cartable container, payment
     * request details, account list row, payment destination and header rows and payment request
     * details toolbar pair up the same way.
     */
    public static int fragment_account_list_old = 0x7f0d0073;
    public static int fragment_account_management = 0x7f0d0074;
    public static int fragment_account_selection = 0x7f0d0075;
    public static int fragment_authentication_dialog = 0x7f0d0076;
    public static int fragment_barat_detail = 0x7f0d0077;
    public static int fragment_barat_list = 0x7f0d0078;
    public static int fragment_barat_tab_holder = 0x7f0d0079;
    /**
     * The sequence jumps here from 0x7f0d0079 to 0x7f0d007c, leaving 0x7f0d007a and 0x7f0d007b
     * without a field, one of the holes inside the fragment_ range.
     */
    public static int fragment_call_us = 0x7f0d007c;
    public static int fragment_card_activation = 0x7f0d007e;
    public static int fragment_cartable = 0x7f0d007f;
    public static int fragment_cartable_container = 0x7f0d0081;
    public static int fragment_cartable_container_old = 0x7f0d0082;
    public static int fragment_cartable_old = 0x7f0d0083;
    public static int fragment_ceremonies = 0x7f0d0084;
    public static int fragment_certificate_select_city = 0x7f0d0085;
    public static int fragment_chabok_login = 0x7f0d0086;
    public static int fragment_chabok_messages = 0x7f0d0087;
    public static int fragment_cheque_detail = 0x7f0d008d;
    public static int fragment_cheque_inquiry = 0x7f0d008e;
    public static int fragment_cheque_list = 0x7f0d0092;
    public static int fragment_choose_payment_type = 0x7f0d009d;
    public static int fragment_closing_account = 0x7f0d009f;
    public static int fragment_closing_account_selection = 0x7f0d00a0;
    public static int fragment_completion_open_account = 0x7f0d00a2;
    public static int fragment_confirm_certificate = 0x7f0d00a3;
    public static int fragment_confirm_open_account = 0x7f0d00a5;
    public static int fragment_create_request = 0x7f0d00a7;
    public static int fragment_dashboard = 0x7f0d00a8;
    public static int fragment_dashboard_details = 0x7f0d00a9;
    public static int fragment_dashboard_details_content = 0x7f0d00aa;
    public static int fragment_dashboard_holder = 0x7f0d00ab;
    public static int fragment_default_account = 0x7f0d00ac;
    public static int fragment_deposit_rules = 0x7f0d00ad;
    public static int fragment_deposited_cheque = 0x7f0d00ae;
    public static int fragment_drawer = 0x7f0d00b0;
    public static int fragment_favorite_deposit = 0x7f0d00b1;
    public static int fragment_generate_signature_keys = 0x7f0d00b3;
    public static int fragment_get_phone = 0x7f0d00b4;
    public static int fragment_history = 0x7f0d00b5;
    public static int fragment_home = 0x7f0d00b6;
    public static int fragment_iban_inquiry = 0x7f0d00b7;
    public static int fragment_iban_inquiry_by_nid = 0x7f0d00b8;
    public static int fragment_iban_inquiry_tabs = 0x7f0d00b9;
    public static int fragment_invite_friends = 0x7f0d00ba;
    public static int fragment_kilid = 0x7f0d00bb;
    public static int fragment_kilid_activate_by_card = 0x7f0d00bc;
    public static int fragment_kilid_login = 0x7f0d00bd;
    public static int fragment_kilid_sign_confirm = 0x7f0d00be;
    public static int fragment_kilid_web = 0x7f0d00bf;
    public static int fragment_loan = 0x7f0d00c0;
    public static int fragment_loan_inquiry_result = 0x7f0d00c1;
    public static int fragment_main = 0x7f0d00c2;
    public static int fragment_messages = 0x7f0d00c3;
    public static int fragment_onboarding = 0x7f0d00c4;
    public static int fragment_pay_bill = 0x7f0d00c5;
    public static int fragment_payment_request_actions = 0x7f0d00c6;
    public static int fragment_payment_request_destination_info = 0x7f0d00c7;
    public static int fragment_payment_request_details = 0x7f0d00c8;
    public static int fragment_payment_request_details_old = 0x7f0d00c9;
    public static int fragment_personalization = 0x7f0d00ca;
    public static int fragment_phone_verification = 0x7f0d00cb;
    public static int fragment_pichak_confirm = 0x7f0d00cc;
    public static int fragment_pichak_confirm_inquiry = 0x7f0d00cd;
    public static int fragment_pichak_inquiry = 0x7f0d00ce;
    public static int fragment_pichak_inquiry_result = 0x7f0d00cf;
    public static int fragment_pichak_new = 0x7f0d00d0;
    public static int fragment_pichak_register = 0x7f0d00d1;
    public static int fragment_pichak_register_inquiry = 0x7f0d00d2;
    public static int fragment_pichak_transfer = 0x7f0d00d3;
    public static int fragment_pichak_transfer_inquiry = 0x7f0d00d4;
    public static int fragment_pichak_web = 0x7f0d00d5;
    public static int fragment_profile = 0x7f0d00d6;
    public static int fragment_read_and_approve_rules = 0x7f0d00d7;
    public static int fragment_receipt = 0x7f0d00d8;
    public static int fragment_register_address = 0x7f0d00d9;
    public static int fragment_register_address_card = 0x7f0d00da;
    public static int fragment_register_birth_certificate = 0x7f0d00db;
    public static int fragment_register_civil_inquiry = 0x7f0d00dc;
    public static int fragment_register_finished = 0x7f0d00dd;
    public static int fragment_register_national_code = 0x7f0d00de;
    public static int fragment_register_select_card_design = 0x7f0d00df;
    public static int fragment_register_select_deposit_type = 0x7f0d00e0;
    public static int fragment_register_start = 0x7f0d00e1;
    public static int fragment_register_take_image = 0x7f0d00e2;
    public static int fragment_register_video = 0x7f0d00e3;
    public static int fragment_remote_activation_rules = 0x7f0d00e4;
    public static int fragment_remote_activation_send_card_info = 0x7f0d00e5;
    public static int fragment_root = 0x7f0d00e7;
    public static int fragment_root_or_emulator = 0x7f0d00e8;
    public static int fragment_rules_conditions = 0x7f0d00e9;
    public static int fragment_sayyad_inquiry = 0x7f0d00ea;
    public static int fragment_sayyad_inquiry_result = 0x7f0d00eb;
    public static int fragment_security_not_set = 0x7f0d00ec;
    public static int fragment_sejam = 0x7f0d00ed;
    public static int fragment_sejam_web = 0x7f0d00ee;
    public static int fragment_select_account_deposit_interest = 0x7f0d00ef;
    public static int fragment_select_account_type = 0x7f0d00f1;
    public static int fragment_select_language = 0x7f0d00f2;
    public static int fragment_set_web_password = 0x7f0d00f3;
    public static int fragment_setting = 0x7f0d00f4;
    public static int fragment_statement = 0x7f0d00f5;
    public static int fragment_tutorial = 0x7f0d00f7;
    public static int fragment_tutorial_item = 0x7f0d00f8;
    public static int fragment_update = 0x7f0d00f9;
    public static int fragment_verify_phone = 0x7f0d00fa;
    public static int fragment_video_queue = 0x7f0d00fb;
    public static int fragment_withdrawal_auth_account_manual = 0x7f0d00fc;
    public static int fragment_withdrawal_auth_account_select = 0x7f0d00fd;
    public static int fragment_withdrawal_auth_capture_video = 0x7f0d00fe;
    public static int fragment_withdrawal_auth_change_mobile_number = 0x7f0d00ff;
    public static int fragment_withdrawal_auth_civil_inquiry = 0x7f0d0100;
    public static int fragment_withdrawal_auth_completion = 0x7f0d0101;
    public static int fragment_withdrawal_auth_rules = 0x7f0d0102;
    public static int fragment_withdrawal_auth_take_image = 0x7f0d0103;
    /**
     * The fragment_ range ends at 0x7f0d0103; 0x7f0d0104 and 0x7f0d0105 are skipped, and the two
     * item_ entries take 0x7f0d0106 and 0x7f0d0107.
     */
    public static int item_account = 0x7f0d0106;
    public static int item_check_box_list_dialog = 0x7f0d0107;
    /**
     * The ten layout_ entries span 0x7f0d0108 to 0x7f0d0118, seventeen numbers, so seven have no
     * field, among them 0x7f0d0109, 0x7f0d010b and 0x7f0d0114.
     */
    public static int layout_account_indicator = 0x7f0d0108;
    public static int layout_barat_detail = 0x7f0d010a;
    public static int layout_ceremonies_header = 0x7f0d010c;
    public static int layout_empty_page = 0x7f0d010f;
    public static int layout_item_selector_text_input_no_style = 0x7f0d0111;
    public static int layout_loading_button = 0x7f0d0112;
    public static int layout_onboarding = 0x7f0d0113;
    public static int layout_sign_values = 0x7f0d0116;
    public static int layout_take_image = 0x7f0d0117;
    public static int layout_take_video = 0x7f0d0118;
    /**
     * The widest gap in the table comes before this entry: nothing is declared for the 82 numbers
     * 0x7f0d0119 through 0x7f0d016a, so a value in that span matches no field here.
     */
    public static int payment_type_item = 0x7f0d016b;
    /**
     * The 72 row_ entries cover 0x7f0d016d to 0x7f0d01c5, 89 numbers, leaving 17 without a field;
     * 0x7f0d016c, just before the group, is skipped as well.
     */
    public static int row_account_list = 0x7f0d016d;
    public static int row_account_list_old = 0x7f0d016e;
    public static int row_barat = 0x7f0d016f;
    public static int row_card_design = 0x7f0d0174;
    public static int row_cartable_header = 0x7f0d0177;
    public static int row_cartable_payment_request = 0x7f0d0178;
    public static int row_ceremony = 0x7f0d0179;
    public static int row_ceremony_dialog = 0x7f0d017a;
    public static int row_chabok_message = 0x7f0d017b;
    public static int row_cheque = 0x7f0d0181;
    public static int row_cheque_receiver = 0x7f0d0183;
    public static int row_cheque_status = 0x7f0d0186;
    public static int row_chequebook = 0x7f0d0187;
    public static int row_choose_branches_item = 0x7f0d0188;
    public static int row_cities_nothing_selected = 0x7f0d0189;
    public static int row_color_chooser = 0x7f0d018a;
    public static int row_comment = 0x7f0d018b;
    public static int row_condition = 0x7f0d018c;
    public static int row_default_account = 0x7f0d018d;
    public static int row_deposit = 0x7f0d018e;
    public static int row_deposited_cheque = 0x7f0d018f;
    public static int row_destination = 0x7f0d0190;
    public static int row_digital_signature = 0x7f0d0191;
    public static int row_document = 0x7f0d0192;
    public static int row_drawer = 0x7f0d0193;
    public static int row_favorite_deposits = 0x7f0d0194;
    public static int row_favorite_deposits_list = 0x7f0d0195;
    public static int row_header_sticky_strip = 0x7f0d0196;
    public static int row_history = 0x7f0d0197;
    public static int row_home = 0x7f0d0198;
    public static int row_home_pager = 0x7f0d0199;
    public static int row_key_value_nested = 0x7f0d019c;
    public static int row_key_value_nested_without_dash = 0x7f0d019d;
    public static int row_loan_detail = 0x7f0d019e;
    public static int row_menu_more = 0x7f0d019f;
    public static int row_message = 0x7f0d01a0;
    public static int row_nid_inquiry = 0x7f0d01a1;
    public static int row_open_deposit_validation = 0x7f0d01a2;
    public static int row_pay_bill = 0x7f0d01a3;
    public static int row_payment_condition = 0x7f0d01a4;
    public static int row_payment_destination = 0x7f0d01a5;
    public static int row_payment_destination_old = 0x7f0d01a6;
    public static int row_payment_header = 0x7f0d01a7;
    public static int row_payment_header_old = 0x7f0d01a8;
    public static int row_payment_request_action = 0x7f0d01a9;
    public static int row_payment_request_footer = 0x7f0d01aa;
    public static int row_payment_request_header_account_list = 0x7f0d01ab;
    public static int row_payment_request_header_old = 0x7f0d01ac;
    public static int row_payment_request_old = 0x7f0d01ad;
    public static int row_personalization = 0x7f0d01ae;
    public static int row_pichak_cheque_holder = 0x7f0d01af;
    public static int row_pichak_cheque_holder_divider = 0x7f0d01b0;
    public static int row_pichak_holders_inquiry_result = 0x7f0d01b1;
    public static int row_profile = 0x7f0d01b3;
    public static int row_reason = 0x7f0d01b4;
    public static int row_reason_nothing_selected = 0x7f0d01b5;
    public static int row_sejam_account = 0x7f0d01b6;
    public static int row_service_menu = 0x7f0d01b7;
    public static int row_signer = 0x7f0d01b8;
    public static int row_signer_new = 0x7f0d01b9;
    public static int row_single_signer = 0x7f0d01ba;
    public static int row_statement = 0x7f0d01bb;
    public static int row_statement_date = 0x7f0d01bc;
    public static int row_statement_header = 0x7f0d01bd;
    public static int row_statement_header_child = 0x7f0d01be;
    public static int row_states_nothing_selected = 0x7f0d01bf;
    public static int row_sticky_header = 0x7f0d01c0;
    /**
     * The five row_vitrin_ entries take the consecutive numbers 0x7f0d01c1 to 0x7f0d01c5 in
     * alphabetical order of their suffixes (five, four, one, three, two), not counting order, so a
     * suffix gives no hint of the value.
     */
    public static int row_vitrin_five = 0x7f0d01c1;
    public static int row_vitrin_four = 0x7f0d01c2;
    public static int row_vitrin_one = 0x7f0d01c3;
    public static int row_vitrin_three = 0x7f0d01c4;
    public static int row_vitrin_two = 0x7f0d01c5;
    public static int sayyad_help = 0x7f0d01c6;
    /**
     * Between 0x7f0d01c6 and this group the 26 numbers 0x7f0d01c7 to 0x7f0d01e0 are unused; the
     * seven toolbar_ entries then take 0x7f0d01e1 to 0x7f0d01e8 except 0x7f0d01e7.
     */
    public static int toolbar_account_list = 0x7f0d01e1;
    public static int toolbar_create_payment_request = 0x7f0d01e2;
    public static int toolbar_payment_request_container = 0x7f0d01e3;
    public static int toolbar_payment_request_details = 0x7f0d01e4;
    public static int toolbar_payment_request_details_old = 0x7f0d01e5;
    public static int toolbar_payment_request_list = 0x7f0d01e6;
    public static int toolbar_title_done = 0x7f0d01e8;
    public static int update_dialog = 0x7f0d01e9;
    /**
     * The highest value in the table, 0x7f0d01ea, which ends the ascending sequence begun at
     * 0x7f0d001c.
     */
    public static int view_signers_holder = 0x7f0d01ea;
}
