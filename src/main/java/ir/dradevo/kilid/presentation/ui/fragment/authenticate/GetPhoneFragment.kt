/*
 * Collects a phone number and a national or foreign ID, checks them locally, then sends them to a
 * verification endpoint and, on success, moves to the code-entry screen. When the view is created
 * it asks Google Identity for a phone number hint and fills the phone field from the chosen hint.
 * A toggle switches between Iranian and foreign mode, and the current mode is kept both in the
 * isIranian field and in UserInfo. The ID length filter, hint, description and validation rules
 * depend on that mode. While a request is in flight all inputs are disabled, and the stored call
 * is cancelled in onDestroy.
 */
package ir.dradevo.kilid.presentation.ui.fragment.authenticate

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.autofill.HintConstants
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.material.button.MaterialButton
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.MobileValidationBody
import ir.dradevo.kilid.common.domain.model.RequestVerificationResult
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.view.base.BaseFragment
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Response
import unnamed.ApiCallback
import unnamed.AppLogger
import unnamed.BankNumberUtils
import unnamed.CoreStringResources
import unnamed.FragmentGetPhoneBinding
import unnamed.IntegerResources
import unnamed.KilidApi3
import unnamed.LayoutResources
import unnamed.PhoneNumberValidator
import unnamed.StringResources
import unnamed.UiResourceIds
import unnamed.onClick
import by.kirich1409.viewbindingdelegate.viewBinding

class GetPhoneFragment : BaseFragment(LayoutResources.fragment_get_phone) {

    /**
     * These are lazy because resources can only be read once the fragment is attached. The four
     * lengths drive the ID input filters, the auto-hide of the keyboard, the focus jump and the
     * validation in sendPhone.
     */
    private val foreignCodeLength by lazy { resources.getInteger(IntegerResources.foreign_code_length) }
    private val foreignCodeLengthMin by lazy { resources.getInteger(IntegerResources.foreign_code_length_min) }
    private val nationalCodeLength by lazy { resources.getInteger(IntegerResources.national_code_length) }
    private val phoneNumberLength by lazy { resources.getInteger(IntegerResources.phone_number_length) }
    /**
     * The binding is bound to the fragment's current view, so it is only usable between
     * onCreateView and the view's destruction. For that reason the network callbacks check
     * isViewReady before touching it.
     */
    private val binding by viewBinding(FragmentGetPhoneBinding::bind)
    /**
     * Holds the latest verification request so onDestroy can cancel it. Each call to
     * requestVerification overwrites it.
     */
    private var call: Call<RequestVerificationResult>? = null
    /**
     * The fragment's own copy of the mode. It starts as Iranian and is pushed into UserInfo in
     * onCreateView and on every toggle.
     */
    private var isIranian = true

    private val phoneHintRequest = GetPhoneNumberHintIntentRequest.builder().build()

    /**
     * Registered in a property initializer, so the registration happens while the fragment is
     * being constructed, which the Activity Result API requires.
     */
    private val hintLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            handlePhoneHint(result = result)
        }

    /**
     * Takes the number the user picked from the hint sheet and puts it in the phone field. The
     * country prefix is rewritten to a leading zero, so "+989121234567" becomes "09121234567".
     * Cancelled results, null data and any thrown exception leave the field unchanged.
     */
    private fun handlePhoneHint(result: ActivityResult) {
        try {
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data

                if (data != null) {
                    val phoneNumber = Identity.getSignInClient(requireContext())
                        .getPhoneNumberFromIntent(data)
                    // Hints of PHONE_HINT_MIN_LENGTH characters or fewer are ignored.
                    if (phoneNumber.length > PHONE_HINT_MIN_LENGTH)
                        binding.phoneEditText.setText(
                            phoneNumber.replace(
                                "+98",
                                "0"
                            )
                        )
                }
            }
        } catch (e: Exception) {
            AppLogger.d("cant start", e.message)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs on every view creation, so a recreated view restores the mode this fragment
        // instance last held rather than whatever UserInfo held before.
        UserInfo.setIranian(isIranian)
        return inflater.inflate(LayoutResources.fragment_get_phone, container, false)
    }

    /**
     * The call is cancelled only if it was started and not already cancelled.
     */
    override fun onDestroy() {
        super.onDestroy()
        call?.let {
            if (!it.isCanceled && it.isExecuted) {
                it.cancel()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requestPhoneNumberHint also wires the editor action, text watchers and autofill hint, so
        // it must run here, after the binding exists.
        binding.confirmButton.onClick(::sendPhone)

        requestPhoneNumberHint()

        if (!UserInfo.isForeignerStatus()) {
            // INVISIBLE keeps the button's space in the layout. Without the button the user cannot
            // leave the mode set in onCreateView.
            binding.customerTypeButton.visibility = View.INVISIBLE
        }

        // Updates UserInfo before flipping the field, so both end up with the same value. The ID
        // is cleared because the length limit and the rules differ between modes.
        binding.customerTypeButton.setOnClickListener {
            //switch between foreign and national
            UserInfo.setIranian(!isIranian)
            binding.nidEditText.text?.clear()
            isIranian = !isIranian
            if (isIranian) {
                //we now goes on iranian customer section
                (it as MaterialButton).setText(StringResources.im_foreign_customer)
                // Assigning filters replaces the whole array, so the new length cap is the only
                // filter left.
                binding.nidEditText.filters =
                    arrayOf(InputFilter.LengthFilter(nationalCodeLength))
                binding.nidEditText.setHint(StringResources.enter_phone_iranian_hint)
                binding.descriptionTextView.setText(StringResources.enter_phone_iranian_description)
            } else {
                //we now goes on foreign customer mode
                (it as MaterialButton).setText(StringResources.im_iranian_customer)
                binding.nidEditText.filters =
                    arrayOf(InputFilter.LengthFilter(foreignCodeLength))
                binding.nidEditText.setHint(StringResources.enter_phone_foreign_hint)
                binding.descriptionTextView.setText(StringResources.enter_phone_foreign_description)
            }
        }

        binding.infoTextView.text = BankNumberUtils.infoText()
        // Re-applies the UI for the current mode after view creation. The Iranian branch only sets
        // the filter and relies on the layout's defaults for texts.
        if (UserInfo.isIranian()) {
            binding.nidEditText.filters =
                arrayOf(InputFilter.LengthFilter(nationalCodeLength))
        } else {
            binding.nidEditText.filters =
                arrayOf(InputFilter.LengthFilter(foreignCodeLength))
            binding.customerTypeButton.setText(StringResources.im_iranian_customer)
            binding.nidEditText.setHint(StringResources.enter_phone_foreign_hint)
            binding.descriptionTextView.setText(StringResources.enter_phone_foreign_description)
        }
    }

    /**
     * Resolved lazily by Koin, so the lookup happens on its first use in requestVerification.
     */
    private val viewModel: KilidApi3 by inject()

    /**
     * Locks all four inputs so the user cannot edit or resubmit while the request runs. Both
     * callbacks unlock them again once the view is still present.
     */
    private fun requestVerification(phone: String, nid: String) {
        binding.phoneEditText.isEnabled = false
        binding.nidEditText.isEnabled = false
        binding.confirmButton.isEnabled = false
        binding.customerTypeButton.isEnabled = false
        call = viewModel.validateMobile(MobileValidationBody(phone, nid))
        call?.enqueue(object : ApiCallback<RequestVerificationResult>() {
            override fun onError(e: ResponseError) {
                if (!isViewReady()) {
                    return
                }
                showError(e)
                binding.phoneEditText.isEnabled = true
                binding.nidEditText.isEnabled = true
                binding.confirmButton.isEnabled = true
                binding.customerTypeButton.isEnabled = true
            }

            override fun onResponse(response: Response<*>?) {
                if (!isViewReady())
                    return
                // A null response returns before the inputs are re-enabled.
                response ?: return

                binding.phoneEditText.isEnabled = true
                binding.confirmButton.isEnabled = true
                binding.nidEditText.isEnabled = true
                binding.customerTypeButton.isEnabled = true

                if (!response.isSuccessful) {
                    // Falls back to the generic connection error when the HTTP status message is
                    // empty.
                    showMessage(message = response.message().ifEmpty {
                        getString(
                            StringResources.connection_error
                        )
                    })
                    return
                }

                (response.body() as RequestVerificationResult?)?.let {
                    // The verified mobile is stored only when the server returns a non-empty one.
                    if (it.mobile.isNullOrEmpty().not()) {
                        UserInfo.setVerifiedPhone(it.mobile)
                    }
                    // Navigation happens only for a positive time. Otherwise the screen just stays
                    // enabled with no message. The bundle keys phone, time and nid are what the
                    // destination reads.
                    if (it.time > 0) {
                        val bundle = bundleOf(
                            "phone" to phone,
                            "time" to it.time,
                            "nid" to nid
                        )
                        findNavController()
                            .navigate(
                                UiResourceIds.action_getPhoneFragment_to_phoneVerificationFragment,
                                bundle
                            )
                    }
                }
            }

        })
    }

    /**
     * Despite its name, this also installs the input listeners. The hint request is asynchronous:
     * a success launches the picker through hintLauncher, and failures are only logged.
     */
    private fun requestPhoneNumberHint() {
        val task = Identity.getSignInClient(requireContext()).getPhoneNumberHintIntent(
            phoneHintRequest
        )
        task.addOnSuccessListener { pendingIntent ->
            try {
                hintLauncher.launch(
                    IntentSenderRequest.Builder(pendingIntent).build()
                )
            } catch (e: Exception) {
                AppLogger.d("cant start", e.message)
            }
        }.addOnFailureListener { e ->
            AppLogger.d("cant start", "Phone Number Hint failed: ${e.message}")
        }


        // Returns true for every action, so the keyboard never handles any action itself. Only
        // Done triggers a submit.
        binding.nidEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.confirmButton.performClick()
            }
            true
        }
        binding.nidEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The length is measured after trimming and compared with the cap for the current
                // mode, so the keyboard hides once the ID reaches its full length.
                val length = s?.trim()?.length
                if (UserInfo.isIranian() && length == nationalCodeLength) {
                    BankNumberUtils.hideKeyboard(view)
                } else if (!UserInfo.isIranian() && length == foreignCodeLength) {
                    BankNumberUtils.hideKeyboard(view)
                }
            }
        })
        binding.phoneEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    // Once the trimmed phone reaches the expected length, focus moves to the ID
                    // field, so typing continues there.
                    if (s.trim().length == phoneNumberLength) {
                        binding.nidEditText.requestFocus()
                    }
                }
            }

        })
        // setAutofillHints exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.nidEditText.setAutofillHints(HintConstants.AUTOFILL_HINT_PHONE_NATIONAL)
        }
    }

    /**
     * Checks run in order and stop at the first failure, which sets an error on the offending
     * field and focuses it. The order is: phone empty, phone invalid, ID empty, then the ID rules
     * for the current mode.
     */
    private fun sendPhone() {
        val phone = binding.phoneEditText.text.toString()
        if (phone.isEmpty()) {
            binding.phoneEditText.apply {
                error = getString(StringResources.phone_empty_error)
                requestFocus()
            }
            return
        }
        if (!PhoneNumberValidator.isValidPhoneNumber(
                phone
            )
        ) {
            binding.phoneEditText.apply {
                error = getString(StringResources.invalid_phone_error)
                requestFocus()
            }
            return
        }

        val nid = binding.nidEditText.text.toString()
        if (nid.isEmpty()) {
            binding.nidEditText.apply {
                if (UserInfo.isIranian()) {
                    error = getString(StringResources.enter_your_nid)
                } else {
                    error = getString(StringResources.enter_your_foreign_id)
                }
                requestFocus()
            }
            return
        }
        // This counts the raw text without trimming, unlike the text watcher.
        val length = nid.length

        // When the customer type is selectable, Iranian mode accepts either a valid national code
        // or an ID of exactly foreignCodeLength characters. Foreign mode only needs at least
        // foreignCodeLengthMin characters. Otherwise only a validated national code of exactly
        // nationalCodeLength is accepted.
        if (UserInfo.isForeignerStatus()) {
            if (UserInfo.isIranian()) {
                if (length == nationalCodeLength) {
                    if (!PhoneNumberValidator.isValidNationalCode(nid)) {
                        binding.nidEditText.apply {
                            if (UserInfo.isIranian()) {
                                error = getString(CoreStringResources.invalid_nid)
                            } else {
                                error = getString(StringResources.invalid_foreign_id)
                            }
                            requestFocus()
                        }
                        return
                    }
                } else if (length == foreignCodeLength) {
                    // a foreign code length is accepted as is
                } else {
                    binding.nidEditText.apply {
                        if (UserInfo.isIranian()) {
                            error = getString(CoreStringResources.invalid_nid)
                        } else {
                            error = getString(StringResources.invalid_foreign_id)
                        }
                        requestFocus()
                    }
                    return
                }
            } else {
                // A length equal to the minimum passes, and anything one character shorter is
                // rejected.
                if (length < foreignCodeLengthMin) {
                    binding.nidEditText.apply {
                        if (UserInfo.isIranian()) {
                            error = getString(CoreStringResources.invalid_nid)
                        } else {
                            error = getString(StringResources.invalid_foreign_id)
                        }
                        requestFocus()
                    }
                    return
                }
            }
        } else {
            // The length test runs first, so the validator is only called on IDs of the national
            // length.
            if (length != nationalCodeLength || !PhoneNumberValidator.isValidNationalCode(nid)) {
                binding.nidEditText.apply {
                    if (UserInfo.isIranian()) {
                        error = getString(CoreStringResources.invalid_nid)
                    } else {
                        error = getString(StringResources.invalid_foreign_id)
                    }
                    requestFocus()
                }
                return
            }
        }

        requestVerification(phone = phone, nid = nid)
    }

    companion object {
        /**
         * The hint must be longer than this many characters to be used.
         */
        private const val PHONE_HINT_MIN_LENGTH = 8
    }
}
