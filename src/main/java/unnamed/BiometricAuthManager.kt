/*
 * Runs biometric or fingerprint authentication for either an activity or a fragment host and hands
 * the outcome back as a UserAuthResult. startAuthentication records the caller and creates an
 * SHA256withRSA Signature. When the flavor-name check matches, it also initialises that Signature
 * with a keystore private key, so a successful prompt returns an object ready to sign. It then
 * chooses between an androidx BiometricPrompt, with or without a CryptoObject, and, on API 29 and
 * below, a FingerprintDialogFragment. Results arrive either through the callback built by
 * createCallback or through onFingerprintResult. Being an object, all fields are shared, and each
 * new call overwrites the previous caller.
 */
package unnamed

import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.ERROR_CANCELED
import androidx.biometric.BiometricPrompt.ERROR_HW_NOT_PRESENT
import androidx.biometric.BiometricPrompt.ERROR_HW_UNAVAILABLE
import androidx.biometric.BiometricPrompt.ERROR_LOCKOUT
import androidx.biometric.BiometricPrompt.ERROR_LOCKOUT_PERMANENT
import androidx.biometric.BiometricPrompt.ERROR_NEGATIVE_BUTTON
import androidx.biometric.BiometricPrompt.ERROR_NO_BIOMETRICS
import androidx.biometric.BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt.ERROR_NO_SPACE
import androidx.biometric.BiometricPrompt.ERROR_SECURITY_UPDATE_REQUIRED
import androidx.biometric.BiometricPrompt.ERROR_TIMEOUT
import androidx.biometric.BiometricPrompt.ERROR_UNABLE_TO_PROCESS
import androidx.biometric.BiometricPrompt.ERROR_USER_CANCELED
import androidx.biometric.BiometricPrompt.ERROR_VENDOR
import ir.dradevo.kilid.common.domain.model.UserAuthInput
import ir.dradevo.kilid.common.domain.model.UserAuthResult
import java.security.Signature
import java.util.concurrent.Executor
import org.koin.java.KoinJavaComponent
import unnamed.KeyStoreHelper.getPushePrivateKey

object BiometricAuthManager : AuthManager, FingerprintDialogFragment.Listener {

    // injected lazily from the dependency container
    private val sessionManager: SessionManager by KoinJavaComponent.inject(SessionManager::class.java)
    /**
     * Built on first use; MainThreadExecutor posts every prompt callback through it, so callbacks
     * run on the UI thread.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * A single signal kept for the object's lifetime and handed to every fingerprint dialog this
     * object shows.
     */
    private val cancellationSignal = CancellationSignal()

    /**
     * Replaced on every startAuthentication; it is only passed into a CryptoObject on the branches
     * where initSign has already succeeded.
     */
    private lateinit var signature: Signature


    /**
     * Read later by onFingerprintResult, which prefers it over currentFragment, so it must
     * describe the caller of the latest startAuthentication.
     */
    private var currentActivity: SecureActivity? = null

    /**
     * Always set after startAuthentication, either to the activity itself or to the fragment's
     * base activity; used for context, prompt text and clearing the session.
     */
    private lateinit var fragmentActivity: SecureActivity

    private var currentFragment: AuthFragmentHost? = null


    /**
     * Set to true by showFingerprintDialog and updated by the dialog through
     * onAuthInProgressChanged; while it is true, the dialog path opens nothing new.
     */
    private var authInProgress = false


    /**
     * Precondition: activity or fragment must be non-null; with both null, fragment!! throws. When
     * both are given, results go to the activity.
     */
    fun startAuthentication(input: UserAuthInput, activity: SecureActivity?, fragment: AuthFragmentHost?) {
        currentActivity = activity
        currentFragment = fragment
        fragmentActivity = activity
            ?: fragment!!.getBaseActivity()
        signature = Signature.getInstance("SHA256withRSA")
        // Evaluated once and reused both for the keystore step and for choosing the prompt path
        // below.
        val isKoheshi: Boolean =
            "ayande" == AppFlavor.Flavor.KESHAVARZI.getFlavorName()
        if (isKoheshi) {
            try {
                // Must run before authenticate so that the CryptoObject wraps an initialised
                // signature; if loading the key or initSign throws, no prompt is shown at all.
                signature.initSign(getPushePrivateKey())
            } catch (ex: Exception) {
                // Dropping the session's tokens ends it: SecureActivity sees LoggedOut and goes
                // back to the splash screen.
                sessionManager.clearSession(fragmentActivity)
                return
            }
        }
        // The callback captures this call's input, activity and fragment, so results go to the
        // caller that started it.
        val biometricAuthenticator: BiometricPrompt = createBiometricPrompt(activity, fragment, createCallback(input, activity, fragment))
        val promptInfo: BiometricPrompt.PromptInfo = buildPromptInfo(fragmentActivity, input.showRetryMessage)
        if (isKoheshi) {
            // Above API 29 (Q), the androidx prompt carries the signature as a CryptoObject.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                biometricAuthenticator.authenticate(promptInfo, BiometricPrompt.CryptoObject(signature))
            } else {
                if (SecurityChecker(fragmentActivity.baseContext).isDeviceSecure()) { // Android 10 or lower
                    // The dialog gets the same signature through a FingerprintManager.CryptoObject
                    // and reports back through this object's onFingerprintResult.
                    if (!authInProgress) showFingerprintDialog(
                        fragmentActivity,
                        cancellationSignal,
                        input.showRetryMessage,
                        signature,
                        input,
                        this
                    )
                } else { // Android 10 or lower without device security, so just show prompt
                    // Authenticating without a CryptoObject means result.cryptoObject is null, so
                    // the UserAuthResult carries no signature.
                    biometricAuthenticator.authenticate(promptInfo)
                }
            }
        } else {
            biometricAuthenticator.authenticate(promptInfo)
        }
    }

    /**
     * On API 28 and 29 the first branch wins even for the matching flavor. Example: SDK 29 gives
     * weak biometrics or device credential. Only the flavor branch sets a negative button, which
     * androidx requires when device credential is not allowed.
     */
    fun buildPromptInfo(activity: SecureActivity, showRetryMessage: Boolean): BiometricPrompt.PromptInfo {
        val promptInfo: BiometricPrompt.PromptInfo
        val promptMessage: String = getPromptMessage(activity, showRetryMessage)
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P || Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setConfirmationRequired(true)
                .setTitle(promptMessage)
                .setAllowedAuthenticators(BIOMETRIC_WEAK or DEVICE_CREDENTIAL)
                .build()
        } else if ("ayande" == AppFlavor.Flavor.KESHAVARZI.getFlavorName()) {
            // Limited to BIOMETRIC_STRONG, the class androidx requires when authenticating with a
            // CryptoObject, as the API-above-29 path does.
            promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setNegativeButtonText(activity.getText(R.string.cancel))
                .setTitle(promptMessage)
                .setAllowedAuthenticators(BIOMETRIC_STRONG)
                .build()
        } else {
            promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setConfirmationRequired(true)
                .setTitle(promptMessage)
                .setAllowedAuthenticators(BIOMETRIC_WEAK or DEVICE_CREDENTIAL)
                .build()
        }
        return promptInfo
    }

    /**
     * Each listed error code becomes a string resource, shown through activity.onStatusChanged, or
     * through fragment.showStatus when activity is null.
     */
    fun createCallback(input: UserAuthInput, activity: SecureActivity?, fragment: AuthFragmentHost?): BiometricPrompt.AuthenticationCallback {

        return object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                when (errorCode) {
                    ERROR_CANCELED -> if (activity != null) activity.onStatusChanged(
                        R.string.error_canceled
                    ) else fragment?.showStatus(R.string.error_canceled)
                    ERROR_HW_UNAVAILABLE -> if (activity != null) activity.onStatusChanged(
                        R.string.error_hw_unavailable
                    ) else fragment?.showStatus(R.string.error_hw_unavailable)
                    ERROR_UNABLE_TO_PROCESS -> if (activity != null) activity.onStatusChanged(
                        R.string.error_unable_to_process
                    ) else fragment?.showStatus(R.string.error_unable_to_process)
                    ERROR_TIMEOUT -> if (activity != null) activity.onStatusChanged(R.string.error_timeout) else fragment?.showStatus(
                        R.string.error_timeout
                    )
                    ERROR_NO_SPACE -> if (activity != null) activity.onStatusChanged(R.string.error_no_space) else fragment?.showStatus(
                        R.string.error_no_space
                    )
                    ERROR_NO_BIOMETRICS -> if (activity != null) activity.onStatusChanged(R.string.error_no_biometrics) else fragment?.showStatus(
                        R.string.error_no_biometrics
                    )
                    ERROR_LOCKOUT -> if (activity != null) activity.onStatusChanged(R.string.biometric_lockout) else fragment?.showStatus(
                        R.string.biometric_lockout
                    )
                    ERROR_LOCKOUT_PERMANENT -> if (activity != null) activity.onStatusChanged(R.string.biometric_lockout_permanent) else fragment?.showStatus(
                        R.string.biometric_lockout_permanent
                    )
                    ERROR_HW_NOT_PRESENT -> if (activity != null) activity.onStatusChanged(R.string.error_hw_not_present) else fragment?.showStatus(
                        R.string.error_hw_not_present
                    )
                    ERROR_SECURITY_UPDATE_REQUIRED -> if (activity != null) activity.onStatusChanged(R.string.security_update_required) else fragment?.showStatus(
                        R.string.security_update_required
                    )
                    ERROR_NO_DEVICE_CREDENTIAL -> if (activity != null) activity.onStatusChanged(R.string.error_no_device_credential) else fragment?.showStatus(
                        R.string.error_no_device_credential
                    )
                    ERROR_VENDOR -> if (activity != null) activity.onStatusChanged(R.string.error_vendor) else fragment?.showStatus(
                        R.string.error_vendor
                    )
                    ERROR_NEGATIVE_BUTTON, ERROR_USER_CANCELED -> {
                        // the user dismissed the prompt: no status is shown
                    }
                    else -> super.onAuthenticationError(errorCode, errString)
                }
            }

            /**
             * A biometric that was read but not recognised lands here; nothing is reported, and
             * the prompt stays open for another try.
             */
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
            }

            /**
             * Success is always true here; the signature is null when the prompt was started
             * without a CryptoObject.
             */
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                val userAuthResult = UserAuthResult(
                    true, input.action, input.view, input.paymentRequest, result.cryptoObject
                        ?.signature
                )
                if (activity != null) {
                    activity.onAuthResult(userAuthResult)
                } else {
                    fragment?.onAuthResult(userAuthResult)
                }
            }
        }
    }


    /**
     * The activity is used when present; otherwise the fragment host's Fragment is used, and a
     * null fragment throws on the !!.
     */
    fun createBiometricPrompt(
        activity: SecureActivity?,
        fragment: AuthFragmentHost?,
        callback: BiometricPrompt.AuthenticationCallback
    ): BiometricPrompt {
        val biometricPrompt: BiometricPrompt
        // A new executor is made for each prompt, but all of them post to the shared mainHandler.
        val executor: Executor = MainThreadExecutor()
        biometricPrompt = if (activity == null) {
            BiometricPrompt(fragment!!.getFragment(), executor, callback)
        } else {
            BiometricPrompt(activity, executor, callback)
        }
        return biometricPrompt
    }

    /**
     * cancelled takes precedence over forceFingerprint: for example, (true, true) yields
     * confirm_security_and_retry.
     */
    fun getPromptMessage(
        activity: SecureActivity,
        cancelled: Boolean,
        forceFingerprint: Boolean = false,
    ): String {
        return if (cancelled) {
            activity.getString(R.string.confirm_security_and_retry)
        } else {
            if (forceFingerprint) {
                activity.getString(R.string.fingerprint_description)
            } else {
                activity.getString(R.string.confirm_security)
            }
        }
    }

    fun showFingerprintDialog(
        activity: SecureActivity,
        cancellationSignal: CancellationSignal,
        showRetryMessage: Boolean,
        signature: Signature,
        input: UserAuthInput,
        listener: FingerprintDialogFragment.Listener,
    ) {
        // Set before the dialog is shown, so a repeat startAuthentication during display skips
        // showing a second dialog.
        authInProgress = true
        val fingerprintDialog: FingerprintDialogFragment = FingerprintDialogFragment()
        // forceFingerprint is true here, so a non-retry prompt reads fingerprint_description
        // instead of confirm_security.
        fingerprintDialog.setPromptMessage(getPromptMessage(activity, showRetryMessage, true))
        fingerprintDialog.setCryptoObject(FingerprintManager.CryptoObject(signature))
        fingerprintDialog.setListener(listener)
        fingerprintDialog.setAuthType(AuthType.FINGERPRINT)
        fingerprintDialog.setInput(input)
        fingerprintDialog.show(activity.fragmentManager, "FingerPrint")
    }

    /**
     * Routes to startAuthentication with no fragment, so results come back through
     * activity.onAuthResult.
     */
    override fun authenticateInActivity(signPattern: UserAuthInput,
                                        activity: SecureActivity) {
        startAuthentication(signPattern, activity, null)
    }

    /**
     * Routes to startAuthentication with no activity, so fragmentActivity comes from the host's
     * getBaseActivity.
     */
    override fun authenticateInFragment(signPattern: UserAuthInput,
                                        fragmentInterface: AuthFragmentHost) {
        startAuthentication(signPattern, null, fragmentInterface)
    }


    /**
     * Posts every runnable to the main looper through the enclosing object's shared mainHandler.
     */
    class MainThreadExecutor : Executor {
        override fun execute(r: Runnable) {
            mainHandler.post(r)
        }
    }

    /**
     * Precondition: input must be non-null, because input?.action!! throws otherwise. The result
     * goes to the caller stored by the latest startAuthentication.
     */
    override fun onFingerprintResult(
        success: Boolean,
        cryptoObject: FingerprintManager.CryptoObject?,
        input: UserAuthInput?
    ) {
        val userAuthResult = UserAuthResult(
            success, input?.action!!, input.view, input.paymentRequest,
            if (success) cryptoObject?.getSignature() else null
        )
        if (currentActivity != null) {
            currentActivity!!.onAuthResult(userAuthResult)
        } else {
            currentFragment?.onAuthResult(userAuthResult)
        }
    }

    override fun onAuthInProgressChanged(progress: Boolean) {
        // Lets the dialog clear the flag when it closes, so the next call can show it again.
        authInProgress = progress
    }
}
