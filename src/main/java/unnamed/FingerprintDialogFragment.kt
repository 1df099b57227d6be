/*
 * Is configured through setters before it is shown. onCreateDialog builds an AlertDialog with the
 * message and a cancel button, and adds an icon only for the fingerprint auth type. Each resume
 * starts a fresh authenticate call with a new CancellationSignal, and each pause cancels it.
 * Success, the cancel button, a back-press cancel and hard sensor errors all go through report,
 * which the flag limits to one listener call before dismissing. onDismiss tells the listener that
 * authentication is no longer in progress.
 */
package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.content.DialogInterface
import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.os.CancellationSignal
import android.widget.Toast
import ir.dradevo.kilid.common.domain.model.UserAuthInput

/**
 * The fingerprint prompt of Android 10 and lower: reads a fingerprint with FingerprintManager,
 * unlocking the given CryptoObject, and reports the outcome once to the listener.
 */
@Suppress("DEPRECATION")
class FingerprintDialogFragment : DialogFragment() {

    interface Listener {
        fun onFingerprintResult(success: Boolean, cryptoObject: FingerprintManager.CryptoObject?, input: UserAuthInput?)

        fun onAuthInProgressChanged(progress: Boolean)
    }

    private var promptMessage: String? = null
    private var cryptoObject: FingerprintManager.CryptoObject? = null
    private var listener: Listener? = null
    private var authType: AuthType? = null
    private var input: UserAuthInput? = null
    private var cancellationSignal: CancellationSignal? = null
    /**
     * Once true, it stays true for this instance, and any later outcome is dropped.
     */
    private var reported = false

    fun setPromptMessage(message: String) { promptMessage = message }

    fun setCryptoObject(cryptoObject: FingerprintManager.CryptoObject) { this.cryptoObject = cryptoObject }

    fun setListener(listener: Listener) { this.listener = listener }

    fun setAuthType(authType: AuthType) { this.authType = authType }

    fun setInput(input: UserAuthInput) { this.input = input }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
            .setMessage(promptMessage)
            .setNegativeButton(StringResources.cancel) { _, _ -> report(false, null) }
        if (authType == AuthType.FINGERPRINT) builder.setIcon(DrawableIds.finger_print)
        return builder.create()
    }

    override fun onResume() {
        super.onResume()
        val signal = CancellationSignal()
        // The signal is stored before the manager check, so onPause can still cancel it. When no
        // FingerprintManager exists, nothing is scanned and the dialog stays until it is
        // cancelled.
        cancellationSignal = signal
        val manager = activity.getSystemService(FingerprintManager::class.java) ?: return
        // A null handler delivers the callbacks on the main thread, where report and the toast
        // run.
        manager.authenticate(cryptoObject, signal, 0, object : FingerprintManager.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
                report(true, result.cryptoObject)
            }

            override fun onAuthenticationFailed() {
                // A finger that does not match only shows a toast. Scanning goes on and nothing is
                // reported.
                Toast.makeText(activity, StringResources.fingerprint_not_recognized, Toast.LENGTH_SHORT).show()
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                // Cancelling in onPause also ends here; the prompt is read again on the next resume.
                if (!signal.isCanceled) report(false, null)
            }
        }, null)
    }

    override fun onPause() {
        // Stops the sensor while the screen is not in front. The null check covers a pause with no
        // signal yet.
        cancellationSignal?.cancel()
        super.onPause()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        report(false, null)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every dismissal, including the one that report starts.
        listener?.onAuthInProgressChanged(false)
        super.onDismiss(dialog)
    }

    private fun report(success: Boolean, result: FingerprintManager.CryptoObject?) {
        if (reported) return
        reported = true
        listener?.onFingerprintResult(success, result, input)
        // isAdded skips dismissal for a fragment that is no longer attached. State loss is allowed
        // because a result can arrive after the state has been saved.
        if (isAdded) dismissAllowingStateLoss()
    }
}
