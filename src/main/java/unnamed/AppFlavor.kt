package unnamed

import ir.dradevo.kilid.BuildConfig
import ir.dradevo.kilid.app.AppConfig

/** What the build's flavor and type decide; one instance lives in Koin. */
class AppFlavor {

    /** The banks the app is built for; BuildConfig.FLAVOR holds the name of one of them. */
    enum class Flavor(val value: String) {
        AYANDE("ayande"),
        SHAHR("shahr"),
        KESHAVARZI("keshavarzi"),
        KARAFARIN("karafarin");

        val key: String get() = value
        val flavorName: String get() = value

        fun flavorName(): String = value

        @JvmName("flavorNameOf")
        fun getFlavorName(): String = value

        fun code(): String = value
    }

    enum class BuildType(val value: String) {
        DEBUG("debug"),
        BETA("beta"),
        UAT("uat"),
        PILOT("pilot"),
        RELEASE("release");

        fun code(): String = value
    }

    /** Unlock types of the old lock flow, stored in UserInfo.lockType. */
    enum class LockType(val value: String, val titleRes: Int) {
        ANY("any", StringResources.unlock_any),
        ONLY_FINGERPRINT("only_fingerprint", StringResources.unlock_only_fingerprint),
        ONLY_PASSCODE("only_passcode", StringResources.unlock_only_passcode);

        val key: String get() = value
    }

    /** Unlock types of the biometric (VTM) flow, stored under the same key as LockType. */
    enum class BiometricLockType(val value: String, val titleRes: Int) {
        ONLY_FINGERPRINT("only_fingerprint", StringResources.unlock_only_fingerprint),
        BOTH("both", StringResources.unlock_both);

        val key: String get() = value
    }

    fun isDebugMode(): Boolean = BuildConfig.DEBUG

    // The lock-type choice is offered in this flavor, so UserInfo.newPassword keeps its stored value.
    fun isAvailable(): Boolean = true

    fun guideScreens(): List<String> = AppConfig.getGuideScreens()

    fun hasExtendedChequeServices(): Boolean = true
}
