/*
 * Holds integer drawable resource IDs as public static fields, one per name, for code that passes
 * them wherever Android expects a drawable ID. Most fields get integer literals. The last six copy
 * their values from the generated R.drawable class when this class is initialized. None of the
 * fields is final, so each read fetches the current value at run time instead of being inlined by
 * the Java compiler, and nothing here stops code from reassigning one.
 */
package unnamed;

/**
 * Every member is static and is read through the class name; being abstract, the class cannot be
 * instantiated with new.
 */
public abstract class DrawableIds {
    /**
     * From here down to white_rect, the literal-valued fields are listed in ASCII order of their
     * names, and their values strictly increase in that same order. Each literal is therefore
     * larger than the one above it, and no two of these fields share a value. Checking a newly
     * added literal against its neighbours by name keeps that rule.
     */
    public static int accent_divider = 2131231036;

    public static int account_type_indicator = 2131231040;

    /**
     * The underscore (0x5F) sorts before 's' (0x73), so account_type_indicator comes first and
     * holds the smaller value, 2131231040 against 2131231041.
     */
    public static int accounts = 2131231041;

    public static int app_lock_background = 2131231044;

    public static int appbar_background = 2131231045;

    public static int arrows = 2131231046;

    public static int avatar_64dp = 2131231049;

    /**
     * Because these fields are not final, none is a compile-time constant in Java: they cannot be
     * used as switch case labels or annotation values, so matching an ID against them needs if
     * tests or equality checks.
     */
    public static int background = 2131231054;

    public static int badge_accent = 2131231056;

    public static int badge_border = 2131231057;

    public static int badge_placeholder = 2131231058;

    public static int bank_logo_white = 2131231059;

    public static int baseline_account_balance_black_24 = 2131231060;

    public static int bazaar_badge = 2131231061;

    public static int bottom_navigation_background = 2131231065;

    public static int bullet = 2131231074;

    public static int call_us_button_background_96dp = 2131231075;

    public static int call_us_header = 2131231076;

    public static int camera = 2131231077;

    public static int card_activation_square = 2131231080;

    public static int card_melli_example = 2131231081;

    public static int change_app_pass = 2131231086;

    public static int chat_wait_image = 2131231087;

    public static int choose_default_account = 2131231088;

    public static int circle = 2131231089;

    public static int dark_grey_rounded = 2131231109;

    public static int dashed_divider = 2131231110;

    public static int desc_border = 2131231112;

    public static int direct_download = 2131231118;

    public static int drawer_header = 2131231120;

    public static int edit_text_background = 2131231122;

    public static int empty_account_list = 2131231123;

    /**
     * finger_print (2131231131), fingerprint (2131231132), ic_finger_print (2131231296) and
     * ic_fingerprint_black_48dp (2131231297) are four separate IDs; names differing only by an
     * underscore or prefix still select different values.
     */
    public static int finger_print = 2131231131;

    public static int fingerprint = 2131231132;

    public static int google_play_badge = 2131231136;

    public static int gradient_divider = 2131231139;

    public static int gray_dash_divider = 2131231140;

    public static int green_circle_done = 2131231141;

    public static int grey_rounded = 2131231143;

    public static int hint_background = 2131231145;

    public static int horizontal_divider_default = 2131231146;

    public static int horizontal_divider_white = 2131231147;

    /**
     * The gray and grey variants are separate fields with values 2131231149 and 2131231150; "gray"
     * is listed first because 'a' sorts before 'e'.
     */
    public static int ic_access_time_gray_18dp = 2131231149;

    public static int ic_access_time_grey_700_18dp = 2131231150;

    public static int ic_account = 2131231151;

    public static int ic_account_management = 2131231152;

    public static int ic_activation_card = 2131231153;

    public static int ic_add_plus = 2131231154;

    public static int ic_add_receiver = 2131231155;

    public static int ic_add_row = 2131231156;

    public static int ic_add_white_24dp = 2131231157;

    public static int ic_all_done_outline_green_24dp = 2131231160;

    public static int ic_approver_black_18dp = 2131231161;

    public static int ic_archive = 2131231162;

    public static int ic_archive_black_18dp = 2131231163;

    public static int ic_archive_red_18dp = 2131231164;

    public static int ic_arrow_back_white_24dp = 2131231166;

    public static int ic_arrow_right = 2131231167;

    public static int ic_assignment_black_24dp = 2131231168;

    public static int ic_attach_file_black_28dp = 2131231169;

    public static int ic_back_red = 2131231173;

    public static int ic_back_yellow = 2131231174;

    /**
     * Each size suffix is its own field, so choosing the 24dp or 36dp backspace means choosing
     * 2131231175 or 2131231176.
     */
    public static int ic_backspace_black_24dp = 2131231175;

    public static int ic_backspace_black_36dp = 2131231176;

    public static int ic_bank_drawer_logo = 2131231177;

    public static int ic_bank_logo = 2131231178;

    public static int ic_bank_message_grey_700_24dp = 2131231179;

    public static int ic_barat_seller_tag = 2131231180;

    public static int ic_baseline_arrow_drop_down_24 = 2131231181;

    /**
     * This name ends in 18dp while the next one ends in 24 with no dp, and code must use each
     * spelling exactly as written.
     */
    public static int ic_baseline_check_circle_outline_18dp = 2131231182;

    public static int ic_baseline_check_circle_outline_24 = 2131231183;

    public static int ic_baseline_date_range = 2131231184;

    public static int ic_baseline_headset_mic_24 = 2131231185;

    public static int ic_baseline_keyboard_arrow_left_24 = 2131231186;

    public static int ic_baseline_keyboard_arrow_right_24 = 2131231187;

    public static int ic_baseline_keyboard_arrow_up_18 = 2131231188;

    public static int ic_bill = 2131231191;

    public static int ic_biometric_28dp = 2131231193;

    public static int ic_branch_not_found = 2131231196;

    public static int ic_cached_black_24dp = 2131231197;

    public static int ic_calendar = 2131231198;

    public static int ic_calendar_black_12dp = 2131231199;

    public static int ic_callcenter = 2131231206;

    public static int ic_cancel_red_18dp = 2131231207;

    public static int ic_card = 2131231208;

    public static int ic_card_activation = 2131231209;

    public static int ic_card_template = 2131231210;

    public static int ic_cartable = 2131231211;

    public static int ic_ceremonies_white_24dp = 2131231212;

    public static int ic_chakad = 2131231213;

    public static int ic_chakad_management = 2131231215;

    public static int ic_check_circle_green_18dp = 2131231217;

    public static int ic_cheque_confirm = 2131231222;

    public static int ic_cheque_inquiry = 2131231223;

    public static int ic_cheque_return = 2131231227;

    public static int ic_cheque_submit = 2131231230;

    public static int ic_cheque_transfer = 2131231231;

    /**
     * ic_circle, ic_circle_success and ic_circular_arrow hold 2131231234 to 2131231236 in that
     * order: ic_circle is a prefix of the second, and 'l' before 'u' places ic_circle_success
     * ahead of ic_circular_arrow. All three differ from circle (2131231089).
     */
    public static int ic_circle = 2131231234;

    public static int ic_circle_success = 2131231235;

    public static int ic_circular_arrow = 2131231236;

    public static int ic_clear_white_24dp = 2131231238;

    public static int ic_close_account = 2131231240;

    public static int ic_close_black_18dp = 2131231241;

    public static int ic_close_black_24dp = 2131231242;

    public static int ic_close_white_24dp = 2131231243;

    public static int ic_coin_bill = 2131231244;

    public static int ic_contact_calendar = 2131231246;

    public static int ic_contact_phone_black_24dp = 2131231247;

    public static int ic_contact_us_normal_primary_32dp = 2131231248;

    public static int ic_content_copy_black_18dp = 2131231249;

    public static int ic_copy = 2131231250;

    public static int ic_create_account_black_24dp = 2131231251;

    public static int ic_credit_card = 2131231252;

    public static int ic_date_small = 2131231256;

    public static int ic_delete_forever_black_36dp = 2131231258;

    public static int ic_delete_red_18dp = 2131231259;

    public static int ic_delete_red_24dp = 2131231260;

    public static int ic_deposit = 2131231261;

    public static int ic_details_gray_700_18dp = 2131231262;

    public static int ic_done_all_white_24dp = 2131231265;

    public static int ic_done_black_18dp = 2131231266;

    public static int ic_done_green_24dp = 2131231267;

    public static int ic_done_white_18dp = 2131231268;

    public static int ic_done_white_24dp = 2131231269;

    /**
     * '8' (0x38) sorts before 'b' (0x62), which is why ic_dot_8dp (2131231270) precedes
     * ic_dot_black (2131231271).
     */
    public static int ic_dot_8dp = 2131231270;

    public static int ic_dot_black = 2131231271;

    public static int ic_drawer_pichak = 2131231273;

    public static int ic_edit = 2131231274;

    public static int ic_edit_black_24dp = 2131231275;

    public static int ic_edit_white_18dp = 2131231277;

    public static int ic_edit_white_24dp = 2131231278;

    public static int ic_edit_yellow_24dp = 2131231279;

    public static int ic_empty_information = 2131231281;

    public static int ic_error = 2131231283;

    public static int ic_error_outline_white_24dp = 2131231285;

    public static int ic_error_outline_yellow_24dp = 2131231286;

    public static int ic_error_yellow_filled_18dp = 2131231287;

    public static int ic_exit = 2131231288;

    public static int ic_exit_door = 2131231289;

    public static int ic_exit_to_app_black_24dp = 2131231290;

    public static int ic_favorite = 2131231292;

    public static int ic_finger_print = 2131231296;

    public static int ic_fingerprint_black_48dp = 2131231297;

    public static int ic_folder = 2131231300;

    public static int ic_format_list_bulleted_black_24dp = 2131231301;

    public static int ic_gas_org = 2131231303;

    public static int ic_green_tick_circle = 2131231304;

    /**
     * The value jumps from 2131231304 to 2131231338 here, yet the ascending order still holds; the
     * numbers in between are not assigned to any field in this class.
     */
    public static int ic_help_outline_black_24dp = 2131231338;

    public static int ic_help_outline_white_24dp = 2131231340;

    public static int ic_highlight_off_black_18dp = 2131231341;

    public static int ic_highlight_off_red_18dp = 2131231342;

    public static int ic_highlight_off_red_24dp = 2131231343;

    public static int ic_highlight_off_white_24dp = 2131231345;

    public static int ic_history_black_24dp = 2131231346;

    public static int ic_history_white_24dp = 2131231347;

    public static int ic_inquiry_black_18dp = 2131231349;

    public static int ic_inquiry_vtm_requests_black_24dp = 2131231351;

    public static int ic_invoice = 2131231353;

    public static int ic_keyboard_arrow_down_black_18dp = 2131231355;

    public static int ic_keyboard_arrow_left_black_24dp = 2131231356;

    public static int ic_keyboard_arrow_up_black_18dp = 2131231357;

    public static int ic_kilid_24dp = 2131231359;

    public static int ic_language_black_24dp = 2131231360;

    public static int ic_lock_open = 2131231362;

    public static int ic_mail_outline_black_24dp = 2131231366;

    public static int ic_messages_empty_32dp = 2131231374;

    public static int ic_mokhaberat_org = 2131231375;

    public static int ic_more = 2131231376;

    public static int ic_more_more = 2131231378;

    public static int ic_more_vert_black_24dp = 2131231379;

    /**
     * A jump from 2131231379 to 2131231515 sits between the previous field and this one, and the
     * ascending order still holds.
     */
    public static int ic_next_14dp = 2131231515;

    public static int ic_no_barat = 2131231516;

    public static int ic_notification = 2131231517;

    public static int ic_notifications_none_white_24dp = 2131231518;

    public static int ic_operator = 2131231519;

    public static int ic_order_payment = 2131231520;

    public static int ic_outline_emoji_flags_24 = 2131231521;

    public static int ic_outline_file_copy_24dp = 2131231522;

    public static int ic_outline_home_24 = 2131231523;

    public static int ic_outline_info_24 = 2131231524;

    public static int ic_outline_local_post_office_24 = 2131231525;

    public static int ic_outline_portrait_black_24dp = 2131231526;

    public static int ic_outline_redeem_24 = 2131231527;

    public static int ic_outline_settings_white_24dp = 2131231528;

    public static int ic_outline_vpn_key_black_24dp = 2131231529;

    public static int ic_payment_bill = 2131231531;

    public static int ic_payment_destination_counter_background = 2131231532;

    public static int ic_payment_order = 2131231533;

    public static int ic_pdf = 2131231534;

    public static int ic_pdf_download_green_48dp = 2131231535;

    /**
     * Underscore (0x5F) sorts before 'c' (0x63), so ic_pen_16px_white (2131231538) comes before
     * ic_pencil_black (2131231539).
     */
    public static int ic_pen = 2131231537;

    public static int ic_pen_16px_white = 2131231538;

    public static int ic_pencil_black = 2131231539;

    public static int ic_people_white_24dp = 2131231540;

    public static int ic_person_18dp = 2131231541;

    public static int ic_phone_white_24dp = 2131231542;

    public static int ic_phone_yellow_24dp = 2131231543;

    public static int ic_photo_size_select_actual_grey_800_24dp = 2131231544;

    public static int ic_pichak = 2131231545;

    public static int ic_plus = 2131231547;

    public static int ic_qr_code_32dp = 2131231550;

    public static int ic_qr_code_scanner = 2131231551;

    public static int ic_question = 2131231552;

    public static int ic_rectangle = 2131231555;

    public static int ic_refresh = 2131231557;

    public static int ic_repeat_black_18dp = 2131231562;

    public static int ic_repeat_orange_18dp = 2131231563;

    public static int ic_request_chequebook_black_24dp = 2131231564;

    public static int ic_round_exit_24 = 2131231567;

    public static int ic_round_person_24 = 2131231568;

    public static int ic_round_phone_24 = 2131231569;

    public static int ic_round_photo_camera_18 = 2131231570;

    public static int ic_round_video_call_24 = 2131231571;

    public static int ic_save_black_18dp = 2131231573;

    public static int ic_search_white_transparent_24dp = 2131231577;

    public static int ic_security_black_24dp = 2131231578;

    public static int ic_send_white_18dp = 2131231579;

    public static int ic_set_passcode = 2131231580;

    public static int ic_share = 2131231581;

    public static int ic_share_black_18dp = 2131231582;

    public static int ic_share_red_18dp = 2131231583;

    public static int ic_share_white_24dp = 2131231584;

    public static int ic_shutter_stop = 2131231585;

    public static int ic_sign_black_18dp = 2131231587;

    public static int ic_sign_black_24dp = 2131231588;

    public static int ic_sign_green_18dp = 2131231589;

    public static int ic_sort_black_18dp = 2131231590;

    /**
     * '2' sorts before 'a', so ic_sort_black_24dp (2131231591) precedes
     * ic_sort_black_ascending_18dp (2131231592).
     */
    public static int ic_sort_black_24dp = 2131231591;

    public static int ic_sort_black_ascending_18dp = 2131231592;

    public static int ic_stamp = 2131231593;

    public static int ic_stamp_black_18dp = 2131231594;

    public static int ic_star = 2131231595;

    public static int ic_star_border_black_24dp = 2131231596;

    /**
     * ic_star_selector_32dp precedes ic_start_call_black_24dp because '_' sorts before 't'; the
     * four star-prefixed fields hold consecutive values from 2131231595 to 2131231598.
     */
    public static int ic_star_selector_32dp = 2131231597;

    public static int ic_start_call_black_24dp = 2131231598;

    public static int ic_statement_black_24dp = 2131231599;

    public static int ic_tashilat = 2131231600;

    public static int ic_tavanir_org = 2131231601;

    public static int ic_tax_org = 2131231602;

    public static int ic_tehran_municipality = 2131231603;

    public static int ic_time_black_12dp = 2131231605;

    public static int ic_traffic_police = 2131231607;

    public static int ic_translate_black_24dp = 2131231610;

    public static int ic_trending_down_deep_orange_700_18dp = 2131231611;

    public static int ic_trending_up_light_green_700_18dp = 2131231612;

    public static int ic_unknown_bill = 2131231616;

    public static int ic_visibility_off_black_18dp = 2131231619;

    public static int ic_wait_sign_green_24dp = 2131231628;

    public static int ic_wallet_black_24dp = 2131231629;

    public static int ic_wallet_green_18dp = 2131231630;

    public static int ic_warning_black_18dp = 2131231631;

    public static int ic_water_org = 2131231632;

    public static int ic_web_black_24dp = 2131231633;

    public static int image_frame = 2131231637;

    public static int invitation_picture = 2131231639;

    public static int keylead = 2131231643;

    public static int kilid_logo = 2131231645;

    public static int light_transparent_circle = 2131231650;

    public static int lock_logo = 2131231651;

    public static int lock_portrait = 2131231652;

    public static int login_header = 2131231653;

    public static int login_input_background = 2131231654;

    public static int main_background = 2131231666;

    public static int messages = 2131231683;

    public static int minus = 2131231685;

    public static int navigation_header = 2131231754;

    /**
     * not_secured (2131231756) and secured (2131231803) are distinct IDs that sort far apart,
     * since ordering follows the first letter.
     */
    public static int not_secured = 2131231756;

    public static int one_corner_rounded_label = 2131231770;

    public static int outline_account_balance_black_24 = 2131231771;

    public static int outline_cancel_24 = 2131231773;

    public static int payment_request_buttons_background = 2131231778;

    public static int payment_request_header = 2131231779;

    public static int plus = 2131231781;

    public static int primary_divider = 2131231783;

    public static int profile_menu_item_background = 2131231784;

    public static int radio_group_background = 2131231787;

    public static int radio_text_color = 2131231788;

    /**
     * The base name and its _container variant hold consecutive values, 2131231790 and 2131231791.
     */
    public static int refresh_balance_button_shape = 2131231790;

    public static int refresh_balance_button_shape_container = 2131231791;

    public static int rounded_bottom_sheet_background = 2131231795;

    public static int secured = 2131231803;

    public static int sejam_banner = 2131231804;

    public static int shadow_button = 2131231809;

    /**
     * The seven shutter-prefixed fields, from shutter to shutter_video, hold the unbroken run
     * 2131231818 to 2131231824 in name order.
     */
    public static int shutter = 2131231818;

    public static int shutter_normal = 2131231819;

    public static int shutter_pressed = 2131231820;

    public static int shutter_retry = 2131231821;

    public static int shutter_retry_normal = 2131231822;

    public static int shutter_retry_pressed = 2131231823;

    public static int shutter_video = 2131231824;

    /**
     * sign_button sorts before signer_gradient because '_' comes before 'e'; their values are
     * 2131231825 and 2131231826.
     */
    public static int sign_button = 2131231825;

    public static int signer_gradient = 2131231826;

    public static int statement_header_gradient = 2131231830;

    public static int statement_header_gradient_account_list = 2131231831;

    public static int tab_background = 2131231832;

    /**
     * After tab_background at 2131231832, the values jump to 2131231993. The three toggle fields
     * then take 2131231993 to 2131231995 in order.
     */
    public static int toggle_background = 2131231993;

    public static int toggle_background_accent = 2131231994;

    public static int toggle_text_color_selector = 2131231995;

    public static int toolbar_background = 2131231996;

    public static int toolbar_light = 2131231997;

    /**
     * This field is distinct from light_transparent_circle (2131231650) and is referenced only by
     * its exact spelling.
     */
    public static int trasparent_circle = 2131232004;

    /**
     * tutorial_page_1 to tutorial_page_6 hold consecutive values 2131232005 to 2131232010, so page
     * n equals 2131232004 + n; for example, page 3 gives 2131232007. Any code stepping through
     * pages by arithmetic relies on this run staying unbroken.
     */
    public static int tutorial_page_1 = 2131232005;

    public static int tutorial_page_2 = 2131232006;

    public static int tutorial_page_3 = 2131232007;

    public static int tutorial_page_4 = 2131232008;

    public static int tutorial_page_5 = 2131232009;

    public static int tutorial_page_6 = 2131232010;

    public static int update = 2131232011;

    public static int update_rounded_box = 2131232012;

    public static int version_background = 2131232013;

    public static int vertical_divider = 2131232014;

    public static int wallpaper = 2131232015;

    /**
     * This is the largest literal here, 2131232017, and the last field bound to a literal;
     * 2131232016 is skipped.
     */
    public static int white_rect = 2131232017;
    /**
     * From here on, values are read from R.drawable during class initialization, after the literal
     * fields in declaration order. Each int is copied at that moment, so later changes to either
     * field do not carry over. These fields do not follow the ascending literal order.
     */
    public static int ic_tick = R.drawable.ic_tick;
    /**
     * This is a separate field from ic_repeat_black_18dp and ic_repeat_orange_18dp, whose values
     * are literals.
     */
    public static int ic_repeat = R.drawable.ic_repeat;
    public static int shape_accent_background = R.drawable.shape_accent_background;
    /**
     * ic_accepted, ic_checking and ic_rejected are each copied from the R.drawable field of the
     * same name.
     */
    public static int ic_accepted = R.drawable.ic_accepted;
    public static int ic_checking = R.drawable.ic_checking;
    public static int ic_rejected = R.drawable.ic_rejected;
}
