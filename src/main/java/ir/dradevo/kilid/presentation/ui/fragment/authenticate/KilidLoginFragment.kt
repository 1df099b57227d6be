/*
 * Collects a national or foreign ID code, checks it, and starts a sign request. Each time the view
 * is created and each time the fragment resumes, updateSecurityState shows one of two things,
 * based on the keyguard and BiometricManager: the code input, or a message about device security.
 * done validates the code. It then either asks for biometric authentication, whose result comes
 * back through onVerifyResult, or calls submitLogin directly. submitLogin uses a token already
 * held in LockPrefs or asks authService for one. With a token it replaces the parent
 * KilidFragment's child with KilidConfirmSignFragment.
 */
package ir.dradevo.kilid.presentation.ui.fragment.authenticate

import android.app.KeyguardManager
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.util.Base64
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.biometric.BiometricManager

import butterknife.BindInt
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.presentation.ui.fragment.authenticate.KilidConfirmSignFragment

import unnamed.AuthRequest
import unnamed.AuthResult
import unnamed.ApiError
import unnamed.KeyStoreHelper
import unnamed.LockPrefs
import unnamed.MessageBar
import unnamed.NationalCodeValidator
import unnamed.ResponseCallback
import unnamed.SessionManager
import unnamed.SignRequest
import unnamed.TokenStore
import unnamed.ViewUtils

class KilidLoginFragment : BaseFragment(), TextView.OnEditorActionListener {
    @BindView(R.id.national_ID_submit_btn)
    lateinit var submitNationalID: Button

    @BindView(R.id.national_code_et)
    lateinit var nationalCodeEditText: EditText

    @BindView(R.id.input_national_code_container)
    lateinit var nationalCodeContainer: View

    @BindView(R.id.touch_id_msg_container)
    lateinit var fingerprintMsgContainer: View

    @BindView(R.id.message_text_view)
    lateinit var messageTextView: TextView

    @BindView(R.id.security_image)
    lateinit var securityImage: ImageView

    @BindView(R.id.security_message_text_view)
    lateinit var securityMessageTextView: TextView

    /**
     * Bound from an integer resource by ButterKnife in onViewCreated and 0 until then. done uses
     * it to tell national codes from foreign ones.
     */
    @JvmField
    @BindInt(R.integer.national_code_length)
    var nationalCodeLength: Int = 0

    /**
     * The only length a foreign code may have in done. onForeignCheck also uses it as the maximum
     * input length.
     */
    @JvmField
    @BindInt(R.integer.foreign_code_length)
    var foreignCodeLength: Int = 0

    @BindView(R.id.foreign_check_box)
    lateinit var mForeignCheckBox: Button

    /**
     * Assigned in updateSecurityState, which onViewCreated runs before any click can reach done.
     */
    lateinit var errorHandler: MessageBar
    /**
     * Set in onViewCreated and released in onDestroyView.
     */
    private var unbinder: Unbinder? = null

    /**
     * The device has a lock but no enrolled biometrics, so the code input is hidden.
     */
    fun showSecurityWarning() {
        nationalCodeContainer.visibility = View.GONE
        fingerprintMsgContainer.visibility = View.VISIBLE
        securityImage.setImageResource(R.drawable.sign_touch)
        securityMessageTextView.setText(R.string.fingerprint_not_enrolled_warning)
    }

    /**
     * Used both when there is no secure lock screen and when biometric hardware is unavailable.
     */
    fun showSecurityDisabled() {
        nationalCodeContainer.visibility = View.GONE
        fingerprintMsgContainer.visibility = View.VISIBLE
        securityImage.setImageResource(R.drawable.sign_security)
        securityMessageTextView.setText(R.string.security_is_not_set)
    }

    fun showNationalCodeInput() {
        nationalCodeContainer.visibility = View.VISIBLE
        fingerprintMsgContainer.visibility = View.GONE
        // Prefills the field with the code that submitLogin last saved.
        nationalCodeEditText.setText(LockPrefs.nationalCode())
    }

    fun updateSecurityState() {
        ProgressDialog(context).setCancelable(false)
        // The foreign-code option is offered only when the current session allows foreign codes.
        mForeignCheckBox.visibility = if (SessionManager.current().isForeignAllowed) View.VISIBLE else View.GONE
        errorHandler = baseActivity.component.errorHandler()
        // KeyguardManager.isDeviceSecure exists only from API 23 (M), so older devices and a null
        // context count as secure.
        val deviceSecure: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            (context?.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isDeviceSecure
        } else true
        // A missing lock screen takes precedence over any biometric status.
        if (!deviceSecure) {
            showSecurityDisabled()
        } else when (BiometricManager.from(requireContext()).canAuthenticate()) {
            // biometric availability codes
            BiometricManager.BIOMETRIC_SUCCESS -> showNationalCodeInput()
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> showSecurityDisabled()
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> showSecurityWarning()
            // Devices without biometric hardware still get the input. done then calls submitLogin
            // directly, because canAuthenticate is not BIOMETRIC_SUCCESS.
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> showNationalCodeInput()
        }
    }

    fun submitLogin() {
        val nationalCode: String = nationalCodeEditText.text.toString()
        // The code must be saved first, because the request below reads it back through
        // LockPrefs.nationalCode()!!.
        LockPrefs.saveNationalCode(nationalCode)
        // The button is re-enabled in the success callback, in showLoginError, or in the
        // stored-token branch.
        setSubmitButtonEnabled(false)
        resetErrorState()
        // When the fragment is detached, this stops before any key or network work.
        if (context == null) return

        val publicKey = KeyStoreHelper.getPushePublicKey()

        // Base64 of the key's encoded form, using DEFAULT flags, which insert line breaks.
        val encodedPublicKey = Base64.encodeToString(publicKey?.encoded, Base64.DEFAULT)
        val request = SignRequest(encodedPublicKey, LockPrefs.nationalCode()!!, TokenStore(requireContext()).refreshToken)
        // With no stored token, the server is asked for one. With a stored token, the flow goes
        // straight to the confirm screen.
        if (LockPrefs.token() == null) {
            baseActivity.component.authService.requestSign(request, object : ResponseCallback<String?> {
                override fun onSuccess(data: String?, status: Int) {
                    // The callback can arrive after the fragment has gone, so views are touched
                    // only while it is active.
                    if (!isFragmentActive()) return
                    setSubmitButtonEnabled(true)
                    // data is passed to saveToken before the null check below.
                    LockPrefs.saveToken(data)
                    hideProgress()
                    ViewUtils.hideKeyboard(view)
                    // A null response leaves the user on this screen with the button enabled
                    // again.
                    if (data != null) {
                        // The cast requires the parent to be a KilidFragment; any other parent
                        // throws ClassCastException.
                        val parentFragment = parentFragment as KilidFragment
                        parentFragment.replaceChildFragment(KilidConfirmSignFragment())
                    }
                }

                override fun onError(response: ApiError) {
                    if (!isFragmentActive()) return
                    showLoginError(response)
                    hideProgress()
                }
            }, baseActivity.component.executor())
        } else {
            hideProgress()
            val parentFragment = parentFragment as KilidFragment
            parentFragment.replaceChildFragment(KilidConfirmSignFragment())
            setSubmitButtonEnabled(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_kilid_login, container, false)
    }

    override fun onDestroyView() {
        // Releases the ButterKnife bindings before the view goes away.
        if (unbinder != null) unbinder!!.unbind()
        super.onDestroyView()
    }

    @OnClick(R.id.national_ID_submit_btn)
    fun done() {
        val editable: Editable? = nationalCodeEditText.text
        // With an empty field, a message is shown and nothing else changes.
        if (editable == null || editable.isEmpty()) {
            errorHandler.buildMessage(context, R.string.error_empty_national_code).show(view)
            return
        }
        val nationalCode = nationalCodeEditText.text.toString()

        var validate = false
        // When foreign codes are allowed, a code of national length must pass
        // NationalCodeValidator. A code of any other length passes only if it is exactly
        // foreignCodeLength long, and it gets no checksum test.
        if (SessionManager.current().isForeignAllowed) {
            if (nationalCode.length == nationalCodeLength) {
                if(NationalCodeValidator.isValid(nationalCode)){
                    validate = true
                }else{
                    errorHandler.buildMessage(context, R.string.error_invalid_national_code).show(view)
                }
            } else {
                if (nationalCode.length == foreignCodeLength) {
                    validate = true
                } else {
                    errorHandler.buildMessage(context, R.string.error_invalid_national_code).show(view)
                }
            }
        } else {
            // Otherwise, only a code of national length that passes NationalCodeValidator is
            // accepted.
            if(nationalCode.length==nationalCodeLength){
                if (!NationalCodeValidator.isValid(nationalCode)) {
                    errorHandler.buildMessage(context, R.string.error_invalid_national_code).show(view)
                } else {
                    validate = true
                }
            }else{
                errorHandler.buildMessage(context, R.string.error_invalid_national_code).show(view)
            }
        }
        if (validate) {
            // AuthRequest is tagged 8, the same code onVerifyResult checks before it calls
            // submitLogin.
            if (BiometricManager.from(requireContext()).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
                startAuthentication(AuthRequest(8))
            } else {
                submitLogin()
            }
        } else {
            // A rejected code gets this field error on top of any message-bar message shown above.
            nationalCodeEditText.error = getString(R.string.error_invalid_national_code)
            setSubmitButtonEnabled(true)
            hideProgress()
        }
    }

    @OnClick(R.id.device_setting)
    fun goToSetting() {
        // When the user returns, onResume calls updateSecurityState again.
        startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
    }

    /**
     * The keyboard's Done action runs the same validation as the button.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            done()
            ViewUtils.hideKeyboard(v)
            return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // Re-checks on every resume, so changes made in system settings take effect on return.
        updateSecurityState()
    }

    /** The bank refused the sign request: its message, and the form back for another try. */
    private fun showLoginError(error: ApiError) {
        setSubmitButtonEnabled(true)
        handleError(error)
    }

    private fun resetErrorState() {
        nationalCodeEditText.error = null
    }

    private fun setSubmitButtonEnabled(enabled: Boolean) {
        // Callbacks can arrive after the view is destroyed; the check keeps them from touching the
        // button then.
        if (view != null) submitNationalID.isEnabled = enabled
    }

    @OnClick(R.id.foreign_check_box)
    fun onForeignCheck(view: View) {
        view.visibility = View.GONE
        val inputFilter: Array<InputFilter> = arrayOf(InputFilter.LengthFilter(foreignCodeLength))
        nationalCodeEditText.filters = inputFilter
        nationalCodeEditText.setHint(R.string.hint_input_foreign_code)
        messageTextView.setText(R.string.foreign_code_message)
    }

    override fun onStop() {
        // Clears the session store each time the fragment stops, including when the app goes to
        // the background.
        baseActivity.component.sessionStore.clear()
        super.onStop()
    }

    override fun onVerifyResult(verify: AuthResult) {
        // Only a successful result with code 8 continues to submitLogin; any other result is
        // ignored.
        if (verify.isSuccess && verify.code == 8) {
            submitLogin()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binding must come before updateSecurityState, which writes to bound views.
        unbinder = ButterKnife.bind(this, view)
        updateSecurityState()
    }
}
