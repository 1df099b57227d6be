package unnamed

import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.data.userinfo.UserInfo

/** The app's start and account choices as AuthorizationActivity and UnsetDialog read them. */
object AppPreferences {
    @JvmStatic fun getInstance(): AppPreferences = this

    /** Onboarding is still due: it is on and no user is known yet (RootFragment's rule). */
    val isOnboardingPending: Boolean
        get() = AppConfig.getInstance().isOnBoardingEnabled() && UserInfo.nid == null

    /** One of the user's deposits is their default one. */
    @JvmStatic fun hasDefaultAccount(): Boolean = AccountPreferences.defaultAccount != null
}
