/*
 * Collects a mobile number and a national ID (or an alternative ID), checks both, asks the user to
 * confirm the number in a dialog and then sends a verification-code request. Once the view exists,
 * the confirm button is wired to sendPhone, and setupInputs launches a phone-number hint picker
 * whose result returns through onActivityResult to fill the phone field. sendPhone runs its checks
 * in a fixed order and stops at the first failure, and requestVerification runs only after the
 * dialog is approved. The isNidMode flag, flipped by toggleNidMode, sets how many characters the
 * ID field accepts and which messages appear. The stored request is cancelled in onDestroy.
 */
package ir.dradevo.kilid.fragment.vitrin.authenticate

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.material.button.MaterialButton

import ir.dradevo.kilid.R

import unnamed.AmountFormatter
import unnamed.ApiCallback
import unnamed.ApiError
import unnamed.ClickUtils
import unnamed.Logger
import unnamed.SessionManager
import unnamed.Validator
import unnamed.VerificationResponse
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import retrofit2.Call
import retrofit2.Response

class GetPhoneFragment : BasicAuthenticateFragment() {

    /**
     * Holds the most recently enqueued verification call so onDestroy can cancel it; each
     * requestVerification overwrites it.
     */
    var request: Call<VerificationResponse>? = null

    /**
     * Read lazily because resources are only reachable once the fragment is attached; each lookup
     * runs once, on first access.
     */
    private val altNidLengthLazy = lazy { resources.getInteger(R.integer.alt_nid_number_length) }
    private val nidLengthLazy = lazy { resources.getInteger(R.integer.nid_number_length) }
    private val phoneLengthLazy = lazy { resources.getInteger(R.integer.phone_number_length) }

    private val nidLength: Int
        get() = nidLengthLazy.value

    private val altNidLength: Int
        get() = altNidLengthLazy.value

    private val phoneLength: Int
        get() = phoneLengthLazy.value

    /**
     * Starts in national ID mode; toggleNidMode flips it, and the ID text watcher and the ID error
     * messages read it.
     */
    private var isNidMode: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_get_phone2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val sendPhoneButton = requireView().findViewById<MaterialButton>(R.id.confirm_button)
        val actionSend = ::sendPhone
        ClickUtils.setOnClick(sendPhoneButton, actionSend)
        setupInputs()
        // toggleNidMode casts its argument to MaterialButton, so it must only receive this button.
        requireView().findViewById<MaterialButton>(R.id.toggleNidModeButton2).setOnClickListener { button -> toggleNidMode(button) }
    }

    private fun setupInputs() {
        // The client is built only to obtain the hint picker intent; the picker's outcome arrives
        // in onActivityResult under request code 6632.
        val apiClient = GoogleApiClient.Builder(requireContext())
            .addApi(Auth.CREDENTIALS_API)
            .build()
        val hintRequest = HintRequest.Builder()
            .setPhoneNumberIdentifierSupported(true)
            .build()
        val intent = Auth.CredentialsApi.getHintPickerIntent(apiClient, hintRequest)
        // If the picker cannot be started, the failure is only logged and the user types the
        // number by hand.
        try {
            startIntentSenderForResult(intent.getIntentSender(), 6632, null, 0, 0, 0, null)
        } catch (e: Exception) {
            Logger.debug("cant start", e)
        }

        // Done on the keyboard goes through the same sendPhone checks as tapping the button.
        // Returning true consumes every editor action, not only Done.
        requireView().findViewById<EditText>(R.id.nid_edit_text).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                requireView().findViewById<MaterialButton>(R.id.confirm_button).performClick()
            }
            true
        }

        requireView().findViewById<TextView>(R.id.nid_edit_text).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                // Trimming means surrounding spaces don't count. A null sequence gives a null
                // length, which never matches the target.
                val length = sequence?.let { it.trim().length }
                if (this@GetPhoneFragment.isNidMode) {
                    val targetLength = this@GetPhoneFragment.nidLength
                    // For example, if the resource gives a length of 10, typing the tenth
                    // character hides the keyboard.
                    if (length == targetLength) {
                        AmountFormatter.hideKeyboard(this@GetPhoneFragment.getView())
                        // The two mode branches exclude each other, so this return only skips a
                        // check that could not match anyway.
                        return
                    }
                }
                if (!this@GetPhoneFragment.isNidMode) {
                    val targetLength = this@GetPhoneFragment.altNidLength
                    if (length == targetLength) {
                        AmountFormatter.hideKeyboard(this@GetPhoneFragment.getView())
                    }
                }
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        })

        requireView().findViewById<TextView>(R.id.phone_edit_text).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                val length = sequence?.let { it.trim().length }
                val targetLength = this@GetPhoneFragment.phoneLength
                // A phone number of full length moves focus straight to the ID field.
                if (length == targetLength) {
                    this@GetPhoneFragment.requireView().findViewById<EditText>(R.id.nid_edit_text).requestFocus()
                }
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        })

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // setAutofillHints exists only from API 26, hence the version guard.
            requireView().findViewById<EditText>(R.id.phone_edit_text).setAutofillHints("phoneNational")
        }
    }

    private fun sendPhone() {
        val phoneString = requireView().findViewById<EditText>(R.id.phone_edit_text).text.toString()
        // Each check sets an error, focuses the field and returns, so one tap shows at most one
        // error, starting with the phone field.
        if (phoneString.length == 0) {
            requireView().findViewById<EditText>(R.id.phone_edit_text).let {
                it.error = getString(R.string.should_enter_phone_number)
                it.requestFocus()
            }
            return
        }
        if (!Validator.isValidMobile(phoneString)) {
            requireView().findViewById<EditText>(R.id.phone_edit_text).let {
                it.error = getString(R.string.enter_phone_invalid)
                it.requestFocus()
            }
            return
        }
        val nidString = requireView().findViewById<EditText>(R.id.nid_edit_text).text.toString()
        if (nidString.length == 0) {
            requireView().findViewById<EditText>(R.id.nid_edit_text).let {
                if (this@GetPhoneFragment.isNidMode) {
                    it.error = getString(R.string.enter_nid_invalid)
                } else {
                    it.error = getString(R.string.enter_alt_nid_invalid)
                }
                it.requestFocus()
            }
            return
        }

        // This local shadows the property of the same name, which is why the comparisons below use
        // this.nidLength.
        val nidLength = nidString.length
        // When enabled, an alternative ID of a different length is accepted as well
        if (SessionManager.getInstance().isAltNidEnabled()) {
            // The length alone picks the branch, not isNidMode. Input of national-ID length must
            // also pass isValidNationalId. Any other length passes only if it equals altNidLength,
            // with no further check. The mode only chooses which message is shown.
            if (nidLength == this.nidLength) {
                if (!Validator.isValidNationalId(nidString)) {
                    requireView().findViewById<EditText>(R.id.nid_edit_text).let {
                        if (this@GetPhoneFragment.isNidMode) {
                            it.error = getString(R.string.enter_nid_invalid_2)
                        } else {
                            it.error = getString(R.string.enter_alt_nid_invalid_2)
                        }
                        it.requestFocus()
                    }
                    return
                }
            } else if (nidLength != this.altNidLength) {
                requireView().findViewById<EditText>(R.id.nid_edit_text).let {
                    if (this@GetPhoneFragment.isNidMode) {
                        it.error = getString(R.string.enter_nid_invalid_2)
                    } else {
                        it.error = getString(R.string.enter_alt_nid_invalid_2)
                    }
                    it.requestFocus()
                }
                return
            }
        } else {
            // With alternative IDs disabled, only input of national-ID length that passes
            // isValidNationalId is accepted. Alternative-length input is rejected even when
            // isNidMode is false.
            if (nidLength != this.nidLength || !Validator.isValidNationalId(nidString)) {
                requireView().findViewById<EditText>(R.id.nid_edit_text).let {
                    if (this@GetPhoneFragment.isNidMode) {
                        it.error = getString(R.string.enter_nid_invalid_2)
                    } else {
                        it.error = getString(R.string.enter_alt_nid_invalid_2)
                    }
                    it.requestFocus()
                }
                return
            }
        }

        // Both values are checked by this point. The negative button only dismisses, leaving the
        // fields editable. The positive button dismisses and sends the request with the exact
        // strings that were checked.
        MaterialAlertDialogBuilder(requireContext()).setMessage(getString(R.string.confirm_phone_number_q, phoneString)).setTitle("تایید شماره همراه")
            .setNegativeButton("تصحیح شماره") { dialogInterface, _ -> dialogInterface.dismiss() }.setPositiveButton("تایید و ادامه") { dialogInterface, _ ->
                dialogInterface.dismiss()
                requestVerification(phoneString, nidString)
            }.show()
    }

    // Result of the phone number hint picker
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 6632 matches the request code used in setupInputs; any other request code is passed to
        // super.
        if (requestCode == 6632) {
            // -1 is Activity.RESULT_OK, so a cancelled picker leaves the phone field unchanged.
            if (resultCode == -1) {
                if (data != null) {
                    val credential: Credential? = data.getParcelableExtra<Credential>("com.google.android.gms.credentials.Credential")
                    // Only a credential id longer than 8 characters is used; shorter ids are
                    // ignored.
                    if (credential != null && (credential.id).length > 8) {
                        val phoneNumberResult: String = (credential.id)
                        // replace swaps every "+98", not just a leading one. For example,
                        // "+98XXXXXXXXXX" becomes "0XXXXXXXXXX".
                        requireView().findViewById<EditText>(R.id.phone_edit_text).setText(phoneNumberResult.replace("+98", "0"))
                        return
                    }
                    return
                }
                return
            } else {
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        val request = this.request
        if (request != null) {
            // enqueue marks a call as executed, so a request that is still pending and not already
            // cancelled is cancelled when the fragment is destroyed.
            if (!request.isCanceled && (request.isExecuted)) {
                request.cancel()
            }
        }
    }

    fun requestVerification(phoneNumber: String, nidNumber: String) {
        // Disabling both fields and the button blocks repeat submissions while the call is in
        // flight. onFailure and a non-null onResponse enable them again. An early return on
        // isSafe, or a null payload, leaves them disabled.
        requireView().findViewById<EditText>(R.id.phone_edit_text).isEnabled = false
        requireView().findViewById<EditText>(R.id.nid_edit_text).isEnabled = false
        requireView().findViewById<MaterialButton>(R.id.confirm_button).isEnabled = false
        val sendMessages = getAppComponent().getApiManager().getAuthService().sendVerificationCode(nidNumber, phoneNumber)
        request = sendMessages
        sendMessages.enqueue(object : ApiCallback<VerificationResponse>() {
            override fun onFailure(result: ApiError) {
                // Returns before touching any views when isSafe reports false.
                if (!this@GetPhoneFragment.isSafe()) {
                    return
                }

                // The error is handled first, then the inputs are enabled again so the user can
                // retry.
                this@GetPhoneFragment.handleError(result)

                requireView().findViewById<EditText>(R.id.phone_edit_text).isEnabled = true
                requireView().findViewById<EditText>(R.id.nid_edit_text).isEnabled = true
                requireView().findViewById<MaterialButton>(R.id.confirm_button).isEnabled = true
            }

            override fun onResponse(payload: Response<VerificationResponse>?) {
                if (!this@GetPhoneFragment.isSafe()) {
                    return
                }
                if (payload != null) {
                    requireView().findViewById<EditText>(R.id.phone_edit_text).isEnabled = true
                    requireView().findViewById<MaterialButton>(R.id.confirm_button).isEnabled = true
                    requireView().findViewById<EditText>(R.id.nid_edit_text).isEnabled = true
                    if (payload.isSuccessful) {
                        val body = payload.body()
                        if (body != null) {
                            val timerSeconds = body.getTimer()
                            // The resend timer starts only when the server returns a positive
                            // number of seconds. With a zero timer or an empty body, the screen
                            // stays as it is, with the inputs enabled.
                            if (timerSeconds > 0) {
                                this@GetPhoneFragment.startResendTimer(phoneNumber, nidNumber, body.getTimer())
                            }
                        }
                    } else {
                        val errorMessage = payload.message()
                        // For an unsuccessful HTTP response, the status message is shown, or a
                        // generic failure string when that message is empty.
                        this@GetPhoneFragment.showError(if (errorMessage.length > 0) {
                            payload.message()
                        } else {
                            this@GetPhoneFragment.getString(R.string.str_operation_failed)
                        })
                    }
                }
            }
        })
    }

    fun toggleNidMode(view: View) {
        // Flipping the mode changes the button label, hint, title and length filter together, so
        // the field's maximum length always matches the current mode.
        this.isNidMode = !this.isNidMode
        if (this.isNidMode) {
            (view as MaterialButton).setText(R.string.str_btn_no_nid_number)
            // Assigning the array replaces every filter on the field with this single length
            // filter.
            requireView().findViewById<EditText>(R.id.nid_edit_text).filters = arrayOf(InputFilter.LengthFilter(this.nidLength))
            requireView().findViewById<EditText>(R.id.nid_edit_text).setHint(R.string.hint_nid_number)
            requireView().findViewById<TextView>(R.id.tvNidNumber2).setText(R.string.title_nid_number)
            return
        }
        (view as MaterialButton).setText(R.string.str_btn_nid_number)
        requireView().findViewById<EditText>(R.id.nid_edit_text).filters = arrayOf(InputFilter.LengthFilter(this.altNidLength))
        requireView().findViewById<EditText>(R.id.nid_edit_text).setHint(R.string.hint_alt_nid_number)
        requireView().findViewById<TextView>(R.id.tvNidNumber2).setText(R.string.title_alt_nid_number)
    }

    companion object

}
