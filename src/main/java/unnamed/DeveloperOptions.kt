package unnamed

import android.content.Context
import ir.dradevo.kilid.app.AppConfig

/**
 * Developer mode on the device: once SecureActivity has seen it, the exit flag is set and every
 * screen that checks FeatureFlags.of(context, AppConfig.exitFlagKey()) on resume closes. One
 * instance lives in Koin.
 */
class DeveloperOptions(private val context: Context) {

    fun setEnabled(enabled: Boolean) {
        FeatureFlags.of(context, AppConfig.exitFlagKey()).set(enabled)
    }
}
