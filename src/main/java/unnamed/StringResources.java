/*
 * Holds a flat table of 1112 public static int fields, each binding a name to an integer
 * identifier between 2132017153 and 2132019266, which other code reads by name as
 * StringResources.name. There are no methods and no logic; the only state is the fields
 * themselves. Their initializers run once, when the class is first initialized, and every reader
 * in that class loader then shares the same slots. The names are laid out in character-code order,
 * and the numbers climb with them, leaving gaps.
 */
package unnamed;

/**
 * The class is abstract and declares no constructor, so new StringResources() is rejected and
 * nothing needs an instance. Readers name the class, as in StringResources.cancel. A subclass
 * would inherit these same static variables, not copies of them, so an assignment through either
 * class name changes the one shared slot.
 */
public abstract class StringResources {

    /**
     * Inquire carries the smallest number in the table and comes first because capital I (code 73)
     * sorts ahead of every lowercase letter. aban follows on the next integer, 2132017154. The
     * same character-code rule puts capitalised spellings ahead of their lowercase neighbours
     * further down.
     */
    public static int Inquire = 2132017153;
    public static int aban = 2132017154;
    /**
     * Between aban and accept_and_proceed the numbers jump from 2132017154 to 2132017183, so the
     * 28 values 2132017155 through 2132017182 are used by no field here. Adjacent names do not
     * mean adjacent numbers. Look each number up by its field name rather than adding an offset to
     * a neighbour's value.
     */
    public static int accept_and_proceed = 2132017183;
    public static int accept_permissions = 2132017184;
    public static int accept_permissions_hint = 2132017185;
    public static int accept_terms = 2132017186;
    /**
     * The account run is almost contiguous: account is 2132017188, and account_closing through
     * account_owner take 2132017189 to 2132017196 in the order their names sort. The bare name
     * comes first because a name that is a prefix of another sorts before it.
     */
    public static int account = 2132017188;
    public static int account_closing = 2132017189;
    public static int account_days_info = 2132017190;
    public static int account_management = 2132017191;
    public static int account_management_description = 2132017192;
    public static int account_management_title = 2132017193;
    public static int account_name = 2132017194;
    public static int account_number_copy_success = 2132017195;
    public static int account_owner = 2132017196;
    /**
     * accounts_services falls after every account_* name because the underscore (code 95) sorts
     * before the letter s (code 115). Its number, 2132017198, skips 2132017197, one past
     * account_owner.
     */
    public static int accounts_services = 2132017198;
    public static int activate_keylead_hint = 2132017199;
    public static int activate_kilid = 2132017200;
    public static int activate_signature_error = 2132017201;
    public static int activate_with_shakilid = 2132017202;
    public static int activating_with_card_desc = 2132017203;
    public static int activation = 2132017204;
    public static int activation_card = 2132017205;
    public static int activation_request_sent = 2132017206;
    /**
     * addFavoriteDeposit (2132017207) comes before add_bill (2132017208) because capital F (code
     * 70) sorts ahead of the underscore. The camelCase and underscore spellings are separate
     * fields with separate numbers, and neither is an alias for the other.
     */
    public static int addFavoriteDeposit = 2132017207;
    public static int add_bill = 2132017208;
    public static int add_bill_detail_screen = 2132017209;
    public static int add_card_to_favorites = 2132017210;
    /**
     * add_deposit_to_favorite takes 2132017212, so 2132017211, between it and
     * add_card_to_favorites at 2132017210, belongs to no field in this class.
     */
    public static int add_deposit_to_favorite = 2132017212;
    public static int add_destination_deposits_to_favorites = 2132017213;
    public static int add_new_deposit = 2132017214;
    public static int add_payment_request_row = 2132017215;
    /**
     * address_empty_error sorts after all the add_ names because, after the shared letters add, r
     * comes after the underscore. Between add_payment_request_row at 2132017215 and this field,
     * the four values 2132017216 to 2132017219 are unused.
     */
    public static int address_empty_error = 2132017220;
    public static int address_page_title = 2132017221;
    public static int alert = 2132017222;
    public static int alias_holder = 2132017223;
    public static int alias_name_empty = 2132017224;
    public static int all_barats = 2132017226;
    public static int alley = 2132017227;
    /**
     * The eighteen alp_42447968_* fields from here to alp_42447968_msg_your_new_unlock_pattern
     * take the unbroken run 2132017229 to 2132017246, since their long shared prefix keeps them
     * together. Renaming the prefix means changing every reference that spells it out in full.
     */
    public static int alp_42447968_cmd_cancel = 2132017229;
    public static int alp_42447968_cmd_confirm = 2132017230;
    public static int alp_42447968_cmd_continue = 2132017231;
    public static int alp_42447968_cmd_forgot_pattern = 2132017232;
    public static int alp_42447968_cmd_retry = 2132017233;
    public static int alp_42447968_loading = 2132017234;
    public static int alp_42447968_lockscreen_access_pattern_cell_added = 2132017235;
    public static int alp_42447968_lockscreen_access_pattern_cleared = 2132017236;
    public static int alp_42447968_lockscreen_access_pattern_detected = 2132017237;
    public static int alp_42447968_lockscreen_access_pattern_start = 2132017238;
    public static int alp_42447968_msg_connect_4dots = 2132017239;
    public static int alp_42447968_msg_draw_an_unlock_pattern = 2132017240;
    public static int alp_42447968_msg_draw_pattern_to_unlock = 2132017241;
    public static int alp_42447968_msg_pattern_recorded = 2132017242;
    public static int alp_42447968_msg_redraw_pattern_to_confirm = 2132017243;
    public static int alp_42447968_msg_release_finger_when_done = 2132017244;
    public static int alp_42447968_msg_try_again = 2132017245;
    public static int alp_42447968_msg_your_new_unlock_pattern = 2132017246;
    /**
     * amount is 2132017247 and amount_empty_error is 2132017249, with 2132017248 unused between
     * them. The remaining amount_* fields keep climbing, one step at a time, up to
     * amount_with_currency at 2132017254.
     */
    public static int amount = 2132017247;
    public static int amount_empty_error = 2132017249;
    public static int amount_income_to_new_account = 2132017250;
    public static int amount_is_not_valid = 2132017251;
    public static int amount_numeric = 2132017252;
    public static int amount_sum = 2132017253;
    public static int amount_with_currency = 2132017254;
    public static int ap = 2132017257;
    public static int app_description = 2132017259;
    public static int app_disabled_too_many_wrong_pass = 2132017260;
    /**
     * None of these fields is final, so any code that can see the class can reassign app_name or
     * any other entry, and every later read returns the new number. Without final they are also
     * not constant variables, so the compiler does not copy their values into calling classes;
     * each use reads the field at run time.
     */
    public static int app_name = 2132017261;
    public static int app_remote_activation = 2132017264;
    public static int approver = 2132017266;
    public static int arabic = 2132017267;
    public static int archive = 2132017268;
    public static int archive_in_finished = 2132017269;
    public static int archive_success = 2132017270;
    public static int are_you_foreign_customer = 2132017271;
    /**
     * The are_you_sure_* prompts take 2132017272 to 2132017277. After for_this, the suffixes run
     * account, bill, favorite_card, favorite_deposit, payment_request_row, so comparing two of
     * these numbers only recovers that alphabetical order.
     */
    public static int are_you_sure_for_this = 2132017272;
    public static int are_you_sure_to_delete_account = 2132017273;
    public static int are_you_sure_to_delete_bill = 2132017274;
    public static int are_you_sure_to_delete_favorite_card = 2132017275;
    public static int are_you_sure_to_delete_favorite_deposit = 2132017276;
    public static int are_you_sure_to_delete_payment_request_row = 2132017277;
    public static int ascending = 2132017279;
    public static int authenticate_request_timeout_message = 2132017281;
    public static int authentication = 2132017282;
    public static int authentication_remaining_time_holder = 2132017283;
    public static int ayande_hamrah_bank = 2132017285;
    public static int azar = 2132017286;
    public static int back = 2132017287;
    public static int back_exit_double_tap_confirm_message = 2132017288;
    public static int back_to_barat_list = 2132017289;
    public static int bahman = 2132017291;
    public static int balance = 2132017292;
    public static int bank_address = 2132017293;
    public static int bank_card_info = 2132017294;
    /**
     * These fields are primitive ints, so they can never be null. Each starts at the default 0 and
     * receives its number from its initializer during class initialization. No initializer here
     * reads another field, so the order of the declarations has no effect on the values.
     */
    public static int bank_messages = 2132017295;
    public static int bank_name = 2132017296;
    public static int barat_amount = 2132017297;
    public static int barat_confirm = 2132017298;
    public static int barat_decline = 2132017299;
    public static int barat_get_digital_signature = 2132017300;
    public static int barat_get_signature_message = 2132017301;
    public static int barat_id = 2132017302;
    public static int barat_singed_successfully = 2132017303;
    public static int be_sure_first = 2132017304;
    public static int bill_already_exist_error = 2132017305;
    public static int bill_id = 2132017306;
    public static int bill_id_empty_error = 2132017307;
    public static int bill_payed = 2132017308;
    public static int bill_payment = 2132017309;
    public static int bill_receipt_title = 2132017310;
    public static int bill_type = 2132017311;
    /**
     * The three biometric_* fields hold 2132017316, 2132017317 and 2132017318. The next field,
     * birth_certificate_date, jumps to 2132017322, so 2132017319 to 2132017321 are skipped.
     */
    public static int biometric_generic_error = 2132017316;
    public static int biometric_lockout = 2132017317;
    public static int biometric_lockout_permanent = 2132017318;
    public static int birth_certificate_date = 2132017322;
    public static int birth_place_page_title = 2132017324;
    public static int birthdate_empty_error = 2132017325;
    public static int block = 2132017326;
    /**
     * business_title at 2132017341 follows block at 2132017326. The 14 values 2132017327 through
     * 2132017340 between them belong to no field here.
     */
    public static int business_title = 2132017341;
    public static int business_type = 2132017342;
    public static int buyer = 2132017343;
    public static int call_button_text = 2132017345;
    public static int call_center = 2132017346;
    public static int call_us_header = 2132017356;
    public static int camera = 2132017357;
    /**
     * Because the fields are not final, cancel and the rest are not constant expressions and
     * cannot be used as case labels in a switch. Code that branches on one of these numbers has to
     * compare it with if statements or look it up in a map keyed by the int value.
     */
    public static int cancel = 2132017381;
    public static int cancel_changes = 2132017383;
    public static int cancel_sign = 2132017384;
    public static int capital_and_small_words = 2132017385;
    public static int card_activate_success_message = 2132017386;
    public static int card_activation_succeeded = 2132017387;
    public static int card_bill_success_message = 2132017388;
    public static int card_expiration_date = 2132017389;
    public static int card_info = 2132017390;
    public static int card_number = 2132017391;
    public static int card_number_ayande = 2132017392;
    public static int card_owner_name = 2132017393;
    public static int card_pin = 2132017394;
    public static int card_serial_empty_error = 2132017395;
    public static int card_source_name_label = 2132017396;
    public static int card_to_card = 2132017397;
    public static int card_transfer_success_message = 2132017401;
    public static int cartable = 2132017403;
    public static int cartable_archive_success_message = 2132017404;
    /**
     * cartable_clone_success_message jumps to 2132017444, while cartable_archive_success_message
     * is at 2132017404. The 39 values 2132017405 to 2132017443 lie between them unused, even
     * though the two names differ only in one word.
     */
    public static int cartable_clone_success_message = 2132017444;
    public static int cartable_delete_success_message = 2132017445;
    public static int cartable_pay_failed = 2132017446;
    public static int cartable_pay_successful_msg = 2132017447;
    public static int cartable_sign_successful_msg = 2132017449;
    public static int cartable_unsign_successful_msg = 2132017450;
    public static int ceremonies = 2132017452;
    public static int ceremonies_satisfaction = 2132017453;
    public static int certificate_city = 2132017454;
    /**
     * Reading any one field, such as certificate_expire_date_holder, initializes the class and so
     * runs every initializer in the table once. After that, reads are plain static field loads.
     */
    public static int certificate_expire_date_holder = 2132017458;
    public static int certificate_issue_date_holder = 2132017461;
    public static int certificate_name_holder = 2132017462;
    public static int certificate_nid_holder = 2132017463;
    public static int certificate_region = 2132017464;
    public static int certificate_state = 2132017465;
    /**
     * certificate_success_message and certificate_success_title sit on 2132017466 and 2132017467,
     * the message first because m comes before t. The change_* names that follow start at
     * 2132017480, leaving 12 values unused.
     */
    public static int certificate_success_message = 2132017466;
    public static int certificate_success_title = 2132017467;
    public static int change_app_passcode = 2132017480;
    public static int change_authentication_change_signature = 2132017481;
    public static int change_mobile_number = 2132017482;
    public static int change_mobile_number_alert = 2132017483;
    public static int change_mobile_number_confirm_message = 2132017484;
    public static int change_mobile_number_question = 2132017485;
    public static int change_password = 2132017486;
    public static int change_phone_number = 2132017487;
    public static int change_signature_completion_message = 2132017489;
    public static int chat_button_text = 2132017495;
    public static int check_balance = 2132017496;
    public static int check_for_update = 2132017497;
    /**
     * The cheque_* block runs from 2132017500 to 2132017591 across 47 fields. The span covers 92
     * values, so the numbers inside the block are about half used, and a cheque field's position
     * cannot be worked out from its neighbours.
     */
    public static int cheque_action_result_placeholder = 2132017500;
    public static int cheque_amount_hint = 2132017502;
    public static int cheque_amount_holder = 2132017503;
    public static int cheque_bank_holder = 2132017504;
    public static int cheque_book = 2132017505;
    public static int cheque_book_count_holder = 2132017506;
    public static int cheque_book_number_holder = 2132017507;
    public static int cheque_confirm_description = 2132017513;
    public static int cheque_confirm_name = 2132017514;
    public static int cheque_date_holder = 2132017516;
    public static int cheque_description = 2132017518;
    public static int cheque_destination_hint = 2132017519;
    public static int cheque_detail_header = 2132017520;
    public static int cheque_details = 2132017521;
    public static int cheque_expire_date = 2132017523;
    public static int cheque_info = 2132017525;
    public static int cheque_info_in_sayyad_system = 2132017526;
    public static int cheque_inquiry_title = 2132017528;
    /**
     * cheque_issuer_bank_name (2132017531) and cheque_issuer_name (2132017534) are separate
     * entries three apart. The bank variant comes first because, after the shared cheque_issuer_
     * prefix, b sorts before n.
     */
    public static int cheque_issuer_bank_name = 2132017531;
    public static int cheque_issuer_name = 2132017534;
    public static int cheque_list_title = 2132017536;
    public static int cheque_number_holder = 2132017538;
    public static int cheque_owner_name = 2132017539;
    public static int cheque_owner_nid_or_national_number = 2132017540;
    public static int cheque_receiver_name = 2132017545;
    public static int cheque_rejection = 2132017548;
    public static int cheque_rejection_reason = 2132017549;
    public static int cheque_return = 2132017554;
    public static int cheque_return_confirm = 2132017555;
    public static int cheque_return_reason = 2132017556;
    public static int cheque_return_reject = 2132017558;
    public static int cheque_serial = 2132017564;
    public static int cheque_serial_holder = 2132017565;
    public static int cheque_serial_number = 2132017566;
    public static int cheque_series_serial = 2132017567;
    public static int cheque_sheet_info = 2132017570;
    public static int cheque_transfer = 2132017575;
    public static int cheque_transfer_confirm_message = 2132017576;
    public static int cheque_transfer_confirm_title = 2132017577;
    public static int cheque_transfer_name = 2132017580;
    public static int cheque_transfer_rejection_title = 2132017581;
    public static int cheque_type = 2132017585;
    public static int cheque_type_holder = 2132017586;
    /**
     * The three cheque_type_* variants, interbank, normal and with_password, take 2132017588,
     * 2132017589 and 2132017590 in alphabetical order. cheque_type_holder sits at 2132017586, with
     * 2132017587 unused.
     */
    public static int cheque_type_interbank = 2132017588;
    public static int cheque_type_normal = 2132017589;
    public static int cheque_type_with_password = 2132017590;
    public static int cheque_validity_inquiry = 2132017591;
    public static int choose_account_type = 2132017592;
    public static int choose_default_account = 2132017593;
    public static int choose_deposit_color = 2132017594;
    /**
     * choose_statement_status jumps to 2132017599 from choose_deposit_color at 2132017594, so
     * 2132017595 to 2132017598 are unused. choose_transfer_type then takes the next value,
     * 2132017600.
     */
    public static int choose_statement_status = 2132017599;
    public static int choose_transfer_type = 2132017600;
    public static int cif = 2132017601;
    public static int cif_copied_to_clipboard = 2132017602;
    public static int city = 2132017603;
    public static int city_village = 2132017604;
    public static int clone_request = 2132017608;
    public static int close = 2132017609;
    public static int close_conditions = 2132017610;
    public static int closed_account_statement_status = 2132017613;
    public static int closing_account_info = 2132017614;
    public static int code_not_found = 2132017615;
    public static int code_resend_message = 2132017616;
    /**
     * com_google_firebase_crashlytics_mapping_file_id is an int like every other field here; the
     * class stores only its number, 2132017617, and no text. It sits between code_resend_message
     * and combined_numbers because com_ sorts before comb.
     */
    public static int com_google_firebase_crashlytics_mapping_file_id = 2132017617;
    public static int combined_numbers = 2132017618;
    public static int coming_soon_message = 2132017620;
    public static int company_business = 2132017639;
    public static int condition_description = 2132017644;
    public static int condition_expire_date = 2132017645;
    public static int condition_less_details = 2132017646;
    public static int condition_limit = 2132017647;
    public static int condition_limit_holder = 2132017648;
    public static int condition_more_details = 2132017649;
    public static int condition_optional_signatures = 2132017650;
    public static int condition_required_signatures = 2132017651;
    public static int condition_stamp = 2132017652;
    public static int condition_stamp_optional_holder = 2132017653;
    public static int condition_stamper_holder = 2132017654;
    public static int conference_empty = 2132017665;
    /**
     * confirmPhoneNumber (2132017671) comes ahead of confirm_account_deposit_interest (2132017672)
     * because capital P sorts before the underscore. It is a different field from
     * confirm_mobile_number, which is at 2132017681.
     */
    public static int confirmPhoneNumber = 2132017671;
    public static int confirm_account_deposit_interest = 2132017672;
    public static int confirm_account_detail = 2132017673;
    public static int confirm_account_fee = 2132017674;
    public static int confirm_account_type = 2132017675;
    public static int confirm_amount_opening = 2132017676;
    public static int confirm_and_continue = 2132017677;
    public static int confirm_and_transfer = 2132017678;
    public static int confirm_interest_rate_paid = 2132017680;
    public static int confirm_mobile_number = 2132017681;
    public static int confirm_mobile_number_otp_message = 2132017682;
    public static int confirm_name = 2132017683;
    public static int confirm_open_account = 2132017684;
    public static int confirm_personal_information = 2132017685;
    public static int confirm_profit_day = 2132017686;
    public static int confirm_security = 2132017687;
    public static int connection_error = 2132017690;
    public static int contact_us = 2132017692;
    public static int copied_to_clipboard = 2132017693;
    public static int copy = 2132017694;
    public static int county = 2132017695;
    public static int create_account_screen = 2132017697;
    public static int create_new_payment_request = 2132017700;
    public static int create_passcode_message = 2132017701;
    public static int create_payment_request = 2132017702;
    public static int custom_sort_hint = 2132017703;
    public static int customer_report = 2132017704;
    public static int customization = 2132017706;
    public static int customization_description = 2132017707;
    public static int cvv2 = 2132017708;
    public static int daily_amount_loading = 2132017709;
    public static int daily_limitation = 2132017710;
    public static int date = 2132017711;
    public static int date_and_time = 2132017712;
    public static int date_from = 2132017713;
    public static int date_to = 2132017714;
    public static int dbn = 2132017715;
    public static int dbp = 2132017716;
    public static int deactivate_description = 2132017717;
    public static int deactivate_signature = 2132017718;
    /**
     * Java reserves default as a keyword, so no field can have that name; this one is default_, at
     * 2132017720. default_account_settings and the other default_* names sort after it because
     * default_ is a prefix of each of them.
     */
    public static int default_ = 2132017720;
    public static int default_account_settings = 2132017721;
    public static int default_account_text_holder = 2132017722;
    public static int default_description = 2132017723;
    public static int default_web_client_id = 2132017727;
    public static int delete = 2132017729;
    public static int delete_favorite_message = 2132017730;
    public static int delete_payment_request = 2132017731;
    public static int delete_report_row_message = 2132017733;
    /**
     * The seven camelCase names from depositAddedSuccessfully to depositType take 2132017735 to
     * 2132017741, all ahead of deposit_copied_to_clipboard at 2132017742, because capitals sort
     * before the underscore. depositNumber (2132017739) and deposit_number (2132017747) are
     * distinct fields, and so are depositType (2132017741) and deposit_type (2132017750).
     */
    public static int depositAddedSuccessfully = 2132017735;
    public static int depositAliasName = 2132017736;
    public static int depositDeletedSuccessfully = 2132017737;
    public static int depositEditedSuccessfully = 2132017738;
    public static int depositNumber = 2132017739;
    public static int depositOwner_holder = 2132017740;
    public static int depositType = 2132017741;
    public static int deposit_copied_to_clipboard = 2132017742;
    public static int deposit_holder = 2132017743;
    public static int deposit_iban_holder = 2132017744;
    public static int deposit_is_required = 2132017745;
    /**
     * The fields are neither final nor volatile. A reassignment made on one thread is guaranteed
     * visible to another only after a synchronizing action between them. The initial values are
     * published by class initialization, which completes before any thread can read a field.
     */
    public static int deposit_notification_channel_name = 2132017746;
    public static int deposit_number = 2132017747;
    public static int deposit_rule_title = 2132017748;
    public static int deposit_status_holder = 2132017749;
    public static int deposit_type = 2132017750;
    public static int deposited_cheques = 2132017751;
    public static int deposited_cheques_title = 2132017752;
    public static int deposits = 2132017753;
    public static int descending = 2132017755;
    /**
     * The destination_* names fill 2132017759 to 2132017789. Many come in pairs where the second
     * name adds _message, such as destination_amount_empty at 2132017764 and
     * destination_amount_empty_message at 2132017765. Because the base name is a prefix of its
     * partner, such a pair usually lands on consecutive numbers.
     */
    public static int destination = 2132017759;
    public static int destination_account = 2132017760;
    public static int destination_account_or_iban = 2132017763;
    public static int destination_amount_empty = 2132017764;
    public static int destination_amount_empty_message = 2132017765;
    public static int destination_amount_invalid = 2132017766;
    public static int destination_amount_invalid_message = 2132017767;
    public static int destination_card = 2132017768;
    public static int destination_card_empty_error = 2132017769;
    public static int destination_card_not_ayande = 2132017770;
    public static int destination_card_not_ayande_message = 2132017771;
    public static int destination_card_not_spported = 2132017772;
    public static int destination_card_not_spported_message = 2132017773;
    public static int destination_card_pan = 2132017774;
    public static int destination_description_holder = 2132017775;
    public static int destination_description_mandatory = 2132017776;
    public static int destination_destination_same_as_source = 2132017777;
    public static int destination_destination_same_as_source_message = 2132017778;
    public static int destination_empty = 2132017779;
    public static int destination_empty_message = 2132017780;
    public static int destination_iban_not_found = 2132017781;
    /**
     * destination_invalid (2132017782) and destination_invalid_message (2132017785) break the
     * consecutive-pair pattern. The two destination_invalid_iban fields sort between them because
     * i comes before m.
     */
    public static int destination_invalid = 2132017782;
    public static int destination_invalid_iban = 2132017783;
    public static int destination_invalid_iban_message = 2132017784;
    public static int destination_invalid_message = 2132017785;
    public static int destination_is_not_valid = 2132017786;
    public static int destination_is_required = 2132017787;
    public static int destination_name = 2132017788;
    public static int destination_reason_mandatory = 2132017789;
    public static int developer_option_is_enable = 2132017791;
    public static int dey = 2132017792;
    public static int dialog_info = 2132017797;
    /**
     * dialog_info is 2132017797, dialog_no is 2132017798 and dialog_yes is 2132017801. Nothing in
     * the numbers links a yes to its no; the two are only as close as their spellings.
     */
    public static int dialog_no = 2132017798;
    public static int dialog_yes = 2132017801;
    public static int disable_app_confirm = 2132017806;
    public static int document_creator_holder = 2132017807;
    public static int document_history_toolbar_holder = 2132017808;
    public static int document_serial = 2132017809;
    public static int dont_show_again = 2132017811;
    public static int dont_want_card = 2132017812;
    public static int download_barat = 2132017813;
    public static int download_latest_version = 2132017814;
    public static int download_placeholder = 2132017815;
    public static int downloading_barat_file = 2132017816;
    public static int downloading_file = 2132017817;
    public static int downloading_update_message = 2132017818;
    public static int drawer_close = 2132017819;
    public static int drawer_open = 2132017820;
    public static int driving_penalty = 2132017821;
    public static int due_date = 2132017823;
    public static int edit = 2132017825;
    public static int editFavoriteDeposit = 2132017826;
    public static int edit_deposit_number = 2132017827;
    public static int edit_destination = 2132017828;
    public static int edit_payment_request = 2132017829;
    public static int edit_payment_request_holder = 2132017830;
    public static int edit_rows = 2132017831;
    public static int eight_chars = 2132017833;
    public static int electricity = 2132017834;
    public static int electronic_barat = 2132017835;
    public static int empty_account_msg = 2132017841;
    public static int empty_bill_error = 2132017842;
    public static int empty_card_favorites = 2132017843;
    public static int empty_dashboard_message = 2132017847;
    public static int empty_national_code = 2132017848;
    public static int empty_page_message = 2132017849;
    public static int empty_request_done_msg = 2132017850;
    public static int empty_request_ready_msg = 2132017851;
    public static int empty_request_wait_msg = 2132017852;
    public static int empty_result_deposit_rule = 2132017853;
    public static int emulator_devices_message = 2132017854;
    public static int enroll_fingerprint_msg = 2132017858;
    /**
     * The enter_* fields run from enter at 2132017859 to enter_your_web_password at 2132017899, so
     * 38 fields share a span of 41 values. The three unused values are 2132017861, 2132017871 and
     * 2132017880.
     */
    public static int enter = 2132017859;
    public static int enter_amount_error = 2132017860;
    public static int enter_card_expire_month_error = 2132017862;
    public static int enter_card_expire_year_error = 2132017863;
    public static int enter_card_number = 2132017864;
    public static int enter_card_password_error = 2132017865;
    public static int enter_cheque_reject_reason = 2132017866;
    public static int enter_cheque_return_reason = 2132017867;
    public static int enter_correct_birth_date = 2132017868;
    public static int enter_cvv2_error = 2132017869;
    public static int enter_id_card_number = 2132017870;
    public static int enter_info_for_using_shahr_net = 2132017872;
    public static int enter_keylead = 2132017873;
    public static int enter_kilid_web = 2132017874;
    public static int enter_national_or_foreign_id = 2132017875;
    public static int enter_new_passcode = 2132017876;
    public static int enter_nid_to_use_keylead = 2132017877;
    public static int enter_old_passcode = 2132017878;
    public static int enter_otp = 2132017879;
    public static int enter_passcode = 2132017881;
    public static int enter_phone_foreign_description = 2132017882;
    public static int enter_phone_foreign_hint = 2132017883;
    public static int enter_phone_iranian_description = 2132017884;
    public static int enter_phone_iranian_hint = 2132017885;
    public static int enter_pichak = 2132017886;
    public static int enter_sakook = 2132017887;
    public static int enter_setting = 2132017888;
    public static int enter_shahr_net = 2132017889;
    public static int enter_valid_data_warning = 2132017890;
    public static int enter_with_biometric = 2132017891;
    public static int enter_your_comment = 2132017892;
    public static int enter_your_confirm_web_password = 2132017893;
    public static int enter_your_current_passcode = 2132017894;
    public static int enter_your_first_web_password = 2132017895;
    public static int enter_your_foreign_id = 2132017896;
    public static int enter_your_nid = 2132017897;
    public static int enter_your_text = 2132017898;
    public static int enter_your_web_password = 2132017899;
    public static int epk = 2132017900;
    /**
     * error is 2132017901 and error_in_downloading_file is 2132017910, leaving the eight values
     * 2132017902 to 2132017909 unused between them.
     */
    public static int error = 2132017901;
    public static int error_in_downloading_file = 2132017910;
    public static int error_uploading_avatar = 2132017916;
    public static int error_while_downloading = 2132017918;
    public static int esfand = 2132017919;
    public static int exit = 2132017921;
    public static int exit_app_action = 2132017922;
    public static int exit_dialog_message = 2132017923;
    public static int explanation_message_for_camera_and_read_permission = 2132017924;
    public static int explanation_message_for_camera_permission = 2132017925;
    public static int explanation_message_for_download_permission = 2132017926;
    public static int explanation_message_for_read_permission = 2132017927;
    public static int external_daily_transfer_title = 2132017929;
    public static int facilities = 2132017943;
    public static int factor_number = 2132017945;
    public static int failed_holder = 2132017946;
    public static int failure = 2132017949;
    public static int farsi = 2132017950;
    public static int farvardin = 2132017951;
    public static int favorite_cards = 2132017953;
    public static int favorite_deposits = 2132017954;
    public static int favorite_deposits_title = 2132017955;
    /**
     * filter_all, filter_deposit and filter_removal take the consecutive values 2132017971 to
     * 2132017973 in spelling order. Code must not treat the smallest as the default choice merely
     * because it comes first.
     */
    public static int filter_all = 2132017971;
    public static int filter_deposit = 2132017972;
    public static int filter_removal = 2132017973;
    public static int fingerprint_not_recognized = 2132017983;
    public static int finish = 2132017987;
    public static int finished = 2132017989;
    public static int firebase_database_url = 2132017990;
    public static int floor = 2132017993;
    public static int force_change_pass_hint = 2132017997;
    public static int force_update_message = 2132017998;
    public static int force_update_message_new = 2132017999;
    public static int foreign_customer_code = 2132018001;
    public static int from_date = 2132018006;
    public static int from_source = 2132018007;
    public static int gallery = 2132018008;
    public static int gas = 2132018009;
    /**
     * gcm_defaultSenderId mixes an underscore with a capital S. It still sorts between gas and
     * generate_pair_key_error because the first differing letter decides: c after a, and c before
     * e.
     */
    public static int gcm_defaultSenderId = 2132018010;
    public static int generate_pair_key_error = 2132018015;
    public static int generate_signature_keys_code = 2132018016;
    public static int generate_signature_keys_text = 2132018017;
    /**
     * get_info_from_Server_error is the only get_ name with a capital letter inside. Its place
     * before get_queue_data_error is settled at get_i against get_q, long before the capital S is
     * reached.
     */
    public static int get_info_from_Server_error = 2132018021;
    public static int get_queue_data_error = 2132018022;
    public static int get_update = 2132018023;
    public static int go_to_pishkhan = 2132018027;
    /**
     * google_api_key, google_app_id, google_crash_reporting_api_key and google_storage_bucket take
     * 2132018030 to 2132018033. Like firebase_database_url and project_id, they hold only an int
     * here; no key, address or identifier text is stored in this class.
     */
    public static int google_api_key = 2132018030;
    public static int google_app_id = 2132018031;
    public static int google_crash_reporting_api_key = 2132018032;
    public static int google_storage_bucket = 2132018033;
    public static int help = 2132018038;
    public static int hide = 2132018039;
    public static int history = 2132018041;
    public static int history_toolbar_holder = 2132018042;
    public static int home = 2132018043;
    public static int home_address_and_phone = 2132018044;
    public static int home_phone = 2132018045;
    public static int home_phone_number_hint = 2132018047;
    /**
     * The iban_* run covers 2132018050 to 2132018062 with 13 fields and no gap, and
     * id_card_code_number follows at 2132018065.
     */
    public static int iban_copied_to_clipboard = 2132018050;
    public static int iban_inquiry = 2132018051;
    public static int iban_inquiry_bank_name = 2132018052;
    public static int iban_inquiry_deposit_holder = 2132018053;
    public static int iban_inquiry_hint = 2132018054;
    public static int iban_inquiry_iban_holder = 2132018055;
    public static int iban_inquiry_result_name_holder = 2132018056;
    public static int iban_number = 2132018057;
    public static int iban_number_holder = 2132018058;
    public static int iban_or_card_account = 2132018059;
    public static int iban_or_deposit = 2132018060;
    public static int iban_or_deposit_number = 2132018061;
    public static int iban_result_not_found_message = 2132018062;
    public static int id_card_code_number = 2132018065;
    public static int im_foreign_customer = 2132018070;
    public static int im_iranian_customer = 2132018071;
    public static int in_progress = 2132018073;
    public static int inactivate_message = 2132018074;
    public static int inactivate_message_phone = 2132018075;
    public static int incomeAmount = 2132018076;
    public static int incorrect_phone_hint = 2132018077;
    public static int individual_business = 2132018079;
    public static int info_card = 2132018080;
    public static int info_card_message = 2132018081;
    public static int info_card_number = 2132018082;
    public static int info_close_account_validation = 2132018083;
    public static int info_hint_cheque_return_dialog = 2132018084;
    /**
     * info_p1, info_p2 and info_p3 take 2132018086 to 2132018088 in digit order. Since the fields
     * are not final and nothing ties them together, each use should name its field rather than
     * compute info_p1 plus an index.
     */
    public static int info_p1 = 2132018086;
    public static int info_p2 = 2132018087;
    public static int info_p3 = 2132018088;
    public static int input_opening_amount = 2132018089;
    public static int inquiry = 2132018090;
    public static int inquiry_deposit_owner = 2132018092;
    public static int inquiry_nid_holder = 2132018093;
    public static int inquiry_phone_holder = 2132018094;
    public static int inquiry_type = 2132018095;
    public static int install_from_secure_sources_message = 2132018096;
    public static int instant_pay = 2132018097;
    public static int internal_daily_transfer_title = 2132018098;
    /**
     * The invalid_* names cover 2132018099 to 2132018123 with 24 fields. The single unused value
     * in that span is 2132018115, between invalid_issue_date_error and invalid_pay_id_error.
     */
    public static int invalid_account_number = 2132018099;
    public static int invalid_address_error = 2132018100;
    public static int invalid_amount = 2132018101;
    public static int invalid_bill_code = 2132018102;
    public static int invalid_bill_id_error = 2132018103;
    public static int invalid_birthdate_error = 2132018104;
    public static int invalid_card_info = 2132018105;
    public static int invalid_card_number_error = 2132018106;
    public static int invalid_card_serial_error = 2132018107;
    public static int invalid_cheque_series_serial = 2132018108;
    public static int invalid_code_message = 2132018109;
    public static int invalid_customer_number = 2132018110;
    public static int invalid_description = 2132018111;
    public static int invalid_foreign_id = 2132018112;
    public static int invalid_input = 2132018113;
    public static int invalid_issue_date_error = 2132018114;
    public static int invalid_pay_id_error = 2132018116;
    public static int invalid_phone_error = 2132018117;
    public static int invalid_plaque = 2132018118;
    public static int invalid_postal_code_error = 2132018119;
    public static int invalid_postal_code_try_again = 2132018120;
    public static int invalid_sayyad_code_scanned = 2132018121;
    public static int invalid_serial_number = 2132018122;
    public static int invalid_signature_try_again = 2132018123;
    public static int invitation_code_copied = 2132018124;
    public static int invitation_msg_1 = 2132018125;
    public static int invitation_msg_2 = 2132018126;
    public static int invite_friends = 2132018127;
    public static int invite_friends_to_ayandeh = 2132018128;
    /**
     * invite_friends_to_ayandeh_noSpace (2132018129) directly follows invite_friends_to_ayandeh
     * (2132018128). The suffix makes it a separate field, so each caller must pick the exact one
     * it means.
     */
    public static int invite_friends_to_ayandeh_noSpace = 2132018129;
    public static int invoice_id = 2132018131;
    public static int invoice_total_price = 2132018132;
    public static int iran_mobile_code = 2132018133;
    public static int isItYourMobile = 2132018139;
    public static int issue_city_not_selected = 2132018141;
    public static int issue_date_empty_error = 2132018142;
    public static int issue_region_empty_error = 2132018143;
    public static int issue_state_empty_error = 2132018144;
    public static int it_is_your_turn_please_wait = 2132018146;
    public static int job = 2132018148;
    public static int job_type = 2132018150;
    public static int keylead_description = 2132018158;
    public static int khordad = 2132018160;
    public static int kilid_login_header = 2132018161;
    public static int kilid_web = 2132018162;
    public static int language = 2132018163;
    public static int last_update_holder = 2132018165;
    public static int latest_version_installed_message = 2132018166;
    public static int limitation_external = 2132018180;
    public static int limitation_internal = 2132018181;
    public static int living_block = 2132018182;
    public static int living_city = 2132018183;
    public static int living_city_village = 2132018184;
    public static int living_locality = 2132018185;
    public static int living_place_address = 2132018186;
    public static int living_state = 2132018187;
    public static int living_street = 2132018188;
    public static int loading_message = 2132018190;
    public static int loading_msg = 2132018191;
    /**
     * The fourteen loan_* fields take the unbroken run 2132018192 to 2132018205.
     * local_password_expire_message follows at 2132018206 because loa sorts before loc.
     */
    public static int loan_account_number = 2132018192;
    public static int loan_account_owner = 2132018193;
    public static int loan_amount = 2132018194;
    public static int loan_choose_account_title = 2132018195;
    public static int loan_description_holder = 2132018196;
    public static int loan_detail_key_holder = 2132018197;
    public static int loan_detail_view_account_list_desc = 2132018198;
    public static int loan_detail_view_invalid_payable_amount = 2132018199;
    public static int loan_finish_message = 2132018200;
    public static int loan_iban = 2132018201;
    public static int loan_number = 2132018202;
    public static int loan_owner_name = 2132018203;
    public static int loan_pay_amount = 2132018204;
    public static int loan_unpaid_amount = 2132018205;
    /**
     * The lock_* fields hold 2132018208 to 2132018211. login follows at 2132018212 because, after
     * the shared lo, c sorts before g.
     */
    public static int local_password_expire_message = 2132018206;
    public static int locality = 2132018207;
    public static int lock_confirm_message = 2132018208;
    public static int lock_msg_mandatory_to_enter_code = 2132018209;
    public static int lock_msg_welcome = 2132018210;
    public static int lock_time_remaining = 2132018211;
    public static int login = 2132018212;
    public static int login_header = 2132018213;
    public static int login_limitation = 2132018214;
    public static int logout_vtm = 2132018215;
    /**
     * mehr jumps to 2132018315, while logout_vtm is at 2132018215. The 99 values 2132018216 to
     * 2132018314 are not used by any field in this class.
     */
    public static int mehr = 2132018315;
    public static int message_amount_deposit_holder = 2132018319;
    public static int message_amount_removal_holder = 2132018320;
    public static int message_balance_holder = 2132018321;
    public static int message_deposit_holder = 2132018322;
    public static int messages = 2132018323;
    /**
     * mobile (2132018329), mobileNumber (2132018330) and mobile_number (2132018331) are three
     * distinct fields on consecutive numbers. The bare name comes first, then the capital N, then
     * the underscore. The mobile_number_* variants continue from 2132018332.
     */
    public static int mobile = 2132018329;
    public static int mobileNumber = 2132018330;
    public static int mobile_number = 2132018331;
    public static int mobile_number_confirmation_message = 2132018332;
    public static int mobile_number_empty_error = 2132018333;
    public static int mobile_number_is_invalid = 2132018334;
    public static int mobile_number_is_not_valid = 2132018335;
    public static int modern_term_and_conditions = 2132018336;
    public static int month = 2132018337;
    public static int mordad = 2132018338;
    public static int more_actions = 2132018339;
    public static int more_details = 2132018340;
    /**
     * municipality at 2132018458 comes 118 after more_details at 2132018340, so the 117 values
     * between them are unused here.
     */
    public static int municipality = 2132018458;
    public static int name = 2132018460;
    public static int name_shahab_alert = 2132018461;
    public static int name_title = 2132018462;
    public static int national_card_serial = 2132018463;
    public static int new_address_card_title = 2132018470;
    public static int next = 2132018473;
    public static int nid_deposits_holder = 2132018475;
    public static int nid_or_national_number = 2132018476;
    public static int no_app_to_open_pdf = 2132018480;
    public static int no_data_to_show = 2132018481;
    public static int no_deposit_found = 2132018482;
    public static int no_information = 2132018484;
    public static int no_information_to_show = 2132018485;
    public static int no_message_found = 2132018487;
    public static int no_msg_from_server = 2132018488;
    public static int no_network_available = 2132018489;
    public static int no_payment_method_found = 2132018490;
    public static int no_request_found = 2132018491;
    public static int no_wage = 2132018494;
    public static int not_found = 2132018495;
    public static int not_signed = 2132018497;
    public static int note = 2132018498;
    public static int note_holder = 2132018499;
    public static int notif_permission_rationale = 2132018500;
    public static int number_copy_success = 2132018501;
    /**
     * on_boarding_desc_1 to _3 (2132018507 to 2132018509) and onboarding_tutorial_title_1 to _4
     * (2132018510 to 2132018513) are spelled differently and so form two separate groups. The
     * underscore after on places the first group ahead of onb.
     */
    public static int on_boarding_desc_1 = 2132018507;
    public static int on_boarding_desc_2 = 2132018508;
    public static int on_boarding_desc_3 = 2132018509;
    public static int onboarding_tutorial_title_1 = 2132018510;
    public static int onboarding_tutorial_title_2 = 2132018511;
    public static int onboarding_tutorial_title_3 = 2132018512;
    public static int onboarding_tutorial_title_4 = 2132018513;
    public static int one_month_before = 2132018514;
    public static int one_or_more_rows_contain_errors = 2132018516;
    public static int ongoing = 2132018517;
    public static int ope = 2132018518;
    public static int open_account_accepted_message = 2132018519;
    public static int open_account_completion_title = 2132018520;
    public static int open_account_confirm_title = 2132018521;
    public static int open_account_confirm_title_card = 2132018522;
    public static int open_account_title = 2132018523;
    public static int opening_description_message = 2132018524;
    public static int optional_invitation_code_entering = 2132018526;
    public static int optional_update_message = 2132018527;
    public static int optional_update_message_new = 2132018528;
    /**
     * order and its four suffixed forms take 2132018529 to 2132018533 in alphabetical order: high
     * 2132018530, low 2132018531, medium 2132018532, off 2132018533. The numbers therefore do not
     * rank high above medium above low, and comparing them says nothing about level.
     */
    public static int order = 2132018529;
    public static int order_high = 2132018530;
    public static int order_low = 2132018531;
    public static int order_medium = 2132018532;
    public static int order_off = 2132018533;
    public static int ordibehesht = 2132018534;
    public static int other_services = 2132018535;
    public static int others = 2132018536;
    public static int otp = 2132018537;
    public static int otp_code_hint = 2132018538;
    public static int otp_description = 2132018539;
    /**
     * The passcode_* messages run from 2132018545 to 2132018551 without a gap. passcode_wrong
     * (2132018549) sits directly before passcode_wrong_last_try and passcode_wrong_wait_holder
     * because it is a prefix of both.
     */
    public static int passcode_back_double_tap_confirm_message = 2132018545;
    public static int passcode_not_acceptable = 2132018546;
    public static int passcode_not_same = 2132018547;
    public static int passcode_retry_error = 2132018548;
    public static int passcode_wrong = 2132018549;
    public static int passcode_wrong_last_try = 2132018550;
    public static int passcode_wrong_wait_holder = 2132018551;
    public static int password_requirements = 2132018554;
    /**
     * The pay_* names, ending with pay_via_gateway at 2132018568, come before
     * paya_done_warning_message (2132018569) and payid_placeholder (2132018570). The underscore
     * sorts before a, and a before i. payment_conditions then continues at 2132018571.
     */
    public static int pay = 2132018560;
    public static int pay_debt = 2132018561;
    public static int pay_id = 2132018562;
    public static int pay_id_empty_error = 2132018563;
    public static int pay_id_empty_error_in_row = 2132018564;
    public static int pay_id_empty_error_in_row_message = 2132018565;
    public static int pay_loan = 2132018566;
    public static int pay_success = 2132018567;
    public static int pay_via_gateway = 2132018568;
    public static int paya_done_warning_message = 2132018569;
    public static int payid_placeholder = 2132018570;
    public static int payment_conditions = 2132018571;
    public static int payment_desc_placeholder = 2132018572;
    public static int payment_error_holder = 2132018573;
    public static int payment_long_error_holder = 2132018574;
    /**
     * payment_request is 2132018575 and the payment_request_* variants follow from 2132018576.
     * 2132018580 is skipped between payment_request_details and
     * payment_request_inquiry_wait_message.
     */
    public static int payment_request = 2132018575;
    public static int payment_request_destination_template = 2132018576;
    public static int payment_request_detail_title_request_number = 2132018577;
    public static int payment_request_detail_title_update = 2132018578;
    public static int payment_request_details = 2132018579;
    public static int payment_request_inquiry_wait_message = 2132018581;
    public static int payment_request_sign_or_pay_success_message = 2132018582;
    public static int payment_request_unsign_success_message = 2132018583;
    public static int payment_type = 2132018584;
    public static int permission_denied_for_bill_payment_requests = 2132018586;
    public static int permission_denied_for_create_payment_requests = 2132018587;
    public static int permission_denied_for_statement = 2132018588;
    public static int permission_denied_for_tashilat = 2132018589;
    public static int permission_denied_for_view_payment_requests = 2132018590;
    public static int personalization_header = 2132018591;
    public static int personalize = 2132018592;
    public static int phone = 2132018593;
    public static int phone_bill = 2132018594;
    public static int phone_confirm_holder = 2132018595;
    public static int phone_empty_error = 2132018596;
    public static int phone_hint = 2132018597;
    public static int phone_invalid_error = 2132018598;
    public static int phone_number = 2132018599;
    public static int phone_number_empty_error = 2132018600;
    public static int phone_sent_hint_holder = 2132018602;
    public static int phone_sent_hint_holder_bottom_sheet = 2132018603;
    public static int pichak_cheque_inquiry_result = 2132018606;
    public static int pichak_system = 2132018615;
    public static int please_wait_with_dots = 2132018618;
    public static int pls_select_account = 2132018619;
    public static int points = 2132018622;
    public static int postal_code = 2132018624;
    public static int postal_code_empty_error = 2132018625;
    /**
     * press_back_again_to_exit at 2132018743 follows postal_code_empty_error at 2132018625. The
     * 117 values 2132018626 to 2132018742 belong to no field in this class.
     */
    public static int press_back_again_to_exit = 2132018743;
    public static int press_back_to_end_call = 2132018744;
    public static int previous = 2132018745;
    public static int proceed = 2132018746;
    public static int processing = 2132018747;
    public static int processing_holder = 2132018748;
    public static int profile_cif_holder = 2132018750;
    public static int profile_cifs_holder = 2132018751;
    public static int project_id = 2132018766;
    public static int public_key = 2132018767;
    /**
     * public_key_description_answer_1 to _6 take 2132018768 to 2132018773, and question_1 to _6
     * take 2132018774 to 2132018779, because answer sorts before question. Each answer number is
     * six below its question, for example 2132018768 against 2132018774 for the first pair. That
     * spacing holds only while both runs stay complete and consecutive.
     */
    public static int public_key_description_answer_1 = 2132018768;
    public static int public_key_description_answer_2 = 2132018769;
    public static int public_key_description_answer_3 = 2132018770;
    public static int public_key_description_answer_4 = 2132018771;
    public static int public_key_description_answer_5 = 2132018772;
    public static int public_key_description_answer_6 = 2132018773;
    public static int public_key_description_question_1 = 2132018774;
    public static int public_key_description_question_2 = 2132018775;
    public static int public_key_description_question_3 = 2132018776;
    public static int public_key_description_question_4 = 2132018777;
    public static int public_key_description_question_5 = 2132018778;
    public static int public_key_description_question_6 = 2132018779;
    /**
     * public_key_fingerprint (2132018780) follows the question run because, after public_key_, the
     * letter f comes after d.
     */
    public static int public_key_fingerprint = 2132018780;
    public static int qr_cod_scanner = 2132018781;
    public static int qr_error_while_scanning = 2132018782;
    public static int read_rules_conditions = 2132018785;
    public static int ready_to_pay = 2132018786;
    public static int reason = 2132018787;
    public static int receipt_text_holder = 2132018788;
    public static int receipt_title = 2132018789;
    /**
     * The four receive_card_* fields take 2132018790 to 2132018793. receiver_item_counter follows
     * at 2132018794 because receive_ sorts before receiver.
     */
    public static int receive_card_address_error = 2132018790;
    public static int receive_card_another_address_supporting_text = 2132018791;
    public static int receive_card_at_another_address = 2132018792;
    public static int receive_card_at_home_address = 2132018793;
    public static int receiver_item_counter = 2132018794;
    public static int receiver_name = 2132018795;
    public static int record = 2132018796;
    public static int reenter_new_passcode = 2132018797;
    public static int reenter_passcode = 2132018798;
    /**
     * ref_code (2132018799) and reference_code_holder (2132018801) are different fields two apart.
     * ref_ comes before refe because the underscore sorts before e.
     */
    public static int ref_code = 2132018799;
    public static int reference_code_holder = 2132018801;
    public static int reference_copied_to_clipboard = 2132018802;
    public static int reference_number = 2132018803;
    public static int refresh_payment_request = 2132018804;
    public static int region_hint = 2132018805;
    public static int register = 2132018806;
    public static int register_accept_rules = 2132018807;
    public static int register_and_save = 2132018810;
    public static int register_cheque_success_message = 2132018812;
    public static int register_finished_message = 2132018818;
    public static int register_lock_msg = 2132018819;
    public static int register_national_code_hint = 2132018820;
    public static int register_national_code_registration = 2132018821;
    public static int register_national_code_registration_foreign = 2132018822;
    public static int register_national_code_success_msg = 2132018823;
    public static int register_national_code_sys_error = 2132018824;
    public static int register_national_code_view_invalid_national_code_msg = 2132018825;
    /**
     * The register_* names climb to register_view_rules at 2132018844. registration follows at
     * 2132018845 because, after regist, e sorts before r, which places every register name ahead
     * of it.
     */
    public static int register_payment_request_index_text_holder = 2132018826;
    public static int register_retry_take_image = 2132018829;
    public static int register_select_deposit = 2132018831;
    public static int register_start_description = 2132018833;
    public static int register_start_title = 2132018834;
    public static int register_success_info_active = 2132018835;
    public static int register_success_message_holder = 2132018836;
    public static int register_user = 2132018838;
    public static int register_video_challenge_done_hint = 2132018839;
    public static int register_video_challenge_header = 2132018840;
    public static int register_video_sign_done_hint = 2132018841;
    public static int register_video_sign_header = 2132018842;
    public static int register_view_rules = 2132018844;
    public static int registration = 2132018845;
    public static int registration_invitation_page_branch_title = 2132018846;
    public static int registration_invitation_page_title = 2132018847;
    public static int rejection = 2132018850;
    public static int remained = 2132018851;
    public static int remote_activation = 2132018852;
    public static int remote_activation_intro_one = 2132018853;
    public static int remote_activation_intro_three = 2132018854;
    public static int remote_activation_intro_two = 2132018855;
    public static int remote_activation_introduction_description = 2132018856;
    public static int remote_activation_registered = 2132018857;
    public static int removal_notification_channel_name = 2132018860;
    public static int repeat_transaction = 2132018863;
    public static int repeat_web_password = 2132018864;
    public static int request_card_pin_otp = 2132018866;
    public static int request_chequebook = 2132018867;
    public static int request_confirmed_successfully = 2132018868;
    public static int request_copy_msg = 2132018869;
    public static int request_denied = 2132018870;
    public static int request_for_required_permission = 2132018873;
    public static int request_for_required_permission_video = 2132018874;
    public static int request_payment_id = 2132018875;
    public static int request_reason = 2132018876;
    public static int request_reason_holder = 2132018877;
    public static int request_submitted = 2132018878;
    public static int request_video_call = 2132018880;
    public static int request_video_description = 2132018881;
    public static int required_sign_holder = 2132018882;
    /**
     * The four retrofit_* fields hold 2132018886 to 2132018889. The last two differ only by a
     * suffix, so a caller must name the exact variant it wants.
     */
    public static int retrofit_forbidden_inactive_key = 2132018886;
    public static int retrofit_server_err = 2132018887;
    public static int retrofit_server_not_found = 2132018888;
    public static int retrofit_server_not_found_post_registration = 2132018889;
    public static int retry = 2132018890;
    public static int retry_message = 2132018891;
    /**
     * retry_rows_holder (2132018892) and retry_rows_holder_template (2132018893) are neighbours
     * with different numbers. rial follows at 2132018896, after two unused values.
     */
    public static int retry_rows_holder = 2132018892;
    public static int retry_rows_holder_template = 2132018893;
    public static int rial = 2132018896;
    public static int rooted_devices_message = 2132018897;
    public static int row = 2132018898;
    public static int rules = 2132018900;
    public static int rules_conditions = 2132018901;
    public static int rules_conditions_desc = 2132018902;
    public static int sakook_not_registered_title = 2132018904;
    public static int same_password_error = 2132018906;
    public static int save = 2132018909;
    public static int save_change_warning = 2132018910;
    public static int save_changes = 2132018911;
    public static int save_cheque = 2132018912;
    public static int save_deposit = 2132018913;
    public static int save_digital_signatrue = 2132018914;
    public static int save_success = 2132018915;
    public static int saving_payment_request = 2132018916;
    public static int sayyad_id_help_info = 2132018917;
    public static int sayyad_multiple_names_hint = 2132018919;
    public static int sayyad_number_16_length = 2132018921;
    public static int sayyad_number_inquiry = 2132018922;
    public static int sayyad_single_name_hint = 2132018923;
    public static int scan_barcode = 2132018924;
    public static int scan_bill_barcode_prompt = 2132018925;
    public static int scan_cheque_barcode = 2132018926;
    public static int search_empty = 2132018931;
    /**
     * The eight sejam_* fields fill 2132018938 to 2132018945 without a gap, and select follows at
     * 2132018946.
     */
    public static int security = 2132018936;
    public static int sejam_deposit_holder = 2132018938;
    public static int sejam_description = 2132018939;
    public static int sejam_no_payment_method_found = 2132018940;
    public static int sejam_permissions_message = 2132018941;
    public static int sejam_select_account_message = 2132018942;
    public static int sejam_select_deposit = 2132018943;
    public static int sejam_select_deposit_error = 2132018944;
    public static int sejam_title = 2132018945;
    /**
     * select_account (2132018947) is followed by select_account_deposit_interest at 2132018950,
     * leaving 2132018948 and 2132018949 unused. Further down, 2132018962 to 2132018964 go unused
     * after select_card_address_title.
     */
    public static int select = 2132018946;
    public static int select_account = 2132018947;
    public static int select_account_deposit_interest = 2132018950;
    public static int select_account_detail_hint = 2132018951;
    public static int select_account_detail_title = 2132018952;
    public static int select_account_hint = 2132018953;
    public static int select_account_opening_amount_wage = 2132018954;
    public static int select_account_opening_wage = 2132018955;
    public static int select_account_type_hint = 2132018956;
    public static int select_account_type_title = 2132018957;
    public static int select_account_withdraw_wage = 2132018958;
    public static int select_birth_certificate_date = 2132018959;
    public static int select_birth_date = 2132018960;
    public static int select_card_address_title = 2132018961;
    public static int select_day = 2132018965;
    public static int select_day_title = 2132018966;
    public static int select_deposit = 2132018967;
    public static int select_destination = 2132018968;
    public static int select_destination_to_close_account = 2132018969;
    public static int select_end_date = 2132018970;
    public static int select_language = 2132018971;
    public static int select_reason = 2132018972;
    public static int select_reason_to_close_account = 2132018973;
    public static int select_start_date = 2132018974;
    public static int select_state_and_city = 2132018975;
    public static int select_your_city = 2132018976;
    public static int select_your_state = 2132018977;
    public static int seller = 2132018981;
    public static int send_activation_sms = 2132018982;
    public static int send_code_again = 2132018983;
    public static int send_request = 2132018985;
    /**
     * set_default_account (2132018987) through set_web_password_success_msg (2132018997) are
     * contiguous. setting_default_account_description follows at 2132018998 because set_ sorts
     * before sett.
     */
    public static int set_default_account = 2132018987;
    public static int set_default_account_description = 2132018988;
    public static int set_web_password = 2132018989;
    public static int set_web_password_desc_1 = 2132018990;
    public static int set_web_password_desc_2 = 2132018991;
    public static int set_web_password_empty_error = 2132018992;
    public static int set_web_password_general_error = 2132018993;
    public static int set_web_password_password_and_confirm_must_be_same = 2132018994;
    public static int set_web_password_regex_error = 2132018995;
    public static int set_web_password_regex_hint = 2132018996;
    public static int set_web_password_success_msg = 2132018997;
    public static int setting_default_account_description = 2132018998;
    public static int setting_favorites_description = 2132018999;
    public static int settings = 2132019000;
    /**
     * shahrNet (2132019003) comes before shahrivar (2132019004) because capital N (code 78) sorts
     * ahead of lowercase i (code 105). The same rule places shebaNumberWithoutIR (2132019011)
     * ahead of sheba_code (2132019012).
     */
    public static int shahrNet = 2132019003;
    public static int shahrivar = 2132019004;
    public static int shaparak_statement_report = 2132019005;
    public static int share = 2132019006;
    public static int share_chooser_title = 2132019007;
    public static int share_intent_not_resolve = 2132019008;
    public static int share_invitation_code = 2132019009;
    public static int share_transaction_details = 2132019010;
    public static int shebaNumberWithoutIR = 2132019011;
    public static int sheba_code = 2132019012;
    public static int sheba_number = 2132019013;
    public static int show_barat = 2132019015;
    public static int show_singed_barat = 2132019016;
    /**
     * The sign_* names come before signature_* because the underscore sorts before a, so
     * sign_success at 2132019026 directly precedes signature_clear at 2132019027. For the same
     * reason, signer_unknown (2132019036) comes before signers (2132019037).
     */
    public static int sign = 2132019019;
    public static int sign_cheque = 2132019020;
    public static int sign_dashboard = 2132019021;
    public static int sign_key_not_activated_message = 2132019024;
    public static int sign_not_activated_message = 2132019025;
    public static int sign_success = 2132019026;
    public static int signature_clear = 2132019027;
    public static int signature_confirm = 2132019028;
    public static int signature_draw = 2132019029;
    public static int signature_image = 2132019030;
    public static int signature_image_hint_bullet_1 = 2132019031;
    public static int signature_image_hint_bullet_2 = 2132019032;
    public static int signature_invalid_wait_message = 2132019033;
    public static int signature_not_valid = 2132019034;
    public static int signature_repeat = 2132019035;
    public static int signer_unknown = 2132019036;
    public static int signers = 2132019037;
    public static int sms_hint = 2132019039;
    /**
     * The sort_* fields run from 2132019040 to 2132019048 in spelling order. sort_default
     * (2132019046) therefore sits between sort_by_payment_request_count and sort_name, not first,
     * and its number says nothing about which option is the default.
     */
    public static int sort_amount = 2132019040;
    public static int sort_by_balance = 2132019041;
    public static int sort_by_cif = 2132019042;
    public static int sort_by_custom = 2132019043;
    public static int sort_by_deposit_type = 2132019044;
    public static int sort_by_payment_request_count = 2132019045;
    public static int sort_default = 2132019046;
    public static int sort_name = 2132019047;
    public static int sort_status = 2132019048;
    public static int source = 2132019049;
    public static int source_card = 2132019050;
    public static int source_card_pan = 2132019051;
    public static int special_words = 2132019052;
    /**
     * stampAmount (2132019053) comes before stamper (2132019054) because capital A sorts ahead of
     * lowercase e. The two are separate entries despite the shared stamp prefix.
     */
    public static int stampAmount = 2132019053;
    public static int stamper = 2132019054;
    public static int star_character = 2132019055;
    public static int state = 2132019056;
    public static int state_not_selected = 2132019058;
    /**
     * statement (2132019061) and statements (2132019070) differ by one letter but are nine apart.
     * The eight statement_* fields sit between them because the underscore sorts before s.
     */
    public static int statement = 2132019061;
    public static int statement_amount_holder = 2132019062;
    public static int statement_availableBalance_label = 2132019063;
    public static int statement_effectiveBalance_label = 2132019064;
    public static int statement_header = 2132019065;
    public static int statement_list_is_empty = 2132019066;
    public static int statement_owner_name_label = 2132019067;
    public static int statement_report = 2132019068;
    public static int statement_transaction_balance_holder = 2132019069;
    public static int statements = 2132019070;
    public static int status = 2132019071;
    public static int street = 2132019073;
    public static int submit_cheque = 2132019074;
    public static int submit_request = 2132019075;
    public static int success_holder = 2132019076;
    public static int successful = 2132019077;
    public static int successful_sign = 2132019079;
    public static int summary_text_holder = 2132019080;
    public static int take_picture_to_continue = 2132019085;
    public static int tax = 2132019086;
    public static int term_and_conditions = 2132019089;
    public static int text_250_char = 2132019090;
    public static int the_income_amount_should_be_greater_than = 2132019091;
    public static int timeout_message = 2132019092;
    public static int tir = 2132019094;
    public static int title = 2132019095;
    public static int title_birth_certificate_fragment = 2132019097;
    public static int title_inquiry_vtm = 2132019102;
    public static int title_open_account_rules = 2132019104;
    public static int title_withdrawal_auth_input_account_no = 2132019109;
    public static int title_withdrawal_auth_input_customer_no = 2132019110;
    public static int title_withdrawal_auth_not_found_account = 2132019111;
    public static int title_withdrawal_auth_rules = 2132019112;
    public static int title_withdrawal_auth_select_account = 2132019113;
    /**
     * to_date (2132019114) and to_destination (2132019115) come before today (2132019117) because
     * to_ sorts before tod. 2132019116 is unused.
     */
    public static int to_date = 2132019114;
    public static int to_destination = 2132019115;
    public static int today = 2132019117;
    public static int too_much_wrong_pass_app_locked = 2132019119;
    /**
     * tracking_code (2132019126) and tracking_number (2132019127) are adjacent but distinct
     * fields.
     */
    public static int tracking_code = 2132019126;
    public static int tracking_number = 2132019127;
    public static int transaction_details = 2132019128;
    public static int transaction_notification_group_name = 2132019129;
    public static int transaction_status = 2132019130;
    public static int transfer_confirm = 2132019131;
    public static int transfer_confirmation = 2132019132;
    public static int transfer_info = 2132019134;
    public static int transfer_rejection = 2132019135;
    /**
     * transfer_type (2132019136) is followed by seven suffixed kinds at 2132019137 to 2132019143
     * in alphabetical order, so transfer_type_unknown comes last only because u is the latest
     * first letter among the suffixes.
     */
    public static int transfer_type = 2132019136;
    public static int transfer_type_bill = 2132019137;
    public static int transfer_type_cheque = 2132019138;
    public static int transfer_type_internal = 2132019139;
    public static int transfer_type_paya = 2132019140;
    public static int transfer_type_pol = 2132019141;
    public static int transfer_type_satna = 2132019142;
    public static int transfer_type_unknown = 2132019143;
    public static int transferred_cheque_not_found = 2132019144;
    public static int try_again = 2132019145;
    /**
     * tutorial_description_1 to _6 take 2132019146 to 2132019151, and tutorial_title_1 to _6 take
     * 2132019152 to 2132019157, so each title is six above its description. As with the public_key
     * runs, that spacing lasts only while both runs stay complete.
     */
    public static int tutorial_description_1 = 2132019146;
    public static int tutorial_description_2 = 2132019147;
    public static int tutorial_description_3 = 2132019148;
    public static int tutorial_description_4 = 2132019149;
    public static int tutorial_description_5 = 2132019150;
    public static int tutorial_description_6 = 2132019151;
    public static int tutorial_title_1 = 2132019152;
    public static int tutorial_title_2 = 2132019153;
    public static int tutorial_title_3 = 2132019154;
    public static int tutorial_title_4 = 2132019155;
    public static int tutorial_title_5 = 2132019156;
    public static int tutorial_title_6 = 2132019157;
    /**
     * The type_* entries are sparse: type_ayande_saz is 2132019159, type_current 2132019161, then
     * type_loan jumps to 2132019166, leaving four unused values. type_of_job (2132019168) lands
     * between type_long_term and type_saving.
     */
    public static int type_ayande_saz = 2132019159;
    public static int type_current = 2132019161;
    public static int type_loan = 2132019166;
    public static int type_long_term = 2132019167;
    public static int type_of_job = 2132019168;
    public static int type_saving = 2132019169;
    public static int type_short_term = 2132019170;
    public static int understood = 2132019172;
    public static int uninitialized_security_error = 2132019173;
    public static int unit = 2132019174;
    public static int unknown = 2132019175;
    public static int unlimited = 2132019176;
    /**
     * unlock_any, unlock_both, unlock_only_fingerprint, unlock_only_passcode and unlock_type hold
     * 2132019177 to 2132019181 in that alphabetical order. Their relative numbers reflect spelling
     * only.
     */
    public static int unlock_any = 2132019177;
    public static int unlock_both = 2132019178;
    public static int unlock_only_fingerprint = 2132019179;
    public static int unlock_only_passcode = 2132019180;
    public static int unlock_type = 2132019181;
    public static int unseen_holder = 2132019182;
    public static int unset_phone = 2132019183;
    public static int unset_signature = 2132019184;
    public static int unsign_success = 2132019185;
    public static int unsuccessful = 2132019186;
    public static int update = 2132019187;
    public static int update_complete = 2132019188;
    public static int update_to_use_feature_message = 2132019189;
    public static int updating = 2132019190;
    /**
     * using_iban_deposit_number at 2132019215 follows updating at 2132019190, leaving the 24
     * values 2132019191 to 2132019214 unused here.
     */
    public static int using_iban_deposit_number = 2132019215;
    public static int using_identity_information = 2132019216;
    public static int version_holder = 2132019220;
    public static int video_call = 2132019222;
    public static int view_barat = 2132019226;
    public static int view_details = 2132019227;
    public static int view_help = 2132019228;
    public static int view_loan_details = 2132019229;
    public static int wage = 2132019231;
    public static int wage_amount_withdraw_from_which_account = 2132019232;
    public static int wait_message = 2132019233;
    public static int wait_message_signing_barat = 2132019234;
    public static int wait_title = 2132019235;
    public static int wait_to_perform_request = 2132019236;
    public static int waiting_for_sign = 2132019237;
    public static int waiting_holder = 2132019238;
    public static int waiting_queue_holder = 2132019239;
    public static int waiting_to_sign = 2132019240;
    public static int warning = 2132019241;
    public static int water = 2132019242;
    public static int weak_pass_code = 2132019243;
    public static int web_activation_text = 2132019244;
    /**
     * web_activation_url holds the int 2132019245, between web_activation_text and web_password.
     * No address is stored in this class.
     */
    public static int web_activation_url = 2132019245;
    public static int web_password = 2132019246;
    public static int web_password_description = 2132019247;
    public static int web_password_enter = 2132019248;
    public static int web_password_repeat = 2132019249;
    public static int what_is_public_key = 2132019250;
    public static int what_is_strong_password = 2132019251;
    public static int without_description = 2132019252;
    public static int write_account_number = 2132019253;
    public static int write_customer_number = 2132019254;
    public static int wrong_date = 2132019255;
    public static int year = 2132019258;
    public static int your_invitation_code = 2132019261;
    /**
     * The your_pass_is_* levels sort as acceptable 2132019262, medium 2132019263, strong
     * 2132019264, unacceptable 2132019265 and weak 2132019266. Numeric order is therefore not
     * strength order, and comparing these numbers must not stand in for comparing strengths.
     */
    public static int your_pass_is_acceptable = 2132019262;
    public static int your_pass_is_medium = 2132019263;
    public static int your_pass_is_strong = 2132019264;
    public static int your_pass_is_unacceptable = 2132019265;
    /**
     * your_pass_is_weak carries the largest number in the table, 2132019266, which is 15464381
     * below Integer.MAX_VALUE (2147483647). The table spans 2114 values from 2132017153, and with
     * 1112 fields at least 1002 of those values are used by no field here.
     */
    public static int your_pass_is_weak = 2132019266;
}
