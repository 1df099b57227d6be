/*
 * Runs the phone verification step of sign-up: it shows the number the SMS went to, counts down
 * until a new code may be requested, and checks the code the user enters. A code reaches
 * verifyCode in one of three ways: the submit button, the pin view filling its last slot, or
 * SmsReceiver pulling it out of a retrieved SMS. verifyCode first makes sure the keys exist, then
 * sends the code together with the public key. A successful reply fills UserInfo and
 * SmsActivationInfo and navigates on. remainingSeconds is shared by the countdown and the resend
 * reply, and the SMS receiver lives only between a successful retriever start and onStop.
 */
package ir.dradevo.kilid.presentation.ui.fragment.authenticate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import com.chaos.view.PinView
import androidx.core.content.ContextCompat
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.Status
import com.google.android.material.button.MaterialButton
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.model.SmsActivationInfo
import ir.dradevo.kilid.presentation.ui.fragment.BasicAuthenticateFragment
import java.util.StringTokenizer
import retrofit2.Call
import retrofit2.Response
import unnamed.ApiCallback
import ir.dradevo.kilid.common.domain.model.MobileValidationBody
import ir.dradevo.kilid.common.domain.model.ResponseError
import unnamed.EditTextErrorAnimatorUtil
import unnamed.KeyStoreHelper as KeyUtils
import ir.dradevo.kilid.common.domain.model.RequestVerificationResult as ResendCodeResponse
import unnamed.ResultListener
import unnamed.SessionManager
import unnamed.UiResourceIds
import unnamed.VerifyPhoneRequest
import unnamed.VerifyPhoneResponse

class PhoneVerificationFragment : BasicAuthenticateFragment() {

    companion object Factory {
        /**
         * Builds the fragment with its arguments. time is the number of seconds before a resend is
         * allowed, and the keys written here must match those read in onCreate.
         */
        fun newInstance(phone: String, nid: String, time: Int): PhoneVerificationFragment = PhoneVerificationFragment().apply {
            arguments = bundleOf(
                    "phone" to phone,
                    "time" to time,
                    "nid" to nid
            )
        }
    }

    private lateinit var phone: String
    /**
     * Seconds left before resend is allowed. It starts at -1 when no time argument was given, is
     * rewritten on every tick, and is set to 0 when the countdown finishes.
     */
    private var remainingSeconds: Int = -1
    private lateinit var nationalCode: String

    private var timer: CountDownTimer? = null
    /**
     * Holds the verification call most recently enqueued by verifyCode.
     */
    private var request: Call<VerifyPhoneResponse>? = null

    /**
     * Tracks whether the receiver is registered, so onStop only unregisters a receiver that was
     * actually registered.
     */
    private var receiverRegistered = false
    private val receiver = SmsReceiver()
    /**
     * Read once, when the fragment is constructed. It sets how many pin slots there are, the
     * minimum code length verifyCode accepts and the token length SmsReceiver looks for.
     */
    private val codeLength: Int = SessionManager.getInstance().getVerificationCodeLength()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, phone and nationalCode stay uninitialized and any later read of them
        // throws.
        arguments?.let {
            phone = it.getString("phone", "")
            remainingSeconds = it.getInt("time", -1)
            nationalCode = it.getString("nid", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_vitrin_authenticate_phone, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops the countdown so its callbacks no longer fire after the fragment is destroyed.
        timer?.cancel()
    }

    override fun onStart() {
        super.onStart()

        // Restarts the timer from the current remainingSeconds, so returning from the background
        // resumes from the last tick.
        startCountdown()

        // The retriever starts asynchronously. The receiver is registered only if it starts
        // successfully, and registerSmsReceiver skips registration when the UI can no longer be
        // updated.
        SmsRetriever.getClient(requireContext()).startSmsRetriever().addOnSuccessListener { registerSmsReceiver() }
    }

    override fun onStop() {
        // Any exception from unregistering is swallowed, so stopping the fragment never fails
        // here.
        try {
            if (receiverRegistered) {
                requireContext().unregisterReceiver(receiver)
            }
            receiverRegistered = false
        } catch (ignore: Exception) {
        }

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.phone_verification_description)!!.text = getString(R.string.format_sent_a_sms, phone)
        requireView().findViewById<TextView>(R.id.phone_verification_back)!!.setOnClickListener { onBackClicked() }
        requireView().findViewById<MaterialButton>(R.id.phone_verification_submit)!!.setOnClickListener { onVerifyClicked() }

        val pinCode = requireView().findViewById<PinView>(R.id.pin_view)!!
        pinCode.setAnimationEnable(true)
        pinCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Fires when a single character lands in the last slot. For example, with codeLength
            // 6, typing the sixth digit gives start 5 and count 1, which verifies automatically.
            override fun onTextChanged(char: CharSequence, start: Int, before: Int, count: Int) {
                if (start == codeLength - 1 && count == 1)
                    verifyCode()
            }
        })
        pinCode.setItemCount(codeLength)

        requireView().findViewById<MaterialButton>(R.id.phone_verification_resend)!!.setOnClickListener { onResendClicked() }
        // The button is disabled until the countdown ends. startCountdown disables it as well.
        requireView().findViewById<MaterialButton>(R.id.phone_verification_resend)!!.isEnabled = false
        startCountdown()
    }

    private fun onBackClicked() {
        findNavController().popBackStack()
    }

    private fun onVerifyClicked() {

        verifyCode()
    }

    private fun onResendClicked() {
        val api = app().network().apiService()
        api.validateMobile(MobileValidationBody(phone, nationalCode))
                .enqueue(object : ApiCallback<ResendCodeResponse>() {
                    override fun onError(error: ResponseError) {
                        onServiceError(error)
                    }


                    override fun onResponse(response: Response<*>?) {
                        // The reply can arrive after the view is gone, so nothing is touched then.
                        if (!canUpdateUi()) return

                        hideProgress()

                        (response?.body() as ResendCodeResponse?)?.let {
                            // Only a positive time from the server restarts the countdown. A zero
                            // time or a null body leaves the resend button as it is.
                            if (it.time > 0) {
                                showErrorSnackBar(R.string.send_sms_code_successfully)

                                remainingSeconds = it.time
                                startCountdown()
                            }
                        }
                    }
                })
    }

    private fun registerSmsReceiver() {
        if (!canUpdateUi()) return

        // SEND_PERMISSION limits senders to apps holding the retriever's permission. The receiver
        // must be exported because the broadcast comes from another app.
        ContextCompat.registerReceiver(requireContext(), receiver, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), SmsRetriever.SEND_PERMISSION, null, ContextCompat.RECEIVER_EXPORTED)
        receiverRegistered = true
    }

    private fun verifyCode() {
        if (!canUpdateUi()) return

        val code = requireView().findViewById<PinView>(R.id.pin_view)!!.text.toString()
        // A code shorter than codeLength is rejected with an error animation and focus on the pin
        // view, and no request is sent. For example, 4 digits when 5 are required.
        if (code.isEmpty() || code.length < codeLength) {
            EditTextErrorAnimatorUtil.animateError(requireView().findViewById<EditText>(R.id.pin_view)!!, R.string.need_phone_verification_code)
            requireView().findViewById<PinView>(R.id.pin_view)!!.requestFocus()
            return
        }

        showLoading()

        hideKeyboard()

        // The verification request is only sent once the keys are ready
        app().network().keyManager().ensureKeys(context, object : ResultListener<Throwable> {
            override fun onResult(error: Throwable?) {
                if (canUpdateUi() && error == null) {
                    val api = app().network().apiService()

                    // The request includes the public key that ensureKeys has just made sure
                    // exists.
                    request = api.verifyPhone(phone, VerifyPhoneRequest(nationalCode, KeyUtils.getPublicKeyPure(), phone, code))
                            .apply {
                                enqueue(object : ApiCallback<VerifyPhoneResponse>() {

                                    override fun onError(apiError: ResponseError) {
                                        onServiceError(apiError)
                                    }

                                    override fun onResponse(response: Response<*>?) {
                                        if (!canUpdateUi()) return

                                        dismissLoading()

                                        // Tokens are passed on only when isSuccessful is true and the body
                                        // is non-null. Otherwise loading is dismissed and no
                                        // message is shown.
                                        if (response != null && response.isSuccessful) {
                                            (response.body() as VerifyPhoneResponse?)?.let { signOutResponse ->
                                                phoneVerified(
                                                        phone,
                                                        nationalCode,
                                                        signOutResponse.trackingCode,
                                                        signOutResponse.smsLabel,
                                                        signOutResponse.smsActivationSourceNumber,
                                                        signOutResponse.activationByCard,
                                                        signOutResponse.activationByVideo,
                                                        signOutResponse.activationBySms)
                                            }
                                        }
                                    }
                                })
                            }
                } else {
                    // Reached when keys could not be ensured, or when the UI cannot be updated. In
                    // both cases loading is dismissed and an error is shown.
                    dismissLoading()
                    showErrorMessage(R.string.error_verify_phone)
                }
            }
        })
    }

    private fun hideKeyboard() {
        // Safe casts let this do nothing when the fragment is detached or no view has focus.
        val manager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        val focusedView = activity?.currentFocus
        if (focusedView != null && manager != null) {
            manager.hideSoftInputFromWindow(focusedView.windowToken, 0)
        }
    }

    /**
     * The bank has checked the code and registered the device key: the user's national id, phone
     * and the key's tracking code are kept (with how the key may be activated), and the main screen
     * follows, where the user activates the key.
     */
    private fun phoneVerified(
        phone: String,
        nid: String,
        trackingCode: String,
        smsLabel: String?,
        smsActivationSourceNumber: String?,
        activationByCard: Boolean,
        activationByVideo: Boolean,
        activationBySms: Boolean
    ) {
        // Everything is written to the shared objects before navigation begins.
        UserInfo.nid = nid
        UserInfo.phone = phone
        UserInfo.trackingCode = trackingCode
        UserInfo.phoneVerified = true
        SmsActivationInfo.label = smsLabel
        SmsActivationInfo.activationSourceNumber = smsActivationSourceNumber
        SmsActivationInfo.activationByCard = activationByCard
        SmsActivationInfo.activationByVideo = activationByVideo
        SmsActivationInfo.activationBySms = activationBySms
        findNavController().navigate(UiResourceIds.action_phoneVerificationFragment_to_mainFragment)
    }

    /**
     * Each call cancels the running timer first, so calls from onViewCreated, onStart and the
     * resend reply never leave two timers running.
     */
    fun startCountdown() {
        requireView().findViewById<MaterialButton>(R.id.phone_verification_resend)!!.isEnabled = false

        timer?.cancel()
        // Ticks every second for remainingSeconds seconds. A zero or negative duration, such as
        // the default -1, makes the timer finish at once and enable the resend button.
        timer = object : CountDownTimer(remainingSeconds * 1000L, 1000) {
            override fun onFinish() {
                // Stored before the UI check, so the value is kept even when the view is gone.
                remainingSeconds = 0

                if (!canUpdateUi()) return

                requireView().findViewById<MaterialButton>(R.id.phone_verification_resend)!!.setText(R.string.action_resend)
                requireView().findViewById<MaterialButton>(R.id.phone_verification_resend)!!.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds rounded down. For example, 42 700 ms left gives 42 on the button.
                remainingSeconds = (millisUntilFinished / 1000).toInt()

                if (!canUpdateUi()) return
                requireView().findViewById<MaterialButton>(R.id.phone_verification_resend)!!.text = getString(R.string.format_action_resend, remainingSeconds)
            }
        }.start()
    }

    inner class SmsReceiver : BroadcastReceiver() {
        /**
         * Handles the SMS retriever broadcast. On a success status it scans the message for the
         * first usable code, fills the pin view with it and verifies it. Any other status is
         * ignored.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                val extras = intent.extras ?: return
                val status = extras[SmsRetriever.EXTRA_STATUS] as Status? ?: return

                when (status.statusCode) {
                    // 0 is the success status code
                    0 -> {
                        val message = extras[SmsRetriever.EXTRA_SMS_MESSAGE] as String? ?: return

                        // Splits the message on whitespace.
                        var tokens = StringTokenizer(message)

                        while (tokens.hasMoreElements()) {
                            val token = tokens.nextToken()

                            // Only tokens exactly codeLength characters long are candidates.
                            if (token.length != codeLength) continue

                            try {
                                // Non-numeric tokens, and numbers too large for Int, throw here.
                                // They are caught below, and the scan moves on to the next token.
                                val code = token.toInt()
                                // An all-zero token such as "00000" is skipped.
                                if (code == 0) continue

                                requireView().findViewById<PinView>(R.id.pin_view)!!.setText(token)
                                verifyCode()
                                // Stops after the first accepted token, so later tokens in the
                                // message are never tried.
                                return
                            } catch (ignore: Exception) {
                            }
                        }
                    }
                }
            }
        }
    }
}
