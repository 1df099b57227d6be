/*
 * Holds 1443 named int values in one abstract class with no methods, so code can only use it by
 * reading or assigning its static fields by name. Every field is public, static and not final.
 * Each read therefore goes to the one shared field at run time, and any code can overwrite a value
 * for the whole process. Initial values are set when the class is initialized. Names run in the
 * byte order of their characters, and the values climb with them from 2131361792 to 2131364258,
 * with gaps between many neighbours.
 */
package unnamed;

/**
 * Being abstract blocks a direct new UiResourceIds(), but the class is public and declares no
 * constructor, so the language gives it a public no-argument constructor and a subclass may still
 * exist. There is no instance state at all. A static field named through a subclass, such as
 * Sub.accept, is the same storage as UiResourceIds.accept, so a write through either name changes
 * the value seen through both.
 */
public abstract class UiResourceIds {
    /**
     * The smallest value in the class. Because the field is not final, it is not a constant
     * variable in the language's sense. It cannot appear as a case label in a switch, and callers
     * must compare with == or if/else instead. Readers in other classes fetch the current value at
     * run time rather than holding a copy fixed when they were built, so editing the literal here
     * changes what they see.
     */
    public static int ACCOUNT_MANAGEMENT = 2131361792;
    /**
     * Sits 2 above ACCOUNT_MANAGEMENT (2131361794 − 2131361792), not 1. The values are not
     * contiguous, so code must never reach a neighbouring entry by adding or subtracting 1 from a
     * field it already holds. Each value has to be read from its own named field.
     */
    public static int AuthenticationDialog = 2131361794;
    /**
     * Another gap: 2131361797 is 3 above AuthenticationDialog's 2131361794. The gaps vary from
     * entry to entry, so no stride can be assumed between adjacent declarations either.
     */
    public static int CALL_CENTER = 2131361797;
    public static int CARD_ACTIVATION = 2131361798;
    public static int Condition_title = 2131361800;
    public static int EXIT = 2131361801;
    public static int INVITE_FRIENDS = 2131361803;
    public static int KILID_WEB = 2131361804;
    public static int MESSAGES = 2131361805;
    public static int PICHAK = 2131361808;
    public static int SETTING = 2131361809;
    /**
     * The last name that starts with an uppercase letter. Names are ordered by character code, and
     * uppercase letters (65–90) come before lowercase ones (97–122). That puts ACCOUNT_MANAGEMENT,
     * AuthenticationDialog and the other capital-led names ahead of accept. AuthenticationDialog
     * still follows ACCOUNT_MANAGEMENT because 'C' (67) sorts before 'u' (117).
     */
    public static int SIGN_OUT = 2131361814;
    /**
     * The first lowercase-led name. Its value, 2131361821, is 7 above SIGN_OUT's 2131361814. That
     * shows the gap also spans the boundary between the capital-led and lowercase-led runs.
     */
    public static int accept = 2131361821;
    /**
     * These three balance-related names hold the consecutive values 2131361856, 2131361857 and
     * 2131361858. The first of them is 35 above accept's 2131361821, so a tight run of +1 steps
     * can follow a wide jump.
     */
    public static int accountBalanceLnr = 2131361856;
    public static int accountBalanceTitleTv = 2131361857;
    public static int accountBalanceTv = 2131361858;
    public static int accountClosingDescription = 2131361859;
    /**
     * accountIndicator (2131361860) and account_indicator (2131361876) are two separate fields
     * with separate values. Java names are case- and underscore-sensitive, so picking the wrong
     * spelling compiles without complaint and yields a different int.
     */
    public static int accountIndicator = 2131361860;
    public static int accountManagementFragment = 2131361861;
    public static int accountNameTitleTv = 2131361862;
    public static int accountNameTv = 2131361863;
    public static int accountNumber = 2131361864;
    public static int accountSelectTitle = 2131361866;
    public static int accountSelectionCard = 2131361869;
    public static int accountSelectionFragment = 2131361870;
    public static int account_color = 2131361871;
    public static int account_create = 2131361872;
    public static int account_days_info = 2131361873;
    public static int account_home_page_limitations = 2131361874;
    public static int account_home_page_statements = 2131361875;
    /**
     * Three near-identical names take the adjacent values 2131361876, 2131361877 and 2131361878.
     * Only the suffix after account_indicator separates them, so a caller has to name the exact
     * variant it wants.
     */
    public static int account_indicator = 2131361876;
    public static int account_indicator_fake = 2131361877;
    public static int account_indicator_placeholder = 2131361878;
    public static int account_interest_info = 2131361879;
    public static int account_last_update = 2131361880;
    public static int account_list = 2131361881;
    public static int account_list_account_alias = 2131361882;
    public static int account_list_account_number = 2131361883;
    public static int account_list_balance = 2131361884;
    public static int account_list_new_payment_request_number = 2131361885;
    public static int account_menu_area = 2131361886;
    public static int account_menu_area_placeholder = 2131361887;
    public static int account_name = 2131361888;
    public static int account_no_input_et = 2131361889;
    public static int account_no_layout = 2131361890;
    public static int account_number = 2131361891;
    public static int account_number_label = 2131361892;
    /**
     * Jumps 6, from account_number_label's 2131361892 to 2131361898. The values between them
     * belong to no field here.
     */
    public static int account_part_item_container = 2131361898;
    public static int account_placeholder = 2131361899;
    public static int account_selection_bottomsheet = 2131361900;
    public static int account_selection_title = 2131361901;
    public static int account_statement = 2131361902;
    public static int account_title = 2131361903;
    public static int account_type = 2131361904;
    public static int account_type_indicator = 2131361905;
    /**
     * Sorts ahead of every action_ name because the 'B' in actionButtonsParent (66) is below '_'
     * (95). Its value, 2131361907, is correspondingly below the first action_ value, 2131361911.
     */
    public static int actionButtonsParent = 2131361907;
    /**
     * Opens a long run of names built as action_<first>_to_<second>. Inside it, segments that
     * start with a capital, such as PRChooseTransferTypeF, come before lowercase ones such as
     * accountManagementFragment, again because capitals have lower character codes.
     */
    public static int action_PRChooseTransferTypeF_to_PRDetailsF = 2131361911;
    public static int action_PRChooseTransferTypeF_to_PRDetailsOldF = 2131361912;
    public static int action_PRDestinationInfoF_to_PRChooseTransferTypeF = 2131361913;
    public static int action_PRDestinationInfoF_to_TransferInfoBottomSheet = 2131361914;
    public static int action_PRDestinationInfoF_to_favoriteDepositF = 2131361915;
    public static int action_PRDetailsFragment_to_payConfirmBottomSheet = 2131361916;
    /**
     * Both halves of this name also exist as fields of their own: accountManagementFragment is
     * 2131361861 and closingAccountSelectionFragment is 2131362578. The action name holds a third,
     * unrelated int, 2131361917. None of these values can be derived from the others.
     */
    public static int action_accountManagementFragment_to_closingAccountSelectionFragment = 2131361917;
    public static int action_accountSelectionFragment_to_chequeInquiryFragment = 2131361918;
    public static int action_accountSelectionFragment_to_depositedChequesFragment = 2131361919;
    /**
     * A gap of 8, from 2131361919 to 2131361927. It is one of the wider jumps inside the action_
     * run.
     */
    public static int action_captureVideoFragment_to_completionFragment = 2131361927;
    public static int action_cardInfoFragment_to_cardFavoriteFragment = 2131361928;
    public static int action_cardInfoFragment_to_cardTransferFragment = 2131361929;
    public static int action_cardTransactionHistoryFragment_to_cardTransactionHistoryFilterFragment = 2131361930;
    public static int action_cardsFragment_to_cardInfoFragment = 2131361931;
    public static int action_cardsFragment_to_cardTransactionHistoryFragment = 2131361932;
    public static int action_cartableBottomSheet_to_accountSelectionFragment = 2131361933;
    public static int action_cartableBottomSheet_to_chequeInquiryFragment = 2131361934;
    public static int action_cartableBottomSheet_to_depositRulesFragment = 2131361935;
    public static int action_cartableBottomSheet_to_statementFragment = 2131361936;
    public static int action_cartableContainerF_to_PRDetailsF = 2131361937;
    /**
     * The names that end their first segment in Old come before the plain
     * action_cartableContainerFragment_to_ names further down, because 'O' (79) sorts ahead of '_'
     * (95). Their values run from 2131361938 up to 2131361946, and the plain ones continue from
     * 2131361947.
     */
    public static int action_cartableContainerFragmentOld_to_CreatePaymentRequestFragment = 2131361938;
    public static int action_cartableContainerFragmentOld_to_accountSelectionFragment = 2131361939;
    public static int action_cartableContainerFragmentOld_to_depositRulesFragment = 2131361940;
    public static int action_cartableContainerFragmentOld_to_payConfirmBottomSheet = 2131361941;
    public static int action_cartableContainerFragmentOld_to_paymentRequestDestinationInfoFragment = 2131361942;
    public static int action_cartableContainerFragmentOld_to_paymentRequestDetailsFragment = 2131361943;
    public static int action_cartableContainerFragmentOld_to_paymentRequestDetailsFragmentOld = 2131361944;
    public static int action_cartableContainerFragmentOld_to_receiptFragment = 2131361945;
    public static int action_cartableContainerFragmentOld_to_statementFragment = 2131361946;
    /**
     * The first of the action_cartableContainerFragment_to_ names, at 2131361947. It directly
     * follows the last Old-suffixed entry, at 2131361946, which shows the character-order rule
     * described above at work.
     */
    public static int action_cartableContainerFragment_to_CartableBottomSheet = 2131361947;
    public static int action_cartableContainerFragment_to_PRDetailsOldF = 2131361948;
    public static int action_cartableContainerFragment_to_chequeInquiryFragment = 2131361949;
    public static int action_cartableContainerFragment_to_receiptFragment = 2131361950;
    /**
     * Jumps 12, from 2131361950 to 2131361962, one of the larger gaps inside the action_ run.
     */
    public static int action_changeSignatureCompletionFragment_to_withdrawalAuthRulesFragment = 2131361962;
    public static int action_chequeInquiryFragment_to_chequeListFragment = 2131361971;
    public static int action_chequeListFragment_to_chequeDetailsFragment = 2131361974;
    public static int action_chequeServicesFragment_to_accountSelectionFragment = 2131361980;
    public static int action_civilInquiryFragment_to_captureVideoFragment = 2131361983;
    public static int action_closingAccountSelectionFragment_to_closingAccountFragment = 2131361984;
    public static int action_closing_account_fragment_to_account_list_fragment = 2131361985;
    public static int action_closing_account_fragment_to_account_selection_fragment = 2131361986;
    public static int action_completionFragment_to_rulesFragment = 2131361987;
    public static int action_confirmMobileNumberFragment_to_changeSignatureCompletionFragment = 2131361988;
    public static int action_confirmOpenAccountFragment_to_completionOpenAccountFragment = 2131361989;
    public static int action_confirmOpenAccountFragment_to_selectAccountTypeFragment = 2131361990;
    /**
     * action_container has no _to_ part, unlike its neighbours. The naming pattern is a convention
     * of the names only and nothing in the code enforces it. action_divider and action_holder
     * break it the same way.
     */
    public static int action_container = 2131361991;
    public static int action_createPRF_to_PRtDetailsF = 2131361994;
    public static int action_createPRF_to_favoriteDepositF = 2131361995;
    public static int action_createPRF_to_paymentRequestDetailsOldF = 2131361996;
    public static int action_dashBoardTabHolderFragment_to_dashboardDetailsFragment = 2131361997;
    public static int action_dashboardDetailsFragment_to_historyFragment = 2131361998;
    /**
     * Another action_ name without a _to_ part, valued 2131362001. It sits 3 above
     * action_dashboardDetailsFragment_to_historyFragment's 2131361998.
     */
    public static int action_divider = 2131362001;
    public static int action_facilityInsertNumberFragment_to_loanFragment = 2131362002;
    public static int action_facilityInsertNumberFragment_to_loanInquiryFragment = 2131362003;
    public static int action_generateSignatureKeysFragment_to_mainFragment = 2131362004;
    public static int action_generateSignatureKeysFragment_to_registerNationalCodeFragment = 2131362005;
    public static int action_generateSignatureKeysFragment_to_rulesAndConditionsFragment = 2131362006;
    public static int action_generateSignatureKeysFragment_to_tutorialFragment = 2131362007;
    public static int action_getPhoneFragment_to_phoneVerificationFragment = 2131362008;
    /**
     * Starts the action_global_ names, which carry only one segment after the prefix. Their 28
     * values run unbroken from 2131362009 to 2131362036, and action_holder continues the run at
     * 2131362037. That unbroken run holds only for these entries and is not guaranteed by anything
     * in the class.
     */
    public static int action_global_AuthenticationDialog = 2131362009;
    public static int action_global_accountManagementFragment = 2131362010;
    public static int action_global_cardActivationFragment = 2131362011;
    public static int action_global_cartableContainerFragment = 2131362012;
    public static int action_global_changeSignatureCompletionFragment = 2131362013;
    /**
     * The segment after action_global_ is chequeDetailsFragment2, which matches the field
     * chequeDetailsFragment2 (2131362507) rather than chequeDetailsFragment (2131362506). The
     * action itself is a separate value, 2131362014.
     */
    public static int action_global_chequeDetailsFragment2 = 2131362014;
    public static int action_global_completionFragment = 2131362015;
    public static int action_global_dashBoardTabHolderFragment = 2131362016;
    public static int action_global_dashboardDetailsFragment = 2131362017;
    public static int action_global_defaultAccountFragment = 2131362018;
    public static int action_global_favoriteDepositFragment = 2131362019;
    public static int action_global_generateSignatureKeysFragment = 2131362020;
    public static int action_global_historyFragment = 2131362021;
    public static int action_global_inviteFriendsFragment = 2131362022;
    public static int action_global_kilidWebFragment = 2131362023;
    public static int action_global_languageSelectFragment = 2131362024;
    /**
     * Three separate ints share the mainFragment stem: this entry is 2131362025,
     * action_mainFragment_self is 2131362045 and mainFragment is 2131363174. Comparing a value
     * against the wrong one of the three would fail silently.
     */
    public static int action_global_mainFragment = 2131362025;
    public static int action_global_messagesFragment = 2131362026;
    public static int action_global_notificationDialogFragment = 2131362027;
    public static int action_global_onBoardingFragment = 2131362028;
    public static int action_global_paymentRequestDetailsFragment = 2131362029;
    public static int action_global_paymentRequestDetailsFragmentOld = 2131362030;
    public static int action_global_personalizationFragment = 2131362031;
    public static int action_global_pichakWebFragment = 2131362032;
    public static int action_global_registerNationalCodeFragment = 2131362033;
    public static int action_global_setWebPasswordFragment = 2131362034;
    public static int action_global_settingFragment = 2131362035;
    public static int action_global_updateFragment = 2131362036;
    public static int action_holder = 2131362037;
    public static int action_kilidConfirmSignFragment_to_kilidActivateByCardFragment = 2131362039;
    public static int action_kilidConfirmSignFragment_to_tutorialFragment = 2131362040;
    public static int action_loanFragment_to_accountSelectionBottomSheet = 2131362041;
    public static int action_loanFragment_to_paymentRequestDetailsFragment = 2131362042;
    public static int action_loanFragment_to_paymentRequestDetailsFragmentOld = 2131362043;
    public static int action_loanInquiryFragment_to_loanFragment = 2131362044;
    /**
     * The only name in the class whose second segment is self rather than a _to_ target. Its value
     * is 2131362045.
     */
    public static int action_mainFragment_self = 2131362045;
    public static int action_mainFragment_to_AuthenticationDialog = 2131362046;
    public static int action_mainFragment_to_baratTabHolderFragment = 2131362047;
    public static int action_mainFragment_to_cardsFragment = 2131362048;
    public static int action_mainFragment_to_cartableContainerFragmentOld = 2131362049;
    public static int action_mainFragment_to_chatBotFragment = 2131362050;
    public static int action_mainFragment_to_chequeService = 2131362051;
    public static int action_mainFragment_to_chequeServicesFragment = 2131362052;
    public static int action_mainFragment_to_closingAccountFragment = 2131362053;
    public static int action_mainFragment_to_createPaymentRequestFragment = 2131362054;
    public static int action_mainFragment_to_dashBoardTabHolderFragment = 2131362055;
    /**
     * Three names with the same action_mainFragment_to_ibanInquiry stem hold 2131362056,
     * 2131362057 and 2131362058. They differ only in the suffix after ibanInquiry:
     * ContainerFragment, Fragment or TabHolder.
     */
    public static int action_mainFragment_to_ibanInquiryContainerFragment = 2131362056;
    public static int action_mainFragment_to_ibanInquiryFragment = 2131362057;
    public static int action_mainFragment_to_ibanInquiryTabHolder = 2131362058;
    public static int action_mainFragment_to_kilidActivateByCardFragment = 2131362059;
    public static int action_mainFragment_to_loanInquiryFragment = 2131362060;
    public static int action_mainFragment_to_messagesFragment = 2131362061;
    public static int action_mainFragment_to_notificationDialogFragment = 2131362062;
    public static int action_mainFragment_to_parsianSejamFragment = 2131362063;
    public static int action_mainFragment_to_payBillFragment = 2131362064;
    public static int action_mainFragment_to_paymentRequestContainerFragment = 2131362065;
    public static int action_mainFragment_to_paymentRequestDestinationInfoFragment = 2131362066;
    public static int action_mainFragment_to_pichak = 2131362067;
    public static int action_mainFragment_to_requestVideoCallDialog = 2131362068;
    public static int action_mainFragment_to_sayyadInquiryFragment = 2131362069;
    public static int action_mainFragment_to_sejamFragment = 2131362070;
    public static int action_mainFragment_to_sejamWebFragment = 2131362071;
    public static int action_mainFragment_to_statementFragment = 2131362072;
    /**
     * tashilatFragment here (2131362073) precedes tashilatFragmentOld (2131362074). A name that is
     * a full prefix of another always sorts first, so the shorter one comes first in this case. In
     * the cartableContainerFragment entries above, Old sorted first instead, because there the
     * next character compared was '_', not the end of the name.
     */
    public static int action_mainFragment_to_tashilatFragment = 2131362073;
    public static int action_mainFragment_to_tashilatFragmentOld = 2131362074;
    public static int action_mainFragment_to_tutorialFragment = 2131362075;
    /**
     * Jumps 6, from 2131362075 to 2131362081. The next first segment, onBoardingFragment, starts
     * here.
     */
    public static int action_onBoardingFragment_to_getPhoneFragment = 2131362081;
    public static int action_onBoardingFragment_to_registerNationalCodeFragment = 2131362082;
    public static int action_parsianSejamFragment_to_sejamWebFragment = 2131362083;
    public static int action_payBillFragment_to_paymentRequestDetailsFragment = 2131362084;
    public static int action_payBillFragment_to_paymentRequestDetailsFragmentOld = 2131362085;
    /**
     * Here too the Old-suffixed names precede their plain twins: the six
     * paymentRequestDetailsFragmentOld_to_ entries take 2131362086–2131362091, and the six
     * paymentRequestDetailsFragment_to_ entries follow at 2131362092–2131362097.
     */
    public static int action_paymentRequestDetailsFragmentOld_to_accountListFragment = 2131362086;
    public static int action_paymentRequestDetailsFragmentOld_to_ceremoniesFragment = 2131362087;
    public static int action_paymentRequestDetailsFragmentOld_to_createPaymentRequestFragment = 2131362088;
    public static int action_paymentRequestDetailsFragmentOld_to_historyFragment = 2131362089;
    public static int action_paymentRequestDetailsFragmentOld_to_paymentRequestDestinationInfoFragment = 2131362090;
    public static int action_paymentRequestDetailsFragmentOld_to_receiptFragment = 2131362091;
    public static int action_paymentRequestDetailsFragment_to_accountListFragment = 2131362092;
    public static int action_paymentRequestDetailsFragment_to_ceremoniesFragment = 2131362093;
    public static int action_paymentRequestDetailsFragment_to_createPaymentRequestFragment = 2131362094;
    public static int action_paymentRequestDetailsFragment_to_historyFragment = 2131362095;
    public static int action_paymentRequestDetailsFragment_to_paymentRequestDestinationInfoFragment = 2131362096;
    public static int action_paymentRequestDetailsFragment_to_receiptFragment = 2131362097;
    public static int action_phoneVerificationFragment_to_mainFragment = 2131362098;
    public static int action_pichakActionsInquiryFragment_to_chequeRequestSelectBottomSheet = 2131362099;
    public static int action_pichakActionsInquiryFragment_to_pichakConfirmFragment = 2131362100;
    public static int action_pichakActionsInquiryFragment_to_pichakReturnInquiryResultFragment = 2131362101;
    public static int action_pichakActionsInquiryFragment_to_pichakTransferInquiryResultFragment = 2131362102;
    public static int action_pichakConfirmFragment_to_pichakActionsInquiry = 2131362103;
    public static int action_pichakConfirmFragment_to_pichakFragment = 2131362104;
    public static int action_pichakFragment_to_pichakActionsInquiryFragment = 2131362105;
    public static int action_pichakFragment_to_pichakInquiryFragment = 2131362106;
    public static int action_pichakFragment_to_pichakRegisterInquiryFragment = 2131362107;
    public static int action_pichakInquiryFragment_to_chequeRequestSelectBottomSheet = 2131362108;
    public static int action_pichakInquiryFragment_to_pichakInquiryResultFragment = 2131362109;
    public static int action_pichakInquiryResult_to_chakad = 2131362110;
    /**
     * The target segment PichakRegisterInquiry starts with a capital, while the field
     * pichakRegisterInquiryFragment starts with a lowercase letter and has a longer suffix. Name
     * matches between action segments and fields are not reliable, because Java treats the two
     * spellings as unrelated.
     */
    public static int action_pichakRegisterFragment_to_PichakRegisterInquiry = 2131362111;
    public static int action_pichakRegisterFragment_to_chequeReceiverFragment = 2131362112;
    public static int action_pichakRegisterInquiryFragment_to_PRDetailsF = 2131362113;
    public static int action_pichakRegisterInquiryFragment_to_chequeRequestSelectBottomSheet = 2131362114;
    public static int action_pichakRegisterInquiryFragment_to_pichakRegisterFragment = 2131362115;
    public static int action_pichakReturnInquiryResultFragment_to_pichakFragment = 2131362116;
    public static int action_pichakTransferFragment_to_chequeReceiverFragment = 2131362117;
    public static int action_pichakTransferFragment_to_pichakActionsInquiry = 2131362118;
    public static int action_pichakTransferFragment_to_pichakFragment = 2131362119;
    public static int action_pichakTransferInquiryResultFragment_to_pichakTransferFragment = 2131362120;
    public static int action_readAndApproveRulesFragment_to_selectAccountTypeFragment = 2131362121;
    public static int action_registerNationalCodeFragment_to_generateSignatureKeysFragment = 2131362122;
    public static int action_registerNationalCodeFragment_to_verifyPhoneFragment = 2131362123;
    public static int action_remoteActivationSendCardInfoFragment_to_civilInquiryFragment = 2131362124;
    public static int action_requestVideoCallDialog_to_videoQueueFragment = 2131362125;
    /**
     * The eight action_rootFragment_to_ names hold the consecutive values 2131362128 to
     * 2131362135, each one 1 above the one before.
     */
    public static int action_rootFragment_to_beingEmulatorOrRootedFragment = 2131362128;
    public static int action_rootFragment_to_generateSignatureKeysFragment = 2131362129;
    public static int action_rootFragment_to_getPhoneFragment = 2131362130;
    public static int action_rootFragment_to_mainFragment = 2131362131;
    public static int action_rootFragment_to_onBoardingFragment = 2131362132;
    public static int action_rootFragment_to_registerNationalCodeFragment = 2131362133;
    public static int action_rootFragment_to_rulesAndConditionsFragment = 2131362134;
    public static int action_rootFragment_to_securityNotSetFragment = 2131362135;
    public static int action_rulesAndConditionsFragment_to_tutorialFragment = 2131362136;
    public static int action_rulesFragment_to_completionFragment = 2131362137;
    public static int action_rulesFragment_to_remoteActivationSendCardInfoFragment = 2131362138;
    public static int action_sayyadInquiryFragment_to_sayyadInquiryResultFragment = 2131362139;
    /**
     * Differs from the previous name only by the trailing _pichak. The values 2131362140 and
     * 2131362139 are distinct, so the suffix must be kept when this entry is the one meant.
     */
    public static int action_sayyadInquiryFragment_to_sayyadInquiryResultFragment_pichak = 2131362140;
    public static int action_sayyadInquiryResultFragment_to_mainFragment = 2131362141;
    public static int action_securityNotSetFragment_to_rootFragment = 2131362142;
    public static int action_sejamFragment_to_sejamWebFragment = 2131362143;
    public static int action_selectAccountDepositInterestFragment_to_confirmOpenAccountFragment = 2131362144;
    public static int action_selectAccountDepositInterestFragment_to_selectAccountTypeFragment = 2131362145;
    public static int action_selectAccountTypeFragment_to_confirmOpenAccountFragment = 2131362146;
    public static int action_selectAccountTypeFragment_to_selectAccountDepositInterestFragment = 2131362147;
    /**
     * Jumps 7, from 2131362147 to 2131362154, where the action_settingFragment_to_ names begin.
     */
    public static int action_settingFragment_to_defaultAccountFragment = 2131362154;
    public static int action_settingFragment_to_favoriteDepositFragment = 2131362155;
    public static int action_settingFragment_to_inviteFriendsFragment = 2131362156;
    public static int action_settingFragment_to_kilidWebFragment = 2131362157;
    public static int action_settingFragment_to_languageSelectFragment = 2131362158;
    public static int action_settingFragment_to_personalizationFragment = 2131362159;
    public static int action_settingFragment_to_setWebPasswordFragment = 2131362160;
    public static int action_settingFragment_to_updateFragment = 2131362161;
    public static int action_statementFragment_to_moreDetailsBottomSheet = 2131362162;
    public static int action_tashilatFragmentOld_to_loanFragment = 2131362163;
    public static int action_tashilatFragment_to_loanFragment = 2131362164;
    /**
     * 2131362167, which is 3 above action_tashilatFragment_to_loanFragment's 2131362164.
     */
    public static int action_tutorialFragment_to_mainFragment = 2131362167;
    public static int action_verifyPhoneFragment_to_generateSignatureKeysFragment = 2131362168;
    public static int action_withdrawalAuthAccountManualFragment_to_changeSignatureCompletionFragment = 2131362169;
    public static int action_withdrawalAuthAccountSelectFragment_to_changeSignatureCompletionFragment = 2131362170;
    /**
     * The withdrawalAuth action names fill 2131362171 to 2131362177 with no gaps. Each first
     * segment matches a withdrawalAuth field declared near the end of the class.
     */
    public static int action_withdrawalAuthCaptureVideoFragment_to_withdrawalAuthTakeImageFragment = 2131362171;
    public static int action_withdrawalAuthCivilInquiryFragment_to_withdrawalAuthTakeImageFragment = 2131362172;
    public static int action_withdrawalAuthRulesFragment_to_changeSignatureCompletionFragment = 2131362173;
    public static int action_withdrawalAuthRulesFragment_to_withdrawalAuthCivilInquiryFragment = 2131362174;
    public static int action_withdrawalAuthTakeImageFragment_to_withdrawalAuthAccountManualFragment = 2131362175;
    public static int action_withdrawalAuthTakeImageFragment_to_withdrawalAuthAccountSelectFragment = 2131362176;
    public static int action_withdrawalAuthTakeImageFragment_to_withdrawalAuthCaptureVideoFragment = 2131362177;
    /**
     * activate sorts after every action_ name: the two share "acti", and then 'o' (111) is below
     * 'v' (118). Its value, 2131362179, is 2 above the last action_ value, 2131362177.
     */
    public static int activate = 2131362179;
    public static int activationLabelTv = 2131362180;
    public static int addFavoriteDepositTextView = 2131362183;
    public static int addReceiverButton = 2131362185;
    public static int add_bill = 2131362186;
    public static int add_comment = 2131362187;
    public static int add_destination_deposits_to_favorites = 2131362188;
    public static int add_destintion = 2131362189;
    public static int add_favorite_deposit = 2131362190;
    public static int add_payment_request = 2131362191;
    public static int add_row = 2131362192;
    /**
     * 2131362200, which is 8 above add_row's 2131362192. amountTv, two entries later, is
     * 2131362202, so amount and amountTv are not adjacent either.
     */
    public static int amount = 2131362200;
    public static int amountTv = 2131362202;
    public static int amount_placeholder = 2131362203;
    public static int animation_view = 2131362208;
    public static int appBarLayout = 2131362211;
    public static int appbar = 2131362212;
    public static int approver = 2131362213;
    public static int approver_img = 2131362214;
    public static int arabic = 2131362215;
    public static int archive = 2131362217;
    public static int archive_action = 2131362218;
    public static int arrow = 2131362219;
    public static int attached_file_preview = 2131362223;
    public static int attachment = 2131362224;
    /**
     * One of several names ending in nav_host_fragment. Each is its own int: this one is
     * 2131362225, nav_host_fragment is 2131363343 and remote_activation_nav_host_fragment is
     * 2131363630.
     */
    public static int auth_nav_host_fragment = 2131362225;
    public static int avatar = 2131362236;
    public static int avatar_edit = 2131362239;
    public static int avatar_holder = 2131362240;
    public static int avatar_progressBar = 2131362241;
    public static int avatar_view = 2131362242;
    public static int back = 2131362243;
    public static int badge = 2131362246;
    public static int badge_container = 2131362247;
    public static int badge_container_main = 2131362248;
    public static int badge_counter = 2131362249;
    public static int badge_placeholder = 2131362250;
    public static int badge_text = 2131362251;
    public static int balance = 2131362252;
    public static int bank_logo = 2131362254;
    /**
     * baratTabHolderFragment is 2131362255, while action_mainFragment_to_baratTabHolderFragment is
     * 2131362047. Sharing a name segment creates no link between the values.
     */
    public static int baratTabHolderFragment = 2131362255;
    public static int barat_container = 2131362256;
    public static int barrier = 2131362257;
    public static int batch_of_cheque_count = 2131362261;
    public static int beingEmulatorOrRootedFragment = 2131362264;
    public static int big_image = 2131362266;
    public static int body = 2131362268;
    public static int border = 2131362269;
    public static int bot_image = 2131362270;
    public static int bottom_holders = 2131362272;
    public static int branchDataRv = 2131362283;
    public static int branchPlaceHolder = 2131362284;
    public static int branch_code_et = 2131362285;
    public static int branch_code_input = 2131362286;
    public static int btmsheetJob = 2131362290;
    public static int btn = 2131362291;
    /**
     * The btn names written in camelCase, such as btnAcceptTerms at 2131362292, come before every
     * btn_ name, such as btn_accept at 2131362328, because any capital letter sorts below '_'.
     * Names that read alike in the two styles are far apart in value.
     */
    public static int btnAcceptTerms = 2131362292;
    public static int btnAccountSelection = 2131362293;
    public static int btnArchiveAction = 2131362295;
    public static int btnBack = 2131362296;
    public static int btnCardActivation = 2131362297;
    public static int btnCloneAction = 2131362299;
    public static int btnCloseAccount = 2131362300;
    /**
     * btnConfirm is 2131362301 and btnConfirmPass is 2131362302, while btn_confirm_pass is
     * 2131362340. Confirm-pass buttons alone therefore come in two unequal spellings.
     */
    public static int btnConfirm = 2131362301;
    public static int btnConfirmPass = 2131362302;
    public static int btnContact = 2131362303;
    public static int btnContinue = 2131362304;
    public static int btnDeleteAction = 2131362305;
    public static int btnDestination = 2131362306;
    public static int btnInquiryAction = 2131362308;
    public static int btnPayAction = 2131362310;
    public static int btnPayOtpAction = 2131362311;
    public static int btnPrimary = 2131362312;
    public static int btnRefreshBalance = 2131362313;
    public static int btnRegister = 2131362314;
    public static int btnReject = 2131362315;
    public static int btnRequestSecondPass = 2131362316;
    public static int btnRetryAction = 2131362317;
    public static int btnRetryOtpAction = 2131362318;
    public static int btnSecondary = 2131362320;
    public static int btnShareAction = 2131362321;
    public static int btnSignAction = 2131362322;
    public static int btnTransferTypeTitle = 2131362323;
    public static int btnUnSignAction = 2131362324;
    public static int btnUpdate = 2131362326;
    public static int btn_accept = 2131362328;
    public static int btn_accept_and_continue = 2131362329;
    public static int btn_activation_card = 2131362330;
    public static int btn_addBill_qrCode = 2131362331;
    public static int btn_addBill_register = 2131362332;
    public static int btn_approve = 2131362333;
    public static int btn_bank_name = 2131362334;
    public static int btn_card_activation = 2131362335;
    public static int btn_cheque_owner_name = 2131362336;
    public static int btn_cheque_receiver_name = 2131362337;
    public static int btn_confirm_pass = 2131362340;
    public static int btn_continue = 2131362341;
    public static int btn_done = 2131362342;
    public static int btn_inquire = 2131362345;
    public static int btn_ok = 2131362346;
    public static int btn_payBill_add = 2131362347;
    public static int btn_register = 2131362348;
    public static int btn_reject = 2131362349;
    public static int btn_reject_cheque = 2131362350;
    public static int btn_resend = 2131362351;
    public static int btn_return_cheque = 2131362352;
    public static int btn_select_account = 2131362353;
    public static int btn_show_account = 2131362355;
    public static int btn_transferInfo_ok = 2131362356;
    /**
     * bullet1, bullet2 and bullet3 hold 2131362358, 2131362359 and 2131362360. The digit suffix
     * matches the order of the values here, but nothing guarantees it.
     */
    public static int bullet1 = 2131362358;
    public static int bullet2 = 2131362359;
    public static int bullet3 = 2131362360;
    public static int button = 2131362362;
    /**
     * button0 through button9 take 2131362363 through 2131362372, so within this run buttonN
     * equals button0 + N (button7 = 2131362363 + 7 = 2131362370). That arithmetic holds only for
     * these ten fields as declared, and reassigning any of them at run time breaks it.
     */
    public static int button0 = 2131362363;
    public static int button1 = 2131362364;
    public static int button2 = 2131362365;
    public static int button3 = 2131362366;
    public static int button4 = 2131362367;
    public static int button5 = 2131362368;
    public static int button6 = 2131362369;
    public static int button7 = 2131362370;
    public static int button8 = 2131362371;
    public static int button9 = 2131362372;
    /**
     * button_clear is 2131362376, 4 above button9's 2131362372, and button_erase is 2131362378.
     * Extending the button0 + N formula past 9 does not reach either of them.
     */
    public static int button_clear = 2131362376;
    public static int button_erase = 2131362378;
    public static int call = 2131362381;
    public static int camera = 2131362386;
    public static int camera_view = 2131362389;
    public static int cancel = 2131362390;
    public static int cancel_sign = 2131362393;
    public static int capture = 2131362394;
    public static int captureVideoFragment = 2131362395;
    public static int card = 2131362396;
    public static int cardActivationFragment = 2131362397;
    public static int cardChk = 2131362398;
    public static int cardContainer = 2131362399;
    public static int cardDesignImg = 2131362400;
    public static int cardFavoriteFragment = 2131362401;
    public static int cardHeader = 2131362402;
    public static int cardInfoFragment = 2131362403;
    public static int cardLoanInfo = 2131362404;
    public static int cardNameRadio = 2131362405;
    public static int cardTransactionHistoryFilterFragment = 2131362406;
    public static int cardTransactionHistoryFragment = 2131362407;
    public static int cardTransferFragment = 2131362408;
    /**
     * cardView through cardView5 hold 2131362409 to 2131362413 in a single run. The unsuffixed
     * cardView takes the lowest value because a name sorts before any longer name that starts with
     * it.
     */
    public static int cardView = 2131362409;
    public static int cardView2 = 2131362410;
    public static int cardView3 = 2131362411;
    public static int cardView4 = 2131362412;
    public static int cardView5 = 2131362413;
    public static int cardViewContainer = 2131362414;
    public static int card_address = 2131362415;
    public static int card_address_fields = 2131362416;
    public static int card_date = 2131362418;
    public static int card_deposit_item = 2131362419;
    public static int card_details = 2131362420;
    public static int card_expiration_date = 2131362421;
    public static int card_fragment_wholeLayout = 2131362422;
    public static int card_image = 2131362423;
    public static int card_info_tv = 2131362424;
    public static int card_job = 2131362425;
    public static int card_layout = 2131362426;
    public static int card_name = 2131362427;
    public static int card_number = 2131362428;
    public static int card_payBill = 2131362429;
    public static int card_radioGroup = 2131362430;
    public static int card_view = 2131362431;
    public static int cards = 2131362432;
    public static int cardsFragment = 2131362433;
    /**
     * The Old variant, at 2131362439, is 1 above cartableContainerFragment's 2131362438. Here the
     * shorter name sorts first, as with tashilatFragment.
     */
    public static int cartableContainerFragment = 2131362438;
    public static int cartableContainerFragmentOld = 2131362439;
    public static int cartableMenuBottomSheet = 2131362442;
    public static int cartablePager = 2131362443;
    public static int cartableTabs = 2131362444;
    public static int center_image = 2131362452;
    public static int ceremoniesFragment = 2131362454;
    public static int ceremony_avatar = 2131362455;
    public static int ceremony_holder = 2131362456;
    public static int ceremony_order = 2131362457;
    public static int ceremony_order_label = 2131362458;
    public static int ceremony_person_name = 2131362459;
    public static int certificate = 2131362460;
    public static int chakadInquiryFragment = 2131362466;
    public static int challenge = 2131362471;
    public static int changeMobileNumberBtn = 2131362472;
    public static int changeMobileNumberFragment = 2131362473;
    public static int changeMobileNumberLayout = 2131362474;
    public static int changeSignatureCompletionFragment = 2131362475;
    public static int change_passcode = 2131362476;
    public static int chargeAccountTitleTv = 2131362477;
    public static int chargeAmountTv = 2131362478;
    public static int chargeInfoCard = 2131362479;
    public static int chat = 2131362480;
    public static int chatBotFragment = 2131362481;
    public static int checkBalanceBtn = 2131362482;
    public static int checkBox = 2131362483;
    public static int checkBoxAccountType = 2131362484;
    public static int checkBoxRules = 2131362485;
    public static int checkbox = 2131362493;
    public static int checkbox_container = 2131362494;
    public static int chequeBookBtn = 2131362500;
    public static int chequeBookContainer = 2131362501;
    public static int chequeBookTv = 2131362503;
    /**
     * chequeDetailsFragment (2131362506) and chequeDetailsFragment2 (2131362507) are adjacent but
     * distinct. Code matching one of them will not match the other.
     */
    public static int chequeDetailsFragment = 2131362506;
    public static int chequeDetailsFragment2 = 2131362507;
    public static int chequeListFragment = 2131362513;
    public static int chequeReceiverFragment = 2131362516;
    public static int chequeReceiverRV = 2131362517;
    public static int chequeServicesFragment = 2131362523;
    public static int cheque_action = 2131362526;
    public static int cheque_amount = 2131362527;
    public static int cheque_amount_label = 2131362528;
    public static int cheque_bank = 2131362529;
    public static int cheque_bank_label = 2131362530;
    public static int cheque_confirm_tv = 2131362531;
    public static int cheque_date_assignment = 2131362532;
    public static int cheque_date_assignment_label = 2131362533;
    public static int cheque_date_due = 2131362534;
    public static int cheque_date_due_label = 2131362535;
    public static int cheque_info_title = 2131362536;
    public static int cheque_list = 2131362537;
    public static int cheque_number = 2131362538;
    public static int cheque_number_label = 2131362539;
    public static int cheque_receiver_title_tv = 2131362540;
    public static int cheque_serial = 2131362543;
    public static int cheque_serial_label = 2131362544;
    public static int cheque_serial_series = 2131362545;
    public static int cheque_serie = 2131362546;
    public static int cheque_series_label = 2131362547;
    public static int cheque_status_list = 2131362548;
    public static int cheque_status_list_nested = 2131362549;
    public static int cheque_submit_tv = 2131362550;
    public static int cheque_transfer_tv = 2131362551;
    public static int cheque_type = 2131362552;
    public static int cheque_type_label = 2131362553;
    public static int cheque_type_title = 2131362554;
    public static int cif = 2131362560;
    public static int city_spinner = 2131362562;
    public static int civilInquiryFragment = 2131362563;
    public static int cl_multi_select_dialog_root = 2131362564;
    public static int click_view = 2131362567;
    public static int client_name = 2131362568;
    public static int clone = 2131362572;
    public static int clone_action = 2131362573;
    public static int close = 2131362574;
    public static int closeAccount = 2131362575;
    public static int closingAccountFragment = 2131362577;
    public static int closingAccountSelectionFragment = 2131362578;
    public static int code = 2131362580;
    public static int code_layout = 2131362582;
    public static int collapse = 2131362583;
    public static int comment = 2131362585;
    public static int completionFragment = 2131362586;
    public static int completionOpenAccountFragment = 2131362587;
    public static int composeView = 2131362588;
    public static int conStrongPassDesc = 2131362591;
    public static int conditions = 2131362592;
    public static int confirm = 2131362594;
    /**
     * Four near-synonyms hold four different ints: confirmBtn 2131362595, confirmButton
     * 2131362596, confirm_btn 2131362600 and confirm_button 2131362601. Which one applies depends
     * on the exact spelling a caller writes.
     */
    public static int confirmBtn = 2131362595;
    public static int confirmButton = 2131362596;
    public static int confirmOpenAccountFragment = 2131362598;
    public static int confirmProgressBar = 2131362599;
    public static int confirm_btn = 2131362600;
    public static int confirm_button = 2131362601;
    public static int confirm_web_password_editor = 2131362603;
    public static int confirmationDesc = 2131362604;
    public static int confirmationTitle = 2131362605;
    public static int confitmButton = 2131362606;
    public static int constraintLayout = 2131362608;
    public static int contact_us = 2131362611;
    public static int contactsImageView = 2131362612;
    public static int container = 2131362613;
    public static int containerCard = 2131362614;
    public static int container_second = 2131362615;
    public static int content = 2131362616;
    public static int copy = 2131362621;
    public static int count = 2131362623;
    public static int counterContainer = 2131362624;
    public static int createPaymentRequestFragment = 2131362628;
    public static int create_request = 2131362629;
    public static int creator = 2131362630;
    public static int customer_no_input_et = 2131362637;
    public static int customer_no_layout = 2131362638;
    public static int customization = 2131362639;
    /**
     * dashBoardTabHolderFragment (2131362642) comes before dashboardDetailsFragment (2131362643)
     * because the capital 'B' (66) sorts below the lowercase 'b' (98). The letters after that
     * point play no part in the order.
     */
    public static int dashBoardTabHolderFragment = 2131362642;
    public static int dashboardDetailsFragment = 2131362643;
    public static int dashboard_pager = 2131362644;
    public static int dashboard_tabs = 2131362645;
    public static int data = 2131362648;
    public static int date = 2131362649;
    public static int date_holder = 2131362656;
    public static int date_input = 2131362657;
    public static int deactivate = 2131362661;
    public static int decline = 2131362664;
    public static int defaultAccountFragment = 2131362666;
    public static int default_account = 2131362667;
    public static int delete = 2131362669;
    public static int deleteImageView = 2131362670;
    public static int delete_action = 2131362671;
    public static int delete_payment_destination = 2131362672;
    public static int deposit = 2131362675;
    public static int depositAliasEditText = 2131362676;
    public static int depositNumberEditText = 2131362677;
    public static int depositOwnerNameEditText = 2131362678;
    public static int depositRulesFragment = 2131362679;
    public static int depositTypeTextView = 2131362681;
    public static int deposit_id_tv = 2131362682;
    public static int deposit_item = 2131362683;
    public static int deposit_list_deposit_number = 2131362684;
    public static int deposit_name = 2131362685;
    public static int depositedChequesContainer = 2131362686;
    public static int depositedChequesFragment = 2131362687;
    public static int deposited_cheque = 2131362688;
    public static int deposits_list = 2131362689;
    public static int descEdt = 2131362690;
    public static int descLayout = 2131362691;
    public static int descTv = 2131362692;
    public static int desc_placeholder = 2131362693;
    public static int description = 2131362694;
    public static int description1 = 2131362695;
    public static int description2 = 2131362696;
    public static int description3 = 2131362697;
    public static int descriptionBullet1 = 2131362699;
    public static int descriptionBullet2 = 2131362700;
    public static int description_holder = 2131362702;
    public static int description_input = 2131362703;
    public static int designsList = 2131362709;
    public static int destination = 2131362710;
    public static int destination_amount = 2131362712;
    public static int destination_container = 2131362713;
    public static int destination_description = 2131362714;
    public static int destination_input = 2131362715;
    public static int destination_name = 2131362716;
    public static int destination_payid = 2131362717;
    public static int details = 2131362718;
    public static int details_container = 2131362719;
    /**
     * devider1 to devider3 hold 2131362721 to 2131362723, while the similar divider, divider1 and
     * divider2 hold 2131362738 to 2131362740. These are two separate families of fields, and a
     * value from one never equals a value from the other.
     */
    public static int devider1 = 2131362721;
    public static int devider2 = 2131362722;
    public static int devider3 = 2131362723;
    public static int dialog_add_favorite_deposit = 2131362724;
    public static int direct_download = 2131362729;
    public static int dismiss_call = 2131362735;
    public static int divider = 2131362738;
    public static int divider1 = 2131362739;
    public static int divider2 = 2131362740;
    public static int dividers = 2131362741;
    public static int done = 2131362743;
    public static int download = 2131362745;
    public static int draw = 2131362754;
    public static int draw_content = 2131362758;
    public static int draw_view = 2131362759;
    public static int drawer_layout = 2131362760;
    public static int editImageView = 2131362772;
    public static int edit_row = 2131362775;
    public static int edtAlley = 2131362778;
    public static int edtBlock = 2131362780;
    public static int edtCity = 2131362781;
    public static int edtCityOrVillage = 2131362782;
    public static int edtFloor = 2131362789;
    public static int edtLocality = 2131362792;
    public static int edtPhone = 2131362794;
    public static int edtPostalCode = 2131362795;
    public static int edtState = 2131362797;
    public static int edtStreet = 2131362798;
    public static int edtUnit = 2131362799;
    /**
     * empty (2131362803), emptyMessage (2131362805), emptyPage (2131362806) and
     * empty_page_container (2131362810) all share the empty stem but are not one contiguous block.
     */
    public static int empty = 2131362803;
    public static int emptyMessage = 2131362805;
    public static int emptyPage = 2131362806;
    public static int emptyPageErrTv = 2131362807;
    public static int emptyPageImage = 2131362808;
    public static int empty_page_container = 2131362810;
    public static int empty_recycler_with_empty_page = 2131362811;
    public static int empty_text = 2131362812;
    public static int enterKilidBtn = 2131362819;
    public static int enter_shahr_net_mode = 2131362820;
    public static int etBillId_addBill = 2131362823;
    public static int etCVV2 = 2131362824;
    public static int etCardNumber = 2131362825;
    public static int etDescription = 2131362826;
    public static int etDestination = 2131362827;
    public static int etDestinationAccount = 2131362828;
    public static int etMobileNumber = 2131362829;
    public static int etMonth = 2131362830;
    public static int etName = 2131362831;
    public static int etNid = 2131362832;
    public static int etPayId = 2131362833;
    public static int etPayId_addBill = 2131362834;
    public static int etSayyad = 2131362835;
    public static int etSecondPass = 2131362836;
    public static int etYear = 2131362837;
    public static int et_cheque_expire_date = 2131362838;
    public static int et_description = 2131362839;
    public static int et_rejection_description = 2131362842;
    public static int et_return_description = 2131362843;
    public static int et_sayyad = 2131362844;
    public static int et_series_serial = 2131362845;
    public static int et_sheba = 2131362847;
    public static int exitButton = 2131362848;
    public static int expire_date = 2131362852;
    public static int facilityInsertNumberFragment = 2131362854;
    public static int fail_badge = 2131362856;
    public static int fail_button = 2131362857;
    public static int fail_count = 2131362858;
    public static int failure_message = 2131362859;
    public static int farsi = 2131362860;
    public static int favoriteDepositFragment = 2131362861;
    public static int favorites = 2131362862;
    public static int filter = 2131362867;
    public static int finger_print = 2131362871;
    public static int finger_title = 2131362872;
    public static int fingerprint = 2131362873;
    public static int fingerprint_btn = 2131362874;
    public static int fingerprint_notification_container = 2131362879;
    public static int force_change_pass_hint = 2131362893;
    public static int foreign_button = 2131362894;
    public static int form = 2131362896;
    public static int fragment_container = 2131362897;
    public static int frameLayout = 2131362899;
    public static int from_date = 2131362901;
    public static int from_number = 2131362902;
    public static int generateSignatureKeysFragment = 2131362907;
    public static int generate_key_scroll_view = 2131362908;
    public static int generate_signature_code_label = 2131362909;
    public static int generate_signature_text = 2131362910;
    public static int getPhoneFragment = 2131362911;
    public static int goNextBtn = 2131362916;
    public static int go_setting = 2131362917;
    public static int guide = 2131362927;
    public static int guideline_end = 2131362928;
    public static int guideline_start = 2131362929;
    public static int handle = 2131362932;
    public static int has_more = 2131362934;
    public static int header = 2131362936;
    public static int headerContainer = 2131362937;
    public static int header_tv = 2131362939;
    public static int help = 2131362940;
    public static int hide = 2131362941;
    public static int high = 2131362946;
    public static int highlight = 2131362947;
    public static int hint = 2131362948;
    public static int history = 2131362949;
    public static int historyFragment = 2131362950;
    public static int holder = 2131362951;
    public static int home_pager = 2131362956;
    public static int home_tabs = 2131362957;
    public static int horizontalScrollView = 2131362960;
    public static int iban = 2131362962;
    public static int ibanInquiryContainerFragment = 2131362963;
    public static int ibanInquiryFragment = 2131362964;
    public static int ibanInquiryTabHolder = 2131362965;
    public static int icon = 2131362966;
    public static int icon_src = 2131362969;
    /**
     * The field is called id, which Java allows as an ordinary identifier. Since every field is
     * public, a lookup by name string, such as UiResourceIds.class.getField("id").getInt(null),
     * can read it. A rename here would break a lookup of that kind without any build error,
     * whereas direct references stop compiling.
     */
    public static int id = 2131362970;
    public static int id_card_et = 2131362971;
    public static int id_card_input = 2131362972;
    public static int image = 2131362977;
    public static int imageView = 2131362978;
    public static int imageView2 = 2131362979;
    public static int image_one = 2131362980;
    public static int image_view_status = 2131362981;
    public static int imgAccountIndicator = 2131362982;
    public static int imgCapitalAndSmallIcon = 2131362984;
    public static int imgCombinedNumbersIcon = 2131362985;
    public static int imgDelete = 2131362986;
    public static int imgDivider = 2131362987;
    public static int imgEdit = 2131362988;
    public static int imgEightWordsIcon = 2131362989;
    public static int imgMoreMenu = 2131362990;
    public static int imgRefreshBalance = 2131362991;
    public static int imgSpecialIcon = 2131362992;
    public static int imgStatus = 2131362993;
    public static int imgTransferIcon = 2131362994;
    public static int img_action_icon = 2131362995;
    public static int img_close_dialog = 2131362997;
    public static int img_confirmDialog_icon = 2131362998;
    public static int img_data_indicator = 2131362999;
    public static int img_destinationLogo = 2131363000;
    public static int img_itemPayBill_bin = 2131363001;
    public static int img_itemPayBill_type = 2131363002;
    public static int img_item_bin = 2131363003;
    public static int img_transferInfo_sourceIcon = 2131363004;
    public static int in_the_name_of = 2131363006;
    public static int incorrect_phone = 2131363009;
    public static int index = 2131363011;
    public static int indicator = 2131363012;
    public static int info = 2131363013;
    public static int infoView = 2131363014;
    public static int info_box = 2131363015;
    public static int info_card = 2131363016;
    public static int info_card_deposit_interest = 2131363017;
    public static int info_card_message = 2131363018;
    public static int info_card_number = 2131363019;
    public static int info_card_number_layout = 2131363020;
    public static int info_card_title = 2131363021;
    public static int info_message = 2131363022;
    public static int initAccountInfoCard = 2131363024;
    public static int initAccountSelectionTitleTv = 2131363025;
    public static int initAmountEt = 2131363026;
    public static int initAmountInfoTv = 2131363027;
    public static int initAmountInputLayout = 2131363028;
    public static int initAmountTitleTv = 2131363029;
    public static int initChargeAccountTitleTv = 2131363030;
    public static int initChargeAmountTv = 2131363031;
    public static int initSelectChargeAccountBottomSheet = 2131363032;
    public static int inputAlley = 2131363033;
    public static int inputBlock = 2131363034;
    public static int inputCity = 2131363035;
    public static int inputCityOrVillage = 2131363036;
    public static int inputFloor = 2131363037;
    public static int inputLocality = 2131363038;
    public static int inputPhone = 2131363039;
    public static int inputPostalCode = 2131363040;
    public static int inputState = 2131363041;
    public static int inputStreet = 2131363042;
    public static int inputUnit = 2131363043;
    public static int input_et = 2131363044;
    public static int input_layout = 2131363045;
    public static int inputs = 2131363046;
    public static int inquiry = 2131363047;
    public static int inquiry_action = 2131363049;
    public static int inquiry_btn = 2131363050;
    public static int instant_pay = 2131363052;
    public static int instant_pay_otp = 2131363053;
    public static int invitation_code_et = 2131363055;
    public static int invitation_code_input = 2131363056;
    public static int invite = 2131363057;
    public static int inviteFriendsFragment = 2131363058;
    public static int issue_date = 2131363061;
    public static int iv_resend = 2131363067;
    public static int key = 2131363073;
    public static int keyValueContainer = 2131363074;
    public static int keyValueList = 2131363075;
    public static int key_img = 2131363076;
    public static int kilid = 2131363077;
    public static int kilidActivateByCardFragment = 2131363078;
    public static int kilidConfirmSignFragment = 2131363079;
    public static int kilidWebFragment = 2131363080;
    public static int kilid_hidden_button = 2131363081;
    public static int kilid_hidden_edittext = 2131363082;
    public static int kilid_hidden_textview = 2131363083;
    public static int label = 2131363084;
    public static int language = 2131363086;
    public static int languageSelectFragment = 2131363087;
    public static int latest_version = 2131363090;
    public static int layoutCVV2 = 2131363095;
    public static int layoutCardNumber = 2131363096;
    public static int layoutMonth = 2131363105;
    public static int layoutNid = 2131363107;
    public static int layoutPayId = 2131363108;
    public static int layoutSayyad = 2131363110;
    public static int layoutSecondPass = 2131363111;
    public static int layoutTakeImage = 2131363113;
    public static int layoutYear = 2131363114;
    public static int layout_account_indicator = 2131363115;
    public static int layout_ceremonies_header = 2131363116;
    public static int layout_empty_page = 2131363118;
    public static int layout_rejection_description = 2131363121;
    public static int layout_sayyad = 2131363122;
    public static int layout_sheba = 2131363124;
    public static int layout_take_image = 2131363125;
    public static int layout_take_video = 2131363126;
    public static int left = 2131363127;
    public static int left_card = 2131363129;
    public static int left_image = 2131363130;
    public static int left_text = 2131363131;
    public static int limit = 2131363135;
    public static int limit_holder = 2131363136;
    public static int limitation_external = 2131363137;
    public static int limitation_internal = 2131363138;
    public static int line = 2131363139;
    public static int linearLayout = 2131363144;
    public static int linearLayout4 = 2131363145;
    public static int listResult = 2131363149;
    public static int list_key_value = 2131363151;
    public static int ll_applock = 2131363152;
    public static int ll_passcodes = 2131363153;
    public static int lnrDoubleButtonHolder = 2131363154;
    public static int lnr_head = 2131363155;
    public static int lnr_payBill_actions = 2131363156;
    public static int load = 2131363157;
    public static int loading = 2131363158;
    public static int loanFragment = 2131363159;
    public static int loanInquiryFragment = 2131363160;
    public static int loan_item_key = 2131363161;
    public static int loan_item_value = 2131363162;
    public static int lock_type = 2131363164;
    public static int lock_type_description = 2131363165;
    public static int log_list = 2131363166;
    public static int logo = 2131363167;
    public static int low = 2131363169;
    /**
     * main, mainFragment and main_nav_graph hold 2131363173, 2131363174 and 2131363175, with the
     * shortest name first and '_'-led suffixes after the camelCase one.
     */
    public static int main = 2131363173;
    public static int mainFragment = 2131363174;
    public static int main_nav_graph = 2131363175;
    /**
     * Jumps 28, from main_nav_graph's 2131363175 to 2131363203. Adjacent names in the listing can
     * therefore be far apart in value.
     */
    public static int medium = 2131363203;
    public static int menu_item_all = 2131363208;
    public static int menu_item_balance = 2131363209;
    public static int menu_item_cif = 2131363210;
    public static int menu_item_count = 2131363211;
    public static int menu_item_custom = 2131363212;
    public static int menu_item_deposit = 2131363213;
    public static int menu_item_removal = 2131363214;
    public static int menu_item_type = 2131363215;
    public static int message = 2131363216;
    public static int message_date = 2131363217;
    public static int message_layout = 2131363218;
    public static int message_text = 2131363219;
    public static int message_title = 2131363220;
    public static int messages = 2131363221;
    public static int messagesFragment = 2131363222;
    public static int more = 2131363234;
    public static int moreDetailsBottomSheet = 2131363235;
    public static int moreSection = 2131363237;
    /**
     * One of the widest gaps in the class: 2131363329 − 2131363237 = 92, between moreSection and
     * name.
     */
    public static int name = 2131363329;
    public static int name_placeholder = 2131363333;
    public static int name_tv = 2131363334;
    public static int names = 2131363335;
    public static int nationalCodeTitleTv = 2131363337;
    public static int nationalCodeTv = 2131363338;
    public static int national_code_description = 2131363339;
    public static int national_code_editor = 2131363340;
    /**
     * nav_graph (2131363342) and nav_host_fragment (2131363343) are adjacent, while main_nav_graph
     * is 2131363175. A shared suffix in two names says nothing about their values.
     */
    public static int nav_graph = 2131363342;
    public static int nav_host_fragment = 2131363343;
    public static int navigation2 = 2131363345;
    public static int navigation4 = 2131363346;
    public static int navigationView = 2131363347;
    public static int new_message_count = 2131363360;
    public static int next = 2131363361;
    public static int nid = 2131363362;
    public static int nid_edit_text = 2131363365;
    public static int nid_et = 2131363366;
    public static int nid_text = 2131363367;
    public static int no = 2131363368;
    public static int no_content = 2131363371;
    public static int none = 2131363372;
    public static int normal = 2131363373;
    public static int not_secured = 2131363375;
    public static int notification = 2131363376;
    public static int notificationDialogFragment = 2131363377;
    public static int number = 2131363381;
    public static int number_and_type = 2131363384;
    public static int off = 2131363385;
    public static int ok = 2131363386;
    public static int onBoardingFragment = 2131363388;
    public static int on_boarding_animation = 2131363390;
    public static int on_boarding_brand_image = 2131363391;
    public static int on_boarding_enter_action_ripple = 2131363392;
    public static int on_boarding_indicator = 2131363393;
    public static int on_boarding_page_desc = 2131363394;
    public static int on_boarding_view_pager = 2131363395;
    public static int ongoing_badge = 2131363396;
    public static int ongoing_button = 2131363397;
    public static int ongoing_count = 2131363398;
    public static int opening_description = 2131363413;
    public static int opening_status = 2131363414;
    public static int optional = 2131363417;
    public static int optional_signs = 2131363418;
    /**
     * order1, order2 and order3 take 2131363419 to 2131363421, and order_off follows at
     * 2131363422.
     */
    public static int order1 = 2131363419;
    public static int order2 = 2131363420;
    public static int order3 = 2131363421;
    public static int order_off = 2131363422;
    public static int otpButtons = 2131363423;
    public static int otpLayout = 2131363424;
    public static int otpTitle = 2131363425;
    public static int otpToolbar = 2131363426;
    public static int over_flow_menu = 2131363429;
    public static int parentView = 2131363437;
    public static int parsianSejamFragment = 2131363439;
    public static int passCode_container = 2131363443;
    public static int passCode_title = 2131363444;
    /**
     * passcode_1 to passcode_6 take 2131363445 to 2131363450, so passcode_N = 2131363444 + N holds
     * for N from 1 to 6. The slot N = 0 would be 2131363444, which belongs to passCode_title, not
     * to a passcode field.
     */
    public static int passcode_1 = 2131363445;
    public static int passcode_2 = 2131363446;
    public static int passcode_3 = 2131363447;
    public static int passcode_4 = 2131363448;
    public static int passcode_5 = 2131363449;
    public static int passcode_6 = 2131363450;
    public static int passcode_et = 2131363451;
    public static int passcode_layout = 2131363452;
    public static int passcode_strength_bar = 2131363453;
    public static int passcode_strength_title = 2131363454;
    public static int password_layout = 2131363457;
    public static int pay = 2131363461;
    public static int payBillFragment = 2131363462;
    public static int payBill_emptyError = 2131363463;
    public static int payConfirmBottomSheet = 2131363464;
    public static int payIdEdt = 2131363465;
    public static int payIdLayout = 2131363466;
    public static int pay_action = 2131363467;
    public static int pay_date = 2131363468;
    public static int pay_otp = 2131363469;
    public static int pay_otp_action = 2131363470;
    public static int pay_time = 2131363471;
    public static int paya_warning = 2131363472;
    public static int payid_et = 2131363473;
    public static int paymentConditionContainer = 2131363474;
    public static int paymentRequestChooseTransferTypeFragment = 2131363475;
    public static int paymentRequestDestinationInfoFragment = 2131363476;
    public static int paymentRequestDetailsFragment = 2131363477;
    public static int paymentRequestDetailsFragmentOld = 2131363478;
    public static int paymentRequestList = 2131363479;
    public static int payment_condition_list = 2131363480;
    public static int payment_conditions = 2131363481;
    public static int payment_destination_item_container = 2131363482;
    public static int payment_destination_progress_bar = 2131363483;
    public static int payment_request_add_attachment = 2131363484;
    public static int payment_request_add_attachment_container = 2131363485;
    public static int payment_request_amount = 2131363486;
    public static int payment_request_amount_container = 2131363487;
    public static int payment_request_attachment = 2131363488;
    public static int payment_request_attachment_container = 2131363489;
    public static int payment_request_attachment_delete_action = 2131363490;
    public static int payment_request_container = 2131363491;
    public static int payment_request_description = 2131363492;
    public static int payment_request_description_title = 2131363493;
    public static int payment_request_description_value = 2131363494;
    public static int payment_request_destination_description = 2131363495;
    public static int payment_request_details = 2131363496;
    public static int payment_request_history_date_val = 2131363497;
    public static int payment_request_history_description = 2131363498;
    public static int payment_request_history_person_name = 2131363499;
    public static int payment_request_history_time_bg = 2131363500;
    public static int payment_request_id = 2131363501;
    public static int payment_request_id_container = 2131363502;
    public static int payment_request_list = 2131363503;
    public static int payment_request_note_value = 2131363504;
    public static int payment_request_signers = 2131363505;
    public static int payment_request_src_account = 2131363506;
    public static int payment_request_src_account_container = 2131363507;
    public static int payment_request_status_container = 2131363508;
    public static int payment_request_status_text_value = 2131363509;
    public static int pb = 2131363510;
    public static int pb_addBill_loading = 2131363511;
    public static int personalizationFragment = 2131363516;
    public static int phoneVerificationFragment = 2131363517;
    public static int phone_edit_text = 2131363518;
    public static int phone_et = 2131363519;
    public static int phone_hint_text = 2131363520;
    public static int phone_text = 2131363521;
    public static int pichak = 2131363522;
    public static int pichakActionsInquiryFragment = 2131363523;
    public static int pichakConfirmFragment = 2131363524;
    public static int pichakFragment = 2131363525;
    public static int pichakInquiryFragment = 2131363526;
    public static int pichakInquiryResultFragment = 2131363527;
    public static int pichakRegisterFragment = 2131363528;
    public static int pichakRegisterInquiryFragment = 2131363529;
    public static int pichakReturnInquiryResultFragment = 2131363530;
    public static int pichakTransferFragment = 2131363531;
    public static int pichakTransferInquiryResultFragment = 2131363532;
    public static int pichakWebFragment = 2131363533;
    public static int pin_view = 2131363536;
    public static int play_bazaar_download = 2131363537;
    public static int play_store_download = 2131363538;
    public static int post_comment_layout = 2131363543;
    public static int post_holder = 2131363544;
    public static int postalCodeCardView = 2131363545;
    public static int proceed = 2131363547;
    public static int processing_badge = 2131363548;
    public static int processing_button = 2131363549;
    public static int processing_count = 2131363550;
    public static int progressBar = 2131363558;
    public static int progress_bar = 2131363560;
    public static int publicKeyFingerprintTv = 2131363565;
    public static int public_key_fingerprint_label = 2131363566;
    public static int pushAuthBtn = 2131363567;
    public static int radioAnotherAddress = 2131363570;
    public static int radioGroup = 2131363571;
    public static int radioHomeAddress = 2131363573;
    public static int radio_button = 2131363574;
    public static int radio_cheque_type_case = 2131363575;
    public static int radio_cheque_type_interbank = 2131363576;
    public static int radio_cheque_type_normal = 2131363577;
    public static int radio_cheque_type_with_password = 2131363578;
    public static int radio_group = 2131363583;
    public static int radio_group_cheque_type = 2131363584;
    public static int radio_issuer_credit_inquiry = 2131363586;
    public static int radio_issuer_inquiry = 2131363587;
    public static int radio_receiver_inquiry = 2131363588;
    public static int radio_transfer_inquiry = 2131363589;
    public static int radio_transfer_inquiry_validation = 2131363590;
    public static int readAndApproveRulesFragment = 2131363592;
    public static int readThis = 2131363593;
    public static int ready_count = 2131363594;
    public static int ready_count_container = 2131363595;
    public static int reasonBottomSheet = 2131363597;
    public static int reasonBtmSheet = 2131363598;
    public static int reasons_bottom_sheet = 2131363601;
    public static int receiptFragment = 2131363602;
    public static int receiver_name = 2131363603;
    public static int receivers_list = 2131363604;
    /**
     * recycler, recyclerView and recycler_view hold 2131363607, 2131363608 and 2131363609. Three
     * spellings of the same idea, three different ints.
     */
    public static int recycler = 2131363607;
    public static int recyclerView = 2131363608;
    public static int recycler_view = 2131363609;
    public static int reference_code = 2131363610;
    public static int refrenceCodeTv = 2131363611;
    public static int region_et = 2131363612;
    public static int region_input = 2131363613;
    public static int registerBtn = 2131363614;
    public static int registerChequeInfoBottomSheet = 2131363615;
    public static int registerNationalCodeFragment = 2131363616;
    public static int register_date = 2131363617;
    public static int register_description = 2131363618;
    public static int register_national_code_container = 2131363619;
    public static int register_payment_container = 2131363620;
    public static int register_payment_request_toolbar_src_account = 2131363621;
    public static int register_status = 2131363622;
    public static int registrationCode = 2131363623;
    public static int reject = 2131363624;
    public static int relativeLayout = 2131363625;
    public static int relativelayout = 2131363626;
    public static int remoteActivationBtn = 2131363627;
    public static int remoteActivationSendCardInfoFragment = 2131363628;
    public static int remote_activation_graph = 2131363629;
    public static int remote_activation_nav_host_fragment = 2131363630;
    public static int repeat_password_layout = 2131363633;
    public static int reply_action = 2131363634;
    public static int requestVideoCallDialog = 2131363638;
    public static int request_amount = 2131363639;
    public static int request_description = 2131363640;
    public static int request_destination_deposit = 2131363641;
    public static int request_permissions = 2131363643;
    public static int request_reason = 2131363644;
    public static int request_refrence_code = 2131363645;
    public static int request_refrence_code_layout = 2131363646;
    public static int required = 2131363647;
    public static int required_sign_num = 2131363648;
    public static int required_signs = 2131363649;
    public static int resend = 2131363650;
    public static int resend_layout = 2131363651;
    public static int result_holder = 2131363653;
    public static int result_layout = 2131363654;
    public static int result_list = 2131363655;
    public static int retry = 2131363656;
    public static int retry_action = 2131363657;
    public static int retry_otp = 2131363658;
    public static int retry_otp_action = 2131363659;
    public static int retry_text = 2131363660;
    public static int right = 2131363669;
    public static int right_card = 2131363671;
    public static int right_image = 2131363673;
    public static int right_text = 2131363675;
    /**
     * root (2131363680), rootFragment (2131363681) and rootView (2131363682) run in sequence.
     * action_rootFragment_to_mainFragment, by contrast, is 2131362131.
     */
    public static int root = 2131363680;
    public static int rootFragment = 2131363681;
    public static int rootView = 2131363682;
    public static int rowCartableHeader = 2131363686;
    public static int rowPaymentRequest = 2131363687;
    public static int row_chequebook = 2131363688;
    public static int row_num = 2131363690;
    public static int row_payment_request = 2131363691;
    public static int rulesAndConditionsFragment = 2131363693;
    public static int rulesFragment = 2131363694;
    public static int rv_accounts = 2131363695;
    public static int rv_check_list = 2131363696;
    public static int rv_payBill_items = 2131363697;
    public static int save = 2131363698;
    public static int saved_container = 2131363701;
    public static int sayyadIdTitle = 2131363707;
    public static int sayyadInquiry = 2131363709;
    public static int sayyadInquiryFragment = 2131363710;
    public static int sayyadInquiryResultFragment = 2131363711;
    public static int sayyad_id_help = 2131363712;
    /**
     * scrollView (2131363718) precedes scroll_button (2131363719) because 'V' (86) sorts below '_'
     * (95). scroll_view, at 2131363721, is separate from scrollView.
     */
    public static int scrollView = 2131363718;
    public static int scroll_button = 2131363719;
    public static int scroll_content = 2131363720;
    public static int scroll_view = 2131363721;
    /**
     * searchView is 2131363723 and search_view is 2131363737, a gap of 14. They share no value
     * despite their near-identical names.
     */
    public static int searchView = 2131363723;
    public static int search_view = 2131363737;
    public static int section_account_number = 2131363740;
    public static int section_name = 2131363741;
    public static int section_two = 2131363742;
    public static int secured = 2131363743;
    public static int securityNotSetFragment = 2131363744;
    public static int security_image = 2131363745;
    public static int security_message = 2131363746;
    public static int sejamFragment = 2131363747;
    public static int sejamWebFragment = 2131363748;
    public static int selectAccountDepositInterestFragment = 2131363749;
    public static int selectAccountTypeFragment = 2131363752;
    public static int selectChargeAccountBottomSheet = 2131363754;
    public static int selectDestinationAccount = 2131363755;
    public static int selectInitAccountBottomSheet = 2131363756;
    public static int selectReason = 2131363757;
    public static int selectStatementStatus = 2131363758;
    public static int select_account_deposit_interest = 2131363759;
    public static int select_account_detail = 2131363760;
    public static int select_account_type = 2131363761;
    public static int select_day = 2131363762;
    public static int select_deposit_btn = 2131363763;
    public static int selected_language = 2131363766;
    public static int sendSmsBtn = 2131363768;
    public static int separator = 2131363769;
    public static int separator1 = 2131363770;
    public static int separator2 = 2131363771;
    public static int serial_card_et = 2131363777;
    public static int serial_input = 2131363778;
    public static int service = 2131363779;
    public static int service_title = 2131363780;
    public static int services = 2131363781;
    public static int setWebPasswordFragment = 2131363783;
    public static int set_avatar = 2131363784;
    public static int set_web_password_desc_1 = 2131363785;
    public static int setting = 2131363786;
    public static int settingFragment = 2131363787;
    public static int share = 2131363788;
    public static int share_action = 2131363789;
    public static int sheet_number = 2131363795;
    public static int shimmerLayout = 2131363797;
    public static int show_details = 2131363802;
    public static int sign = 2131363803;
    public static int sign_action = 2131363804;
    public static int sign_dashboard = 2131363805;
    public static int signature_clear = 2131363806;
    public static int signature_confirm = 2131363807;
    public static int signature_draw = 2131363808;
    public static int signature_image = 2131363809;
    public static int signer = 2131363810;
    public static int signer_image = 2131363811;
    public static int signer_name = 2131363812;
    public static int signer_part = 2131363813;
    public static int signers = 2131363814;
    public static int signers_label = 2131363815;
    public static int smsHintTv = 2131363822;
    public static int sort = 2131363828;
    public static int sort_amount = 2131363829;
    public static int sort_default = 2131363830;
    public static int sort_holder = 2131363831;
    public static int sort_name = 2131363832;
    public static int sort_status = 2131363833;
    public static int sort_type = 2131363834;
    public static int splashContainer = 2131363838;
    public static int stamp = 2131363849;
    public static int stamp_holder = 2131363850;
    public static int stamp_img = 2131363851;
    public static int stamper = 2131363852;
    public static int star_for_default_account = 2131363854;
    public static int state_spinner = 2131363861;
    public static int statementFragment = 2131363862;
    public static int statement_header_container = 2131363863;
    public static int statement_list = 2131363864;
    public static int statement_owner_name_container = 2131363865;
    public static int status = 2131363868;
    public static int status_text = 2131363873;
    public static int stepper = 2131363874;
    public static int stepper_back = 2131363875;
    public static int stepper_group = 2131363876;
    public static int stepper_next = 2131363877;
    public static int submit_national_id = 2131363883;
    public static int success_badge = 2131363884;
    public static int success_button = 2131363885;
    public static int success_count = 2131363886;
    public static int success_message = 2131363887;
    public static int summary = 2131363888;
    public static int supportingText = 2131363890;
    public static int swipeLayout = 2131363894;
    public static int swipe_layout = 2131363895;
    public static int tabLayoutToolbar = 2131363899;
    public static int tab_holder = 2131363901;
    public static int tab_layout = 2131363902;
    public static int tashilatFragment = 2131363918;
    public static int tashilatFragmentOld = 2131363919;
    public static int text = 2131363920;
    public static int textBox = 2131363922;
    /**
     * The textView names sort as strings, not numbers: textView11 (2131363929) comes before
     * textView2 (2131363930) because its character after "textView1" is '1' and the other's is
     * '2'. The suffixes 3, 7, 9 and 10 have no fields.
     */
    public static int textView = 2131363928;
    public static int textView11 = 2131363929;
    public static int textView2 = 2131363930;
    public static int textView4 = 2131363931;
    public static int textView5 = 2131363932;
    public static int textView6 = 2131363933;
    public static int textView8 = 2131363934;
    public static int tiBillId = 2131363946;
    public static int tiDescription = 2131363947;
    public static int tiDestination = 2131363948;
    public static int tiMobileNumber = 2131363949;
    public static int tiName = 2131363950;
    public static int tiPayId = 2131363951;
    public static int time = 2131363952;
    public static int time_layout = 2131363953;
    public static int timer_resend_section = 2131363954;
    /**
     * title is 2131363955, titleTv is 2131363961 and title_tv is 2131363966. Only the case and
     * underscore of the suffix tell them apart.
     */
    public static int title = 2131363955;
    public static int titleAccountDetail = 2131363956;
    public static int titleAccountNo = 2131363957;
    public static int titleAccountType = 2131363958;
    public static int titleCustomerNo = 2131363959;
    public static int titleTv = 2131363961;
    public static int title_account_deposit_interest = 2131363962;
    public static int title_rejection = 2131363963;
    public static int title_select_day = 2131363964;
    public static int title_tv = 2131363966;
    public static int tlDestinationAccount = 2131363967;
    public static int tlPayId = 2131363968;
    public static int tl_keys = 2131363969;
    public static int to_date = 2131363970;
    /**
     * toolbar (2131363973) heads a run of toolbar-prefixed names up to toolbar_title_done at
     * 2131363981. Every entry in that run is 1 above the one before.
     */
    public static int toolbar = 2131363973;
    public static int toolbar_account_list = 2131363974;
    public static int toolbar_create_payment_request = 2131363975;
    public static int toolbar_first_line = 2131363976;
    public static int toolbar_payment_request_details = 2131363977;
    public static int toolbar_payment_request_details_old = 2131363978;
    public static int toolbar_second_line = 2131363979;
    public static int toolbar_title = 2131363980;
    public static int toolbar_title_done = 2131363981;
    public static int top_image = 2131363984;
    public static int top_section = 2131363985;
    public static int total = 2131363988;
    public static int transaction_amount = 2131363993;
    public static int transaction_amount_title = 2131363994;
    public static int transaction_balance = 2131363995;
    public static int transaction_balance_title = 2131363996;
    public static int transaction_date = 2131363997;
    public static int transaction_date_group = 2131363998;
    public static int transaction_description = 2131363999;
    public static int transaction_description_title = 2131364000;
    public static int transaction_sign = 2131364001;
    public static int transaction_time = 2131364002;
    public static int transaction_time_textView = 2131364003;
    public static int transaction_trace = 2131364004;
    public static int transaction_trace_title = 2131364005;
    public static int transferInfoBottomSheet = 2131364007;
    public static int transferTypeDescTv = 2131364008;
    public static int transferTypeList = 2131364009;
    /**
     * Jumps 12, from transferTypeList's 2131364009 to tutorialFragment's 2131364021.
     */
    public static int tutorialFragment = 2131364021;
    public static int tutorial_description = 2131364022;
    public static int tutorial_done_bt = 2131364023;
    public static int tutorial_image = 2131364024;
    public static int tutorial_title = 2131364025;
    public static int tutorial_view_pager = 2131364026;
    public static int tvAccountInfo = 2131364029;
    public static int tvAccountName = 2131364030;
    public static int tvAccountNo = 2131364031;
    public static int tvAccountType = 2131364032;
    public static int tvAmount = 2131364035;
    public static int tvCapitalAndSmallWords = 2131364040;
    public static int tvChequeBook = 2131364042;
    public static int tvCombinedNumbers = 2131364045;
    public static int tvCounter = 2131364046;
    public static int tvCounterTitle = 2131364047;
    public static int tvDepositedCheques = 2131364048;
    public static int tvDesc = 2131364049;
    public static int tvDescription = 2131364050;
    public static int tvDestination = 2131364051;
    public static int tvEightWords = 2131364052;
    public static int tvExternalDailyAmount = 2131364057;
    public static int tvInternalDailyAmount = 2131364064;
    public static int tvKey = 2131364066;
    public static int tvPaymentCondition = 2131364069;
    public static int tvRial = 2131364074;
    public static int tvRowCounter = 2131364075;
    public static int tvSpecialWords = 2131364077;
    public static int tvStatement = 2131364080;
    /**
     * tvTitle (2131364081), tv_title (2131364117) and tvtitle (2131364123) show the full ordering
     * rule: 'T' (84) < '_' (95) < 't' (116). That puts the capitalized form first and the
     * all-lowercase form last.
     */
    public static int tvTitle = 2131364081;
    public static int tvToolbarTitle = 2131364082;
    public static int tvTransactionTime = 2131364083;
    public static int tvTransferType = 2131364084;
    public static int tvTransferTypeTitle = 2131364085;
    public static int tvValue = 2131364087;
    public static int tvWage = 2131364088;
    public static int tvWageTitle = 2131364089;
    public static int tv_action_name = 2131364091;
    public static int tv_bank_name_title = 2131364093;
    public static int tv_business = 2131364094;
    public static int tv_business_title = 2131364095;
    public static int tv_business_type = 2131364096;
    public static int tv_business_type_title = 2131364097;
    public static int tv_cheque_owner_title = 2131364098;
    public static int tv_cif = 2131364099;
    public static int tv_data = 2131364102;
    public static int tv_key = 2131364106;
    public static int tv_lock_msg = 2131364107;
    public static int tv_message = 2131364108;
    public static int tv_name = 2131364109;
    public static int tv_name_title = 2131364110;
    public static int tv_name_value = 2131364111;
    public static int tv_password_requirement_desc = 2131364112;
    public static int tv_pay_id = 2131364113;
    public static int tv_pay_id_title = 2131364114;
    public static int tv_result = 2131364115;
    public static int tv_result_title = 2131364116;
    public static int tv_title = 2131364117;
    public static int tv_transfer_desc = 2131364118;
    public static int tv_type_title = 2131364119;
    public static int tv_type_value = 2131364120;
    public static int tv_value = 2131364121;
    public static int tv_version = 2131364122;
    public static int tvtitle = 2131364123;
    public static int txtAccountNumber = 2131364124;
    public static int txtAccountNumberTitle = 2131364125;
    public static int txtAccountOwner = 2131364126;
    public static int txtAccountOwnerTitle = 2131364127;
    public static int txtAccountSelectionTitle = 2131364128;
    public static int txtBankAddress = 2131364129;
    public static int txtName = 2131364132;
    public static int txtNameTitle = 2131364133;
    public static int txtRemainingAmount = 2131364134;
    public static int txtRemainingAmountTitle = 2131364135;
    public static int txtTitle = 2131364137;
    public static int txtWithdrawNumber = 2131364138;
    public static int txtWithdrawNumberTitle = 2131364139;
    /**
     * The name ends in a bare underscore, which is a legal identifier. It holds 2131364140, just
     * below txt_itemPayBill_amount's 2131364141, and it must be written with the trailing
     * underscore to reach this value.
     */
    public static int txt_itemPayBill_ = 2131364140;
    public static int txt_itemPayBill_amount = 2131364141;
    public static int txt_itemPayBill_bill = 2131364142;
    public static int txt_itemPayBill_billId = 2131364143;
    public static int txt_itemPayBill_pay = 2131364144;
    public static int txt_itemPayBill_payId = 2131364145;
    public static int txt_payBill_account = 2131364146;
    public static int txt_payBill_accountName = 2131364147;
    public static int txt_payBill_accountNumber = 2131364148;
    public static int txt_payBill_amount = 2131364149;
    public static int txt_payBill_amountSum = 2131364150;
    public static int txt_payBill_name = 2131364151;
    public static int txt_transferInfo_accountName = 2131364152;
    public static int txt_transferInfo_amount = 2131364153;
    public static int txt_transferInfo_amountInfo = 2131364154;
    public static int txt_transferInfo_destination = 2131364155;
    public static int txt_transferInfo_from = 2131364156;
    public static int txt_transferInfo_name = 2131364157;
    public static int txt_transferInfo_source = 2131364158;
    public static int txt_transferInfo_to = 2131364159;
    public static int unSign_action = 2131364161;
    public static int unsign = 2131364167;
    public static int update = 2131364169;
    public static int updateFragment = 2131364170;
    public static int update_info = 2131364171;
    public static int update_message = 2131364172;
    public static int update_progress = 2131364173;
    public static int updated = 2131364174;
    public static int updated_message = 2131364175;
    public static int user_input_et = 2131364179;
    public static int v_AddBill_view = 2131364180;
    public static int value = 2131364181;
    /**
     * verifyPhoneFragment (2131364182) and phoneVerificationFragment (2131363517) are two
     * unrelated ints, though their names reuse the same words in a different order.
     */
    public static int verifyPhoneFragment = 2131364182;
    public static int version = 2131364183;
    public static int version_available = 2131364184;
    public static int version_changes = 2131364185;
    public static int version_info = 2131364186;
    public static int version_signature = 2131364187;
    public static int version_splash = 2131364188;
    public static int version_view = 2131364189;
    public static int videoQueueFragment = 2131364195;
    public static int video_view = 2131364196;
    public static int view = 2131364197;
    public static int view2 = 2131364198;
    public static int view3 = 2131364199;
    public static int view_AddBill_line = 2131364200;
    public static int view_cheque_confirm = 2131364201;
    public static int view_cheque_register = 2131364202;
    public static int view_cheque_return = 2131364203;
    public static int view_cheque_return_tv = 2131364204;
    public static int view_cheque_transfer = 2131364205;
    public static int view_line = 2131364206;
    public static int view_pager = 2131364208;
    public static int view_redundant = 2131364209;
    public static int view_rules = 2131364210;
    public static int view_transferInfo_line = 2131364211;
    public static int wait_layout = 2131364223;
    public static int wait_progress = 2131364224;
    public static int wait_view = 2131364225;
    public static int waiting_badge = 2131364226;
    public static int waiting_button = 2131364227;
    public static int waiting_count = 2131364228;
    public static int warning_tv = 2131364229;
    public static int water_mark = 2131364230;
    public static int web_activation = 2131364231;
    public static int web_password = 2131364232;
    public static int web_password_description = 2131364233;
    public static int web_password_editor = 2131364234;
    public static int web_password_editor_container = 2131364235;
    public static int web_view = 2131364236;
    public static int what_is_public_key = 2131364238;
    /**
     * The six withdrawalAuth fragment names hold 2131364242 to 2131364247, and
     * withdrawal_auth_graph continues the run at 2131364248.
     */
    public static int withdrawalAuthAccountManualFragment = 2131364242;
    public static int withdrawalAuthAccountSelectFragment = 2131364243;
    public static int withdrawalAuthCaptureVideoFragment = 2131364244;
    public static int withdrawalAuthCivilInquiryFragment = 2131364245;
    public static int withdrawalAuthRulesFragment = 2131364246;
    public static int withdrawalAuthTakeImageFragment = 2131364247;
    public static int withdrawal_auth_graph = 2131364248;
    /**
     * The largest value, 2131364258. It leaves 2147483647 − 2131364258 = 16119389 before int
     * overflow, so adding more than that to it would wrap to a negative number. The whole set
     * spans 2131364258 − 2131361792 = 2466, which gives 2467 possible values, of which the 1443
     * fields use 1443.
     */
    public static int yes = 2131364258;
}
