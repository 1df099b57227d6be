/*
 * Confirms a digital-signature activation. It shows the stored national code, the public key
 * fingerprint and the reference code, and shows or hides the activation options based on
 * KilidConfig string flags. On confirm, it requests a sign result through requestSign when no SMS
 * number is configured, and through signWithNationalCode otherwise. A successful SignResult is
 * saved in LockPrefs. If DeviceAuthChecker reports no device authentication, a lock pattern must
 * be created through an activity result before the tab-holder update broadcast is sent; otherwise
 * the broadcast is sent at once.
 */
package ir.dradevo.kilid.fragment.vitrin.kilid

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import butterknife.BindInt
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.google.android.material.button.MaterialButton

import ir.dradevo.kilid.R
import ir.dradevo.kilid.activity.MyLockPatternActivity
import ir.dradevo.kilid.dialogs.DigitalSignatureDescriptionDialog
import ir.dradevo.kilid.fragment.BaseFragment
import ir.dradevo.kilid.fragment.RegisterNationalCodeFragment

import retrofit2.Call
import unnamed.ApiCallback
import unnamed.ApiError
import retrofit2.Response
import unnamed.CallListener
import androidx.core.content.ContextCompat
import unnamed.DeviceAuthChecker
import unnamed.KeyManager
import unnamed.KilidConfig
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import haibison.android.lockpattern.LockPatternActivity
import unnamed.LockPrefs
import unnamed.PushAuthRequest
import unnamed.ResultCallback
import unnamed.SessionManager
import unnamed.SignRequest
import unnamed.SignResult

open class KilidConfirmSignFragment : BaseFragment() {

    @BindView(R.id.digital_signature_description_title_tv)
    lateinit var activationLabelTv: TextView

    @BindView(R.id.enterKilidBtn)
    lateinit var enterKilidBtn: MaterialButton

    /**
     * BindInt needs a plain field that ButterKnife can write to, hence JvmField. The value is
     * compared with the stored code's length in onViewCreated.
     */
    @JvmField
    @BindInt(R.integer.foreign_code_length)
    var foreignCodeLength: Int = 0

    @BindView(R.id.digital_signature_description_nationalCode_tv)
    lateinit var nationalCode: TextView

    @BindView(R.id.digital_signature_description_nationalCodeTextView)
    lateinit var nationalCodeTextView: TextView

    @BindView(R.id.digital_signature_description_public_key)
    lateinit var publicKeyFingerPrintTextView: TextView

    @BindView(R.id.auth_by_push)
    lateinit var pushAuthButton: Button

    @BindView(R.id.digital_signature_description_referenceCode_tv)
    lateinit var referenceCodeTextView: TextView

    @BindView(R.id.remoteActivationBtn)
    lateinit var remoteActivationBtn: MaterialButton

    @BindView(R.id.sendSmsBtn)
    lateinit var sendSmsBtn: MaterialButton

    @BindView(R.id.digital_signature_description_tv)
    lateinit var smsHintTv: TextView

    /**
     * The chosen pattern comes back through onActivityResult under REQUEST_CODE.
     */
    private fun startLockPatternActivity() {
        startActivityForResult(Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, context, MyLockPatternActivity::class.java), REQUEST_CODE)
    }

    override fun onBackPressed(): Boolean {
        replaceFragment(RegisterNationalCodeFragment(), false)
        return false
    }

    /**
     * A null result does nothing. Otherwise all four sign values are saved before choosing the
     * next step, so the tab holder sees them once it is notified.
     */
    private fun handleSignResultData(result: SignResult?) {
        if (result != null) {
            LockPrefs.setSignId(result.getSignId())
            LockPrefs.setSignCode(result.getSignCode())
            LockPrefs.setSignToken(result.getSignToken())
            LockPrefs.setSignActive(true)

            val authChecker = DeviceAuthChecker(requireContext())

            // Without device authentication, the broadcast is delayed until a lock pattern has
            // been saved in onActivityResult.
            if (!authChecker.isAvailable()) {
                startLockPatternActivity()
            } else {
                sendTabHolderBroadcast()
            }
        }
    }

    /**
     * Only RESULT_OK counts. Any other code, such as a cancel, returns false, and onActivityResult
     * then opens pattern creation again.
     */
    private fun saveLockPatternResult(resultCode: Int, data: Intent?): Boolean {
        var isSet = false
        if (resultCode == Activity.RESULT_OK) {
            val choosenPattern = data?.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN)
            LockPrefs.setLockPattern(choosenPattern?.let { String(it) }.toString())
            isSet = true
        }
        return isSet
    }

    /**
     * Used only for an HTTP 403 from requestSignCode. canUpdateUi keeps the dialog from being
     * built once the fragment can no longer show it.
     */
    private fun showForbiddenDialog() {
        if (canUpdateUi())
            AlertDialog.Builder(context)
                    .setMessage(R.string.error_forbidden)
                    .setTitle(R.string.lbl_error_sign_failed_no_fp)
                    .setNeutralButton(R.string.error_btn) { dialog, which ->
                        dismissDialog(dialog , which)
                    }
                    .setCancelable(true)
                    .show()
    }

    /**
     * Open so subclasses can change what happens after activation. Nothing is sent when the
     * fragment is not added or has no context.
     */
    open fun sendTabHolderBroadcast() {
        if (isAdded) {
            val context: Context? = context
            context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(KilidTabHolderFragment.createUpdateIntent()) }
        }
    }

    @OnClick(R.id.enterKilidBtn)
    fun done() {
        // Disabled to stop repeat taps from starting parallel requests. The request callbacks
        // re-enable it when they can update the UI.
        enterKilidBtn.isEnabled = false
        // The SMS number chooses the path: empty or null goes to requestSignCode, and any value
        // goes to requestSignWithNationalCode.
        if (KilidConfig.getSmsNumber().isNullOrEmpty()) {
            requestSignCode()
        } else {
            requestSignWithNationalCode()
        }
    }

    @OnClick(R.id.remoteActivationBtn)
    fun goToRemoteActivation() {
        addFragment(KilidActivateByCardFragment())
    }

    /**
     * Any result other than RESULT_OK for REQUEST_CODE reopens pattern creation. The tab holder is
     * broadcast to only after a pattern is saved.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE) {
            if (saveLockPatternResult(resultCode, data)) {
                sendTabHolderBroadcast()
            } else {
                startLockPatternActivity()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_kilid_sign_confirm, container, false)
    }

    @OnClick(R.id.digital_signature_description_questionIv)
    fun onQuestionClick() {
        val dialog = DigitalSignatureDescriptionDialog(requireContext(), 1)
        dialog.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ButterKnife.bind(this, view)
        nationalCode.text = LockPrefs.getNationalCode()
        // A null code maps to length -1 before the comparison. The passport label replaces the
        // default label only when the length equals foreignCodeLength.
        if (LockPrefs.getNationalCode()?.length ?: -1 == foreignCodeLength) {
            nationalCodeTextView.setText(R.string.lbl_digitalSignatureDescription_passportNumber)
        }
        publicKeyFingerPrintTextView.text = KeyManager.getPublicKeyFingerprint()
        // The reference code is trimmed, and a null code shows as an empty string.
        referenceCodeTextView.text = LockPrefs.getReferenceCode()?.let { it.trim().toString() } ?: ""

        sendSmsBtn.paintFlags = sendSmsBtn.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // Falls back to the built-in activation-code label when the config label is null or empty.
        activationLabelTv.text = if (KilidConfig.getActivationLabel().isNullOrEmpty()) getString(R.string.lbl_digitalSignature_activationCode) else KilidConfig.getActivationLabel()

        // With no SMS number, both the SMS button and its hint are hidden.
        if (KilidConfig.getSmsNumber().isNullOrEmpty()) {
            sendSmsBtn.visibility = View.GONE
            smsHintTv.visibility = View.GONE
        }

        // Remote activation is visible only when the flag is exactly "true". A null, empty or
        // other value hides it and greys out the enter button. That change is styling only, and
        // the button stays clickable.
        if (KilidConfig.getRemoteActivation().isNullOrEmpty()) {
            remoteActivationBtn.visibility = View.GONE
            styleDisabledButton()
        } else {
            if (KilidConfig.getRemoteActivation() == "true") {
                remoteActivationBtn.visibility = View.VISIBLE
            } else {
                remoteActivationBtn.visibility = View.GONE
                styleDisabledButton()
            }
        }

        // This runs after the SMS-number check, so it alone decides the SMS button's final
        // visibility. For example, an empty number with the flag set to "true" leaves the button
        // visible and the hint hidden.
        if (KilidConfig.getSmsActivation().isNullOrEmpty())
            sendSmsBtn.visibility = View.GONE
        else {
            if (KilidConfig.getSmsActivation() == "true")
                sendSmsBtn.visibility = View.VISIBLE
            else {
                sendSmsBtn.visibility = View.GONE
            }
        }

        pushAuthButton.visibility = if (SessionManager.getCurrent().isPushAuthEnabled()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Sends the reference code and public key. Success reports auth_code_sent_message through
     * showErrorCode.
     */
    @OnClick(R.id.auth_by_push)
    internal fun pushAuth() {
        getApp().getServices().getKilidService().sendPushAuth(PushAuthRequest(LockPrefs.getReferenceCode(), KeyManager.getPublicKey()), object : ApiCallback<Void>() {
            override fun onError(e: ApiError) {
                showErrorText(e.getErrorMessage())
            }

            override fun onSuccess(response: Response<Void>) {
                showErrorCode(R.string.auth_code_sent_message)
            }
        })
    }

    @OnClick(R.id.sendSmsBtn)
    fun sendSms() {
        // Opens an SMS app addressed to the configured number, with the reference code prefilled
        // as the body.
        val smsIntent = Intent(
                Intent.ACTION_SENDTO,
                Uri.parse("smsto:" + KilidConfig.getSmsNumber())
        )

        smsIntent.putExtra("sms_body", LockPrefs.getReferenceCode())
        smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(smsIntent)
    }

    private fun styleDisabledButton() {
        enterKilidBtn.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorGray))
        enterKilidBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorTextGray))
        enterKilidBtn.setStrokeColorResource(R.color.colorGray)
    }

    /**
     * A network failure is ignored when the call was cancelled or the fragment is detached. A
     * successful response with no body, and any non-403 error, show the parsed server message.
     */
    private fun requestSignCode() {
        showLoading()
        getApp().getServices().getKilidService().requestSign(object : CallListener<SignResult>() {
            override fun onFailure(call: Call<SignResult>, t: Throwable) {
                if (!call.isCanceled() && isAdded) {
                    enterKilidBtn.isEnabled = true
                    showErrorResource(R.string.error_failed)
                    hideLoading()
                }
            }

            override fun onResponse(call: Call<SignResult>, response: Response<SignResult>) {
                // When the UI cannot be updated, the method returns before the loading state or
                // button is touched.
                if (!canUpdateUi()) {
                    return
                }
                hideLoading()
                // The notification is cleared for every response that reaches this point, whether
                // it succeeded or failed.
                cancelNotification()
                if (response.isSuccessful()) {
                    val signResult = response.body()
                    if (signResult == null) {
                        showErrorText(ApiCallback.parseError(response).getErrorMessage())
                    } else {
                        handleSignResultData(signResult)
                    }
                } else {
                    // 403 gets its own dialog instead of the parsed error text.
                    if (response.code() == 403) {
                        showForbiddenDialog()
                    } else {
                        showErrorText(ApiCallback.parseError(response).getErrorMessage())
                    }
                }
                enterKilidBtn.isEnabled = true
            }
        })
    }

    private fun requestSignWithNationalCode() {
        showLoading()
        val onClientGetSign = object : ResultCallback<SignResult>() {
            override fun onResult(result: SignResult) {
                if (!canUpdateUi()) {
                    return
                }
                hideLoading()
                handleSignResultData(result)
                cancelNotification()
                enterKilidBtn.isEnabled = true
            }

            // A null error only re-enables the button, with no message shown and no notification
            // cleared.
            override fun onError(i: ApiError?) {
                if (i != null) {
                    this@KilidConfirmSignFragment.showError(i)
                    cancelNotification()
                }
                enterKilidBtn.isEnabled = true
            }
        }
        // Both preferences are forced non-null, so a missing national code or reference code
        // throws NullPointerException before any request is made.
        getApp().getServices().getKilidService().signWithNationalCode(onClientGetSign, SignRequest(LockPrefs.getNationalCode()!!, LockPrefs.getReferenceCode()!!))
    }

    /**
     * Cancels the notification with id -1. Any exception, including a failed cast of the system
     * service, is swallowed.
     */
    private fun cancelNotification() {
        try {
            context?.run {
                val nm: NotificationManager?
                nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                nm.cancel(-1)
            }
        } catch (ignored: Exception) {
        }
    }

    companion object {
        /**
         * Identifies the lock-pattern result in onActivityResult.
         */
        private const val REQUEST_CODE = 1

        private fun dismissDialog(dialog : DialogInterface, which : Int) {
            dialog.dismiss()
        }
    }
}
