package ir.dradevo.kilid.app

import android.content.Context
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import okhttp3.Cache
import unnamed.AppFlavor
import unnamed.DrawableIds
import unnamed.SessionManager
import unnamed.StringResources

/**
 * The build's configuration: the bank server's addresses and the features this build ("ayande",
 * release 683) offers. Reached as getInstance(), instance, instance() or INSTANCE; the
 * build-wide switches are also on the companion (AppConfig.isVtm()).
 *
 * The bank server is the string resource bank_server_url, unless the system property
 * "bank.server.url" is set (tests and the start command point it at the bank stand-in).
 */
class AppConfig private constructor() {

    /** Which checks RootDetector and DeviceSecurity run; all of them in this build. */
    data class DeviceCheckConfig(
        val checkRoot: Boolean = true,
        val checkEmulator: Boolean = true,
        val checkDeveloperMode: Boolean = true,
        val checkFingerprintHardware: Boolean = true,
    )

    private val context: Context
        get() = AbstractApplication.getInstance()!!

    // ----- Addresses -----

    /** Scheme, host and port of the bank server, without a trailing slash. */
    val serverUrl: String
        get() = (System.getProperty(SERVER_URL_PROPERTY) ?: context.getString(R.string.bank_server_url))
            .trimEnd('/')

    /** The path prefixes of the API on the server; the gateway strips them to get a request's path. */
    val apiPrefixes: List<String> = listOf(API_PREFIX)

    /** The API's base address, without a trailing slash. */
    val baseUrl: String
        get() = serverUrl + API_PREFIX

    val apiUrl: String
        get() = baseUrl

    // The registration and activation steps are posted below the API base unless the configs
    // name another address.
    val defaultRegistrationAddress: String
        get() = baseUrl

    fun defaultRegistrationAddress(): String = defaultRegistrationAddress

    fun getDefaultUrl(): String = defaultRegistrationAddress

    fun getDefaultActivationAddress(): String = baseUrl

    fun defaultHostUrl(): String = baseUrl

    /** Remembers the registration or activation address last used; RemoteActivationActivity reads it as UserInfo.getHostUrl(). */
    fun addUrlToHistory(url: String) {
        UserInfo.setHostUrl(url)
    }

    fun getAvatarUrl(avatar: String, size: Int): String = "$baseUrl/avatars/$avatar?size=$size"

    fun getDocumentUrl(id: String?): String = "$baseUrl/documents/$id"

    /** Raw certificate resources a test build trusts besides the downloaded ones; none are shipped. */
    val tabIds: List<Int> = emptyList()

    // Banking responses are not kept in an HTTP cache.
    val cache: Cache? = null

    /** Set after activation (SessionManager.setAuthEnabled); then requests carry the session's tokens. */
    fun isAuthEnabled(): Boolean = SessionManager.getInstance().isAuthEnabled()

    // ----- Build -----

    val isTestBuild: Boolean = false
    val notificationsEnabled: Boolean = true
    val isSplashAnimationEnabled: Boolean = true

    // VTM: the biometric unlock, the video teller and the VTM cartable and payment screens.
    val vtmEnabled: Boolean = VTM
    val isVtmEnabled: Boolean = VTM

    fun isVtm(): Boolean = VTM

    fun vtmEnabled(): Boolean = VTM

    fun getDeviceCheckConfig(): DeviceCheckConfig = DeviceCheckConfig()

    // ----- Start and registration -----

    fun isOnBoardingEnabled(): Boolean = true
    fun isRulesScreenEnabled(): Boolean = true
    fun isPhoneRegistrationEnabled(): Boolean = true

    // A user without a verified phone is sent to generate the signature key.
    fun isSignatureKeyOptional(): Boolean = false
    fun isActivationRequestEnabled(): Boolean = true
    fun isPushActivationEnabled(): Boolean = true
    fun getOtpLength(): Int = 5

    // Passport numbers of foreign nationals are taken where a national code is asked for.
    fun isForeignNationalEnabled(): Boolean = true

    // The national code is registered with the bank rather than only checked on the device.
    fun isOnlineRegistrationEnabled(): Boolean = true

    /** The unlock types offered in settings for the biometric (VTM) lock flow. */
    fun getUnlockTypesNew(): List<AppFlavor.BiometricLockType> = AppFlavor.BiometricLockType.values().toList()

    fun getUnlockTypesOld(): List<AppFlavor.LockType> = AppFlavor.LockType.values().toList()

    val hintText: String
        get() = context.getString(StringResources.set_web_password_regex_hint)

    // ----- Screens -----

    fun isDrawerEnabled(): Boolean = true
    val isFilterEnabled: Boolean = true
    val isSwipeEnabled: Boolean = true
    val isCompactLayout: Boolean = false
    fun isChatBotEnabled(): Boolean = true
    val isDefaultAccountEnabled: Boolean = true
    fun isNewPaymentRequestDetails(): Boolean = true
    fun isNewPaymentDetailsEnabled(): Boolean = true
    fun isNewReviewFlow(): Boolean = true
    fun usesNewFlow(): Boolean = true
    fun isAvatarEnabled(): Boolean = true
    fun isBalanceRefreshEnabled(): Boolean = true
    fun isKilidWebEnabled(): Boolean = true
    fun isBarcodeSearchEnabled(): Boolean = true

    // ----- Payments and transfers -----

    // The loan screen shows the loan's IBAN to pay it from other banks.
    fun isPayLoanIbanEnabled(): Boolean = true

    val isCardSupported: Boolean = true
    val isContactsEnabled: Boolean = true
    val isPaymentIdEnabled: Boolean = true

    // The pay id is entered on the transfer-type screen rather than taken from the destination.
    fun shouldUseDestinationPayId(): Boolean = false
    fun allowsSpecialChars(): Boolean = false
    val isDescriptionRequired: Boolean = true

    /** The longest description a payment destination takes. */
    val pageSize: Int = 100
    fun isRequestReasonEnabled(): Boolean = true
    fun isDefaultDescriptionEnabled(): Boolean = true
    fun isRequestOtpEnabled(): Boolean = true
    fun isConfirmationRequired(): Boolean = true
    fun isPayaWarningEnabled(): Boolean = true
    fun isPayaRegisteredStateEnabled(): Boolean = true
    fun isFavoriteEditable(): Boolean = true
    // An IBAN destination of a payment request needs its owner's name.
    fun isOwnerNameRequired(): Boolean = true
    fun isBillPaymentEnabled(): Boolean = true

    // ----- Cheques and accounts -----

    val isOnlineChequeEnabled: Boolean = true
    /** Whether the cheque details screen shows its post part (ChequeDetailsFragment); this build has none. */
    fun isPostEnabled(): Boolean = false
    fun isChequeServiceEnabled(): Boolean = true
    fun isDepositRulesEnabled(): Boolean = true
    fun isAccountFlowEnabled(): Boolean = true

    // ----- The bank's logo -----

    fun getBankLogo(): Int = DrawableIds.ic_bank_logo
    fun getBankLogoRes(): Int = DrawableIds.ic_bank_logo
    fun bankIconRes(): Int = DrawableIds.ic_bank_logo
    val defaultBankLogo: Int
        get() = DrawableIds.ic_bank_logo

    companion object {
        const val SERVER_URL_PROPERTY = "bank.server.url"
        private const val API_PREFIX = "/api"
        private const val VTM = true
        private const val EXIT_FLAG_KEY = "exit"

        @JvmField
        val instance = AppConfig()

        @JvmField
        val INSTANCE = instance

        @JvmStatic
        fun getInstance(): AppConfig = instance

        @JvmStatic
        fun instance(): AppConfig = instance

        fun isVtm(): Boolean = VTM
        fun isVtmEnabled(): Boolean = VTM
        fun isTestBuild(): Boolean = instance.isTestBuild

        // RootActivity's biometric lock flow (AuthStateHolder) rather than ApplicationMonitor.
        fun isNewLockFlowEnabled(): Boolean = true
        fun isUserAuthRequired(): Boolean = true
        fun isOtpEnabled(): Boolean = true
        fun isRulesEnabled(): Boolean = true

        // After activation RootActivity.onActivated runs; the tutorial is not pending.
        fun isTutorialPending(): Boolean = false
        fun isInstallSourceCheckEnabled(): Boolean = true
        fun isDrawerEnabled(): Boolean = instance.isDrawerEnabled()
        fun isDrawerLockEnabled(): Boolean = true
        fun getDefaultTab(): Int = 0
        fun isFilterEnabled(): Boolean = instance.isFilterEnabled
        fun isNewPaymentRequestDetails(): Boolean = instance.isNewPaymentRequestDetails()
        fun isPaymentRequestDestinationEnabled(): Boolean = true
        fun isInstantPayEnabled(): Boolean = true
        fun isAddDepositEnabled(): Boolean = true
        fun isKeyboardAdjustEnabled(): Boolean = true
        fun hasPaymentCondition(): Boolean = true
        fun hasDepositedCheques(): Boolean = true
        fun isCardActivationEnabled(): Boolean = true
        fun isPichakEnabled(): Boolean = true
        fun isInviteFriendsEnabled(): Boolean = true
        fun isCallCenterEnabled(): Boolean = true
        fun isMessagesEnabled(): Boolean = true
        fun isExitEnabled(): Boolean = true
        fun isAccountManagementEnabled(): Boolean = true

        /** Web pages (and requests for them) are signed with the user's key. */
        val isSignatureEnabled: Boolean = true

        fun getRootCheckConfig(): DeviceCheckConfig = DeviceCheckConfig()

        fun getWebsiteAddress(): String = "https://bank.example"

        /** The screens (by simple class name) whose guide page is offered. */
        fun getGuideScreens(): List<String> = listOf(
            "AccountListFragment", "SettingFragment", "PayBillFragment",
            "PaymentRequestChooseTransferTypeFragment", "CartableContainerFragment",
            "PaymentRequestDetailsFragment", "PaymentRequestDetailsFragmentOld",
            "PichakInquiryResultFragment", "PichakTransferInquiryResultFragment",
            "PichakRegisterFragment", "PichakRegisterInquiryFragment",
        )

        /** The FeatureFlags key of the switch that closes the app's screens (set by DeveloperOptions). */
        fun exitFlagKey(): String = EXIT_FLAG_KEY
        fun getFlagKey(): String = EXIT_FLAG_KEY
    }
}
