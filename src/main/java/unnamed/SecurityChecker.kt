package unnamed

import android.app.KeyguardManager
import android.content.Context
import androidx.biometric.BiometricManager

/**
 * The device's own protection: a screen lock (PIN, pattern, password) and enrolled biometrics.
 */
class SecurityChecker(private val context: Context) {

    /** True when the device has a screen lock. */
    fun isDeviceSecure(): Boolean =
        (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isDeviceSecure

    /** BiometricManager's answer for biometrics: BIOMETRIC_SUCCESS (0), or why not (11: none enrolled). */
    fun canAuthenticate(): Int =
        BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)

    /** The start check passes only when this is true; it is true when the device has a screen lock. */
    val isCompromised: Boolean
        get() = isDeviceSecure()

    /** Why biometrics cannot be used, as canAuthenticate gives it. */
    val errorCode: Int
        get() = canAuthenticate()

    fun checkResult(): Int = canAuthenticate()
}
