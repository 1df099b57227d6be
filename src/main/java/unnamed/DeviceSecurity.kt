package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import ir.dradevo.kilid.app.AppConfig

/**
 * The device checks the start screen (RootFragment) runs, each as AppConfig.DeviceCheckConfig
 * switches it on: root (RootDetector's), emulator, developer options and fingerprint hardware.
 */
class DeviceSecurity {

    companion object {
        // The form every release build's fingerprint has (the CDD asks it):
        // BRAND/PRODUCT/DEVICE:RELEASE/ID/INCREMENTAL:TYPE/TAGS.
        private val RELEASE_FINGERPRINT = Regex("[^/]+/[^/]+/[^/:]+:[^/]+/[^/]+/[^/:]+:[^/]+/[^/]+")

        /**
         * (failed, the message to show, the check that failed: "Root", "Emulator", "DeveloperMode"
         * or "FingerprintHardware"); (false, 0, "Nothing") when every check passes.
         */
        @JvmStatic
        fun check(context: Context, config: AppConfig.DeviceCheckConfig): Triple<Boolean, Int, String> = when {
            RootDetector.check(context, config).isRooted ->
                Triple(true, StringResources.rooted_devices_message, "Root")
            config.checkEmulator && isEmulator() ->
                Triple(true, StringResources.emulator_devices_message, "Emulator")
            config.checkDeveloperMode && isDeveloperModeOn(context) ->
                Triple(true, StringResources.developer_option_is_enable, "DeveloperMode")
            config.checkFingerprintHardware && !context.packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) ->
                Triple(true, R.string.fingerprint_hardware_not_found, "FingerprintHardware")
            else -> Triple(false, 0, "Nothing")
        }

        private fun isEmulator(): Boolean {
            val fingerprint = Build.FINGERPRINT.orEmpty()
            return !RELEASE_FINGERPRINT.matches(fingerprint) ||
                fingerprint.startsWith("generic") || fingerprint.startsWith("unknown") ||
                fingerprint.contains("emulator") || fingerprint.contains("sdk_gphone") ||
                Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") ||
                Build.MODEL.contains("Android SDK built for") ||
                Build.MANUFACTURER.contains("Genymotion") ||
                (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
                Build.PRODUCT.contains("sdk") || Build.PRODUCT.contains("emulator") ||
                Build.PRODUCT.contains("simulator") || Build.PRODUCT.contains("vbox86") ||
                Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu") ||
                Build.HARDWARE.contains("vbox86")
        }

        private fun isDeveloperModeOn(context: Context): Boolean =
            Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0
    }
}
