/*
 * A bottom sheet that takes a mobile number, asks the view model to send a one-time code to it,
 * then swaps to a code-entry panel with a resend countdown and posts the verified result back to
 * the caller. Two view-model flows drive the screen: the send state either re-enables resending or
 * starts the countdown and code input, and the verify state either re-enables the confirm button
 * or publishes a fragment result and dismisses. While the sheet is started, an SMS Retriever
 * broadcast receiver fills the code from an incoming message. The mobile number entered at submit
 * time is kept in a field and later paired with the code for verification.
 */
package ir.dradevo.kilid.presentation.ui.fragment

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.view.base.BaseBottomSheetDialogFragment
import ir.dradevo.kilid.model.SendOtpRegistrationResult
import java.util.StringTokenizer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import unnamed.BottomSheetChangeMobileNumberBinding
import unnamed.ChangeMobileNumberViewModel
import unnamed.ColorResources
import unnamed.CommonStringResources
import androidx.core.content.ContextCompat
import unnamed.DrawableResources
import unnamed.FragmentExtensions
import unnamed.LayoutResources
import unnamed.PhoneNumberValidator
import unnamed.StringResources
import unnamed.UiState
import unnamed.ViewExtensions
import unnamed.isNumber

class ChangeMobileNumberBottomSheet: BaseBottomSheetDialogFragment() {

    /**
     * Set only after the SMS Retriever task succeeds and the receiver is registered, so onStop
     * unregisters only a receiver that was actually added.
     */
    private var receiverRegistered = false
    /**
     * Created in onCreateDialog and reused by onStart for the sheet behavior and by the close
     * button for dismissal.
     */
    private lateinit var dialog: BottomSheetDialog
    private var timer: CountDownTimer? = null
    private var _binding: BottomSheetChangeMobileNumberBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws
     * from the !! operator.
     */
    private val binding get() = _binding!!
    /**
     * Resolved through Koin on first access and scoped to this fragment's viewModelStore; the
     * unsynchronized lazy assumes every access comes from the main thread.
     */
    @OptIn(KoinInternalApi::class)
    private val viewModel: ChangeMobileNumberViewModel by lazy (LazyThreadSafetyMode.NONE){
        resolveViewModel(
            ChangeMobileNumberViewModel::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            getKoinScope(),
            null
        )
    }
    /**
     * Read once at construction and used for the pin view item count, the completeness check in
     * verifyOtp and the token length the SMS receiver looks for.
     */
    private val otpLength = AppConfig.getInstance().getOtpLength()
    /**
     * A single instance is registered in onStart and unregistered in onStop, so the same object is
     * reused on each start.
     */
    private val smsReceiver = SmsReceiver()
    /**
     * Holds the number from the last valid submit; verifyOtp sends this value, not the current
     * text field, so editing the field after sending does not change which number is verified.
     */
    private var mobileNumber = ""
    /**
     * Used as the fragment result key; resultValue becomes the bundle key under which the verified
     * data is stored.
     */
    private var requestKey = ""
    private var resultValue = ""

    companion object {
        /**
         * Every parameter defaults to an empty string, so a caller that passes nothing gets a
         * result posted under an empty request key.
         */
        fun newInstance(resultValue: String = "", requestKey: String = "", mobileNumber: String = ""): ChangeMobileNumberBottomSheet {
            val fragment = ChangeMobileNumberBottomSheet()
            fragment.arguments = bundleOf(
                "MOBILE_NUMBER" to mobileNumber,
                "RESULT_VALUE" to resultValue,
                "REQUEST_KEY" to requestKey,
            )
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(context).inflate(LayoutResources.bottom_sheet_change_mobile_number, null)
        // The request and result keys are read here, before any view exists, so they are ready
        // when the verify flow succeeds.
        arguments?.let {
            requestKey = it.getString("REQUEST_KEY", "")
            resultValue = it.getString("RESULT_VALUE", "")
        }
        dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(view)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = BottomSheetChangeMobileNumberBinding.inflate(inflater, container, false)
        // Touches that arrive while another window covers this view are discarded.
        binding.root.filterTouchesWhenObscured = true
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here stops further onTick calls from reaching updateResendState after the
        // binding is cleared.
        timer?.cancel()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        val client = SmsRetriever.getClient(requireContext())
        // The receiver is registered only inside the success listener, so nothing listens if the
        // retriever fails to start.
        val task = client.startSmsRetriever()
        task.addOnSuccessListener {
            if (FragmentExtensions.isSafe(this)) {
                // SEND_PERMISSION limits senders to holders of the Play services permission, and
                // the isSafe check skips registration if the fragment is no longer usable when the
                // task completes.
                ContextCompat.registerReceiver(
                    hostContext(),
                    smsReceiver,
                    IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                    SmsRetriever.SEND_PERMISSION,
                    null,
                    ContextCompat.RECEIVER_EXPORTED
                )
                receiverRegistered = true
            }
        }
        // Opening fully expanded with a peek height of zero means a collapsed sheet shows nothing,
        // which is why collapsing is treated as dismissal below.
        val bottomSheetBehavior = (dialog as BottomSheetDialog).behavior
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.peekHeight = 0
        addDismissOnHideCallback(bottomSheetBehavior)
    }

    override fun onStop() {
        try {
            // Any exception from unregistering is swallowed, and the flag is reset so a later
            // onStart can register again.
            if (receiverRegistered) {
                hostContext().unregisterReceiver(smsReceiver)
            }
            receiverRegistered = false
        } catch (e: Exception) {
            // ignore
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        observeLifecycleState()
    }

    private fun bindViews() {
        binding.apply {
            registerBtn.setOnClickListener {
                val number = etMobileNumber.text.toString()
                submitMobileNumber(number)
            }
            // Re-run after each submit so the prompt on the code panel shows the number that was
            // just sent.
            tvMobileNumberInGetOtp.text = getString(StringResources.confirm_mobile_number_otp_message, mobileNumber)
        }
    }

    private fun requestOtp(phoneNumber: String)  {
        // Launched in the view lifecycle scope, so the send call is cancelled if the view is
        // destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.sendOtp(phoneNumber)
        }

    }

    private fun observeLifecycleState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled when the view drops below STARTED and restarted on
            // return, and the two child launches let the send and verify flows be collected
            // concurrently.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.sendOtpState().collect { state ->
                        binding.registerBtn.stopLoading()
                        when (state) {
                            is UiState.Error -> {
                                updateResendState(TimerState.Resendable)
                                showMessage(state.message)
                            }
                            is UiState.Failure -> {
                                updateResendState(TimerState.Resendable)
                                showMessage(state.message)
                            }
                            is UiState.Success -> {
                                // The cast throws ClassCastException if a success carries any
                                // other data type.
                                handleOtpSent(state.data as SendOtpRegistrationResult)
                            }
                            is UiState.Loading -> {
                            }
                            else -> {
                            }
                        }
                    }
                }

                launch {
                    viewModel.verifyOtpState().collect { state ->
                        when (state) {
                            is UiState.Error -> {
                                // Passing true re-enables the confirm button and hides its
                                // progress bar, so the user can retry after an error.
                                setConfirmLoading(true)
                                showMessage(state.message)
                            }

                            is UiState.Failure -> {
                                setConfirmLoading(true)
                                showMessage(state.message)
                            }

                            is UiState.Success -> {
                                setConfirmLoading(true)
                                // The caller receives the verified data as a bundle entry named by
                                // resultValue under requestKey, and the sheet closes right after.
                                setFragmentResult(
                                    requestKey,
                                    bundleOf(resultValue to state.data)
                                )
                                dismiss()
                            }

                            is UiState.Loading -> {
                            }

                            else -> {
                            }
                        }
                    }
                }
            }
        }
    }

    private fun handleOtpSent(response: SendOtpRegistrationResult) {
        setProgressVisible(true)
        // startCountdown runs here and again inside setupOtpInput with the same ttl; the second
        // call cancels the first timer, so one countdown remains.
        startCountdown(response.ttl)
        setupOtpInput(response.ttl)
    }

    private fun setupOtpInput(ttl: String) {
        binding.apply {
            pinView.run {
                setAnimationEnable(true)
                val otpWatcher = object : TextWatcher {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Fires when exactly one character lands in the last slot; with otpLength
                        // 5, typing the fifth digit gives start 4 and count 1 and hides the
                        // keyboard, while pasting all five at once gives start 0 and count 5 and
                        // leaves it open.
                        if (start == otpLength - 1 && count == 1) {
                            FragmentExtensions.hideKeyboard(this@ChangeMobileNumberBottomSheet)
                        }
                    }
                    override fun afterTextChanged(s: Editable?) {}
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                }
                addTextChangedListener(otpWatcher)
                addTextChangedListener(otpWatcher)
                setItemCount(otpLength)
            }
            btnCloseGetOtpBottomSheet.setOnClickListener { dialog.dismiss() }
            // Resending re-reads and re-validates the number field through the same path as the
            // first submit.
            tvResendCode.setOnClickListener { submitMobileNumber(etMobileNumber.text.toString()) }
            btnVerifyOtp.setOnClickListener { verifyOtp() }
            startCountdown(ttl)
        }
    }

    private fun verifyOtp() {
        if (!FragmentExtensions.isSafe(this)) {
            return
        }
        val otp = binding.pinView.text.toString()
        // With otpLength 5, an entry of "123" fails here and shows the error on the pin view
        // without calling the view model.
        if (otp.isEmpty() || otp.length < otpLength) {
            ViewExtensions.showError(binding.pinView, CommonStringResources.enter_otp_code)
            binding.pinView.requestFocus()
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Passing false disables the confirm button, clears its text and icon, and shows the
            // progress bar until a verify state re-enables it.
            setConfirmLoading(false)
            viewModel.verifyOtp(mobileNumber, otp)
        }
    }

    private fun submitMobileNumber(phoneNumber: String) {
        if (validatePhone(phoneNumber)) {
            // The resend link is disabled before the request so it cannot be tapped again while a
            // send is in flight.
            updateResendState(TimerState.Sending)
            binding.registerBtn.startLoading()
            mobileNumber = phoneNumber
            // Called after mobileNumber is updated so the code panel prompt uses the new number.
            bindViews()
            requestOtp(phoneNumber)
        }
    }

    private fun validatePhone(phoneNumber: String): Boolean {
        // The empty case is checked first so it gets its own message instead of the generic
        // invalid-number error.
        if (phoneNumber.isEmpty()) {
            binding.layoutEnterMobileNumber.error =
                getString(StringResources.mobile_number_empty_error)
            binding.layoutEnterMobileNumber.requestFocus()
            return false
        }
        if (!PhoneNumberValidator.isValid(phoneNumber)) {
            binding.layoutEnterMobileNumber.error =
                getString(StringResources.mobile_number_is_invalid)
            binding.layoutEnterMobileNumber.requestFocus()
            return false
        }
        return true
    }

    private fun addDismissOnHideCallback(behavior: BottomSheetBehavior<*>) {
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Because the peek height is zero, reaching the collapsed state means the sheet is
                // visually gone, so it is dismissed.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    dismiss()
                }
            }
        })
    }

    private fun setProgressVisible(visible: Boolean) {
        binding.apply {
            // true shows the code-entry panel and hides the number-entry panel; false does the
            // reverse.
            if (visible) {
                getOtpScrollView.setVisibility(View.VISIBLE)
                enterMobileNumberScrollView.setVisibility(View.GONE)
            } else {
                getOtpScrollView.setVisibility(View.GONE)
                enterMobileNumberScrollView.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Inner so it can read otpLength and write to the pin view; it runs only while registered
     * between onStart and onStop, which is before the binding is cleared in onDestroyView.
     */
    inner class SmsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                val extras = intent.extras ?: return
                // Any missing extra or non-success status ends processing silently, leaving the
                // pin view untouched.
                val status = extras[SmsRetriever.EXTRA_STATUS] as Status? ?: return
                if (status.statusCode != CommonStatusCodes.SUCCESS) {
                    return
                }
                val message = extras[SmsRetriever.EXTRA_SMS_MESSAGE] as String? ?: return
                // Fill in the first non-zero numeric token that has the OTP length
                val messageTokenizer = StringTokenizer(message)
                while (messageTokenizer.hasMoreElements()) {
                    val nextToken = messageTokenizer.nextToken()
                    if (nextToken.length == otpLength) {
                        try {
                            // Tokens split on whitespace; for "Code: 48213" with otpLength 5,
                            // "Code:" has the right length but fails toInt and is skipped by the
                            // catch, then "48213" is filled in, while a token of all zeros parses
                            // to 0 and is passed over.
                            if (nextToken.toInt() != 0) {
                                binding.pinView.setText(nextToken)
                                FragmentExtensions.hideKeyboard(this@ChangeMobileNumberBottomSheet)
                                return
                            }
                        } catch (_: Exception) {

                        }
                    }
                }
            }
        }
    }

    sealed class TimerState {
        /**
         * Carries the remaining time in milliseconds as handed over by CountDownTimer.onTick, and
         * is formatted as minutes and seconds.
         */
        data class TimerTicking(val timerSeconds: Long) : TimerState()
        object Sending : TimerState()
        object Resendable : TimerState()
    }

    private fun setConfirmLoading(enabled: Boolean) {
        binding.btnVerifyOtp.apply {
            // The same flag drives the enabled state, label, icon and the inverse visibility of
            // the progress bar.
            isEnabled = enabled
            text = if (enabled) getString(CommonStringResources.ok)
            else ""
            binding.confirmProgressBar.setVisibility(if (!enabled) View.VISIBLE else View.GONE)
            icon = if (enabled)
                ResourcesCompat.getDrawable(requireContext().resources, DrawableResources.ic_check_circle_outline_black_18dp, null) else null
        }
    }

    private fun updateResendState(state: TimerState) {
        binding.apply {
            when (state) {
                is TimerState.Resendable -> {
                    resendCodeLayout.setBackgroundResource(DrawableResources.resend_shape)
                    ivCodeIcon.setImageResource(DrawableResources.ic_message)
                    ivCodeIcon.setColorFilter(ContextCompat.getColor(requireContext(), ColorResources.otp_color), PorterDuff.Mode.SRC_ATOP)
                    tvResendCode.setTextColor(requireContext().resources.getColor(ColorResources.otp_color))
                    tvResendCode.setText(CommonStringResources.resend_code)
                    tvResendCode.setEnabled(true)
                }

                is TimerState.TimerTicking -> {
                    resendCodeLayout.setBackgroundResource(DrawableResources.timer_shape)
                    tvResendCode.setTextColor(requireContext().resources.getColor(ColorResources.otp_button_disable))
                    ivCodeIcon.setImageResource(DrawableResources.ic_timer)
                    ivCodeIcon.setColorFilter(ContextCompat.getColor(requireContext(), ColorResources.otp_button_disable), PorterDuff.Mode.SRC_ATOP)
                    tvResendCode.setEnabled(false)
                    // Keeps minutes within the hour and seconds within the minute; 125000 ms gives
                    // 2 minutes and 125 minus 120 = 5 seconds, shown as "02:05".
                    val minutes =
                        "%02d:%02d".format(
                            TimeUnit.MILLISECONDS.toMinutes(state.timerSeconds)
                                    - TimeUnit.HOURS.toMinutes(
                                TimeUnit.MILLISECONDS.toHours(
                                    state.timerSeconds
                                )
                            ),
                            TimeUnit.MILLISECONDS.toSeconds(state.timerSeconds) - TimeUnit.MINUTES.toSeconds(
                                TimeUnit.MILLISECONDS.toMinutes(state.timerSeconds)
                            )
                        )
                    tvResendCode.text = minutes
                }

                is TimerState.Sending -> {
                    resendCodeLayout.setBackgroundResource(DrawableResources.timer_shape)
                    tvResendCode.setTextColor(requireContext().resources.getColor(ColorResources.otp_button_disable))
                    ivCodeIcon.setImageResource(DrawableResources.ic_message)
                    ivCodeIcon.setColorFilter(ContextCompat.getColor(requireContext(), ColorResources.otp_button_disable), PorterDuff.Mode.SRC_ATOP)
                    tvResendCode.setText(CommonStringResources.resend_code)
                    tvResendCode.setEnabled(false)
                }
            }
        }
    }

    private fun startCountdown(ttl: String) {

        // A ttl that isNumber rejects becomes 0, which still yields a one-second countdown that
        // ends in the resendable state.
        var countdownSeconds = if (ttl.isNumber()) Integer.parseInt(ttl) else 0

        binding.resendCodeLayout.setBackgroundResource(DrawableResources.timer_shape)
        // The extra second keeps the first tick, fired a few milliseconds after start, on the full
        // ttl: ttl "120" gives a 121000 ms timer whose first tick reads 02:00.
        countdownSeconds = countdownSeconds + 1
        // Cancelling any earlier timer keeps only one countdown updating the resend view at a
        // time.
        timer?.cancel()
        timer = object : CountDownTimer(countdownSeconds * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (!FragmentExtensions.isSafe(this@ChangeMobileNumberBottomSheet)) return
                updateResendState(TimerState.TimerTicking(millisUntilFinished))
            }

            override fun onFinish() {
                if (FragmentExtensions.isSafe(this@ChangeMobileNumberBottomSheet))
                    updateResendState(TimerState.Resendable)
            }
        }.apply { start() }
    }
}
