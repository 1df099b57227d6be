package unnamed

import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.data.userinfo.UserInfo

/** The payment-request screens' feature switches and settings, read from AppConfig. */
object AppContext {
    @JvmStatic fun getInstance(): AppContext = this

    @JvmStatic fun isInstantPayEnabled(): Boolean = AppConfig.isInstantPayEnabled()

    /** The one-time code of a payment is asked in a sheet (the code the bank sends for the deposit). */
    @JvmStatic fun isOtpSheetEnabled(): Boolean = AppConfig.isOtpEnabled()

    /** Rows are added in the destination-info flow (paymentRequestDestinationInfoFragment). */
    @JvmStatic fun isNewDestinationFlowEnabled(): Boolean = AppConfig.isPaymentRequestDestinationEnabled()

    /** The key tab's account list is AccountListFragment (the older list is not built). */
    @JvmStatic fun isNewAccountListEnabled(): Boolean = true

    @JvmStatic fun guideScreens(): List<String> = AppConfig.getGuideScreens()

    /** Nothing is set up on this phone yet: no mobile number has been verified on it. */
    fun isFirstRun(): Boolean = !UserInfo.phoneVerified

    /** The user has registered on this phone (LockPrefs "registered"). */
    fun isUserRegistered(): Boolean = LockPrefs.isRegistered()

    /** A paid request shows its per-row outcome counters. */
    val isDetailEnabled: Boolean get() = true

    /** The source deposit's icon: the bank's logo. */
    val iconRes: Int get() = AppConfig.getInstance().getBankLogo()

    fun isImageLoadingEnabled(): Boolean = AppConfig.getInstance().isAvatarEnabled()

    fun getImageUrl(name: String, size: Int): String = AppConfig.getInstance().getAvatarUrl(name, size)
}
