/*
 * Collects a bank card's number, CVV2, two-digit expiry month and year and a second password, then
 * sends them to the step view model as a remote-activation request. Text watchers cache each
 * field's value once it reaches its expected length and move focus to the next field. The OTP
 * button checks every field except the password, asks the user service for a card OTP and, when
 * the reply carries a numeric expiry time, stays disabled behind a countdown. initStepViews checks
 * everything, the password included, and submits the cached values; a Success effect from the view
 * model moves on to the next step.
 */
package ir.dradevo.kilid.presentation.ui.fragment.remoteactivation

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ActivateWithCardBody
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.model.CardOtpRequest
import ir.dradevo.kilid.model.CardOtpResponse
import ir.dradevo.kilid.model.OtpType
import ir.dradevo.kilid.sharedfeatures.fragment.StepBaseFragment
import ir.dradevo.kilid.sharedfeatures.fragment.RegistrationRequest
import unnamed.ColorIds
import androidx.core.content.ContextCompat
import unnamed.DepositOwnerCallback
import unnamed.DrawableResources
import unnamed.LayoutResources
import unnamed.BankNumberUtils as NumberUtils
import unnamed.Scenario
import unnamed.StringResources
import unnamed.UiEffect
import unnamed.UiState
import unnamed.UserService
import android.text.TextUtils
import by.kirich1409.viewbindingdelegate.viewBinding
import org.koin.android.ext.android.get
import unnamed.onTextChanged as onTextChange
import unnamed.AppFlavor
import unnamed.FragmentRemoteActivationSendCardInfoBinding
import java.util.concurrent.TimeUnit

class RemoteActivationSendCardInfoFragment : StepBaseFragment(LayoutResources.fragment_remote_activation_send_card_info) {

    /**
     * Runs the check with the password included, so nothing is submitted unless the card number,
     * CVV2, month, year and a password of at least 4 digits all pass.
     */
    override fun initStepViews() {
        if (validateInputs(true)) {
            submitCardInfo()
        }
    }

    val binding by viewBinding(FragmentRemoteActivationSendCardInfoBinding::bind)

    /**
     * Cached field values that submitCardInfo reads instead of the views; a value only changes
     * when its watcher accepts the new text, so a field edited to an invalid length keeps its last
     * accepted value.
     */
    private var cardNumber: String = ""
    private var cvv2: String = ""
    private var expireMonth: String = ""
    private var expireYear: String = ""
    private var secondPassword: String = ""

    /**
     * Kept so the running countdown can be cancelled when a new OTP reply arrives or the view is
     * destroyed.
     */
    private var countDownTimer: CountDownTimer? = null

    private val userService: UserService by lazy {
        get<UserService>()
    }

    /**
     * Cancelling here stops onTick and onFinish from touching the binding after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(view, StringResources.remote_activation)
        initViews()
        initBaseViews()
        // Next is enabled from the start; the fields are checked when the step runs, not by
        // keeping the button disabled.
        activityCallBack.enableNext()
        viewModel.observe(
            viewLifecycleOwner,
            ::observeViewState,
            ::observeViewEvent
        )
        // The text colour changes only when this flavor's name equals the literal "ayande".
        if ("ayande" == AppFlavor.Flavor.SHAHR.flavorName) {
            binding.tvDescription.setTextColor(requireContext().resources.getColor(ColorIds.primary_color))
        }
    }

    private fun observeViewEvent(event: UiEffect) {
        when (event) {
            is UiEffect.Success -> {
                // Clearing the field also fires its watcher, which resets the cached
                // secondPassword to an empty string.
                binding.etSecondPass.setText("")
                // The response is cast, so a Success carrying any other type throws
                // ClassCastException.
                activityCallBack.goNext(event.response as RegisterStepResponse)
            }
            is UiEffect.Error -> showErrorEvent(event = event)
        }
    }

    private fun observeViewState(state: UiState) {
        when (state) {
            is UiState.Loading -> showWaitDialog()
            is UiState.Finished -> hideWaitDialog()
        }
    }

    private fun setupTextWatchers() {
        with(binding) {
            // trim removes only leading and trailing whitespace, so a spaced "1234 5678 9012 3456"
            // is 19 characters and is not cached here; the OTP button re-reads the field with
            // spaces removed.
            etCardNumber.onTextChange { input ->
                val cardDigits = input.trim().toString()
                if (cardDigits.length == 16) {
                    cardNumber = cardDigits
                    if (!etCVV2.isFocused) {
                        etCVV2.requestFocus()
                    }
                }
            }

            etCVV2.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    val text = editable?.trim()
                    // Text longer than 4 characters is ignored and the last accepted value is
                    // kept; a 3-digit CVV2 is cached but focus stays, and only a fourth digit
                    // moves it to the month field.
                    if (text != null && text.length <= 4) {
                        cvv2 = text.toString()
                        if (text.length == 4) {
                            etMonth.requestFocus()
                        }
                    }
                }

                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            etMonth.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    val text = editable?.trim()
                    // Only exactly two characters are cached, so a single "5" is not stored and
                    // the month has to be typed as "05".
                    if (text != null && text.length == 2) {
                        expireMonth = text.toString()
                        etYear.requestFocus()
                    }
                }

                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            etYear.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    val text = editable?.trim()
                    // Same two-character rule as the month; this step ends the focus chain at the
                    // password field.
                    if (text != null && text.length == 2) {
                        expireYear = text.toString()
                        etSecondPass.requestFocus()
                    }
                }

                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            etSecondPass.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    val text = editable?.trim()
                    // The current value is always cached; its length is checked on submission.
                    if (text != null) {
                        secondPassword = text.toString()
                    }
                }

                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
    }

    private fun initViews() {
        setupTextWatchers()
        binding.apply {
            // The default check skips the password. The button is disabled and greyed before the
            // request so repeated taps are blocked until a reply or an error enables it again.
            btnRequestOtp.setOnClickListener {
                if (validateInputs()) {
                    it.isEnabled = false
                    it.setBackgroundColor(ContextCompat.getColor(requireContext(), ColorIds.white_grey))
                    // Overrides the watcher's value with the field text minus its spaces, so the
                    // OTP request uses the number as it is currently shown.
                    cardNumber = etCardNumber.text.toString().replace(" ", "")
                    requestCardOtp()
                }
            }
        }
    }

    /**
     * Checks card number, CVV2, month, year and then the password in that order, stopping at the
     * first failure, which gets an error message and focus. The card number must be 16 digits once
     * spaces are removed, the CVV2 at least 3 digits, and the year any two digits from 00 to 99.
     * The password is checked only when checkSecondPass is true.
     */
    private fun validateInputs(checkSecondPass: Boolean = false): Boolean = with(binding) {
        val trimmedCardNumber = etCardNumber.text.toString().replace(" ", "")

        if (trimmedCardNumber.length == 16 && TextUtils.isDigitsOnly(trimmedCardNumber)) {
            val trimmedCvv = etCVV2.text.toString()
            if (trimmedCvv.length >= 3 && TextUtils.isDigitsOnly(trimmedCvv)) {
                val trimmedExpMonth = etMonth.text.toString()
                // The month must be two digits from 01 to 12: "00" fails the > 0 test, "13" fails
                // <= 12 and "07" passes.
                if (trimmedExpMonth.length == 2
                    && TextUtils.isDigitsOnly(trimmedExpMonth)
                    && trimmedExpMonth.toInt() <= 12
                    && trimmedExpMonth.toInt() > 0
                ) {
                    val trimmedExpYear = etYear.text.toString()
                    if (trimmedExpYear.length == 2
                        && TextUtils.isDigitsOnly(trimmedExpYear)
                        && trimmedExpYear.toInt() >= 0
                    ) {
                        val trimmedSecondPass = etSecondPass.text.toString()
                        // Fails when the password is shorter than 4 characters or contains a
                        // non-digit, for example "12a4".
                        if (checkSecondPass && trimmedSecondPass.run { length < 4 || !TextUtils.isDigitsOnly(trimmedSecondPass) }) {
                            etSecondPass.error = getString(StringResources.enter_card_password_error)
                            etSecondPass.requestFocus()
                            false
                        } else {
                            true
                        }
                    } else {
                        etYear.error = getString(StringResources.enter_card_expire_year_error)
                        etYear.requestFocus()
                        false
                    }
                } else {
                    etMonth.error = getString(StringResources.enter_card_expire_month_error)
                    etMonth.requestFocus()
                    false
                }
            } else {
                etCVV2.error = getString(StringResources.enter_cvv2_error)
                etCVV2.requestFocus()
                false
            }
        } else {
            etCardNumber.error = getString(StringResources.invalid_card_number_error)
            etCardNumber.requestFocus()
            false
        }
    }

    /**
     * While counting, the button is disabled, shows the message icon and turns grey; when counting
     * ends, the label is restored because onTick replaced it with the time left.
     */
    private fun updateResendButton(isCounting: Boolean) {
        binding.btnRequestOtp.apply {
            isEnabled = !isCounting
            if (isCounting) {
                textSize = 18f
                setCompoundDrawablesWithIntrinsicBounds(DrawableResources.ic_message, 0, 0, 0)
                setBackgroundColor(ContextCompat.getColor(requireContext(), ColorIds.white_grey))
            } else {
                textSize = 15f
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                text = getString(StringResources.request_card_pin_otp)
                setBackgroundColor(ContextCompat.getColor(requireContext(), ColorIds.white))
            }
        }
    }

    private fun requestCardOtp() {
        // The number is normalised with convertToEnglishDigits before sending, and the normalised
        // value stays cached for submitCardInfo.
        cardNumber = NumberUtils.convertToEnglishDigits(cardNumber)
        userService.requestCardOtp(
            object : DepositOwnerCallback<CardOtpResponse> {
                override fun onSuccess(response: CardOtpResponse?) {
                    // If the view is gone by the time the reply arrives, the callback returns
                    // without touching the binding.
                    if (!isViewReady()) return
                    // Any earlier countdown is cancelled so only one timer updates the button.
                    countDownTimer?.cancel()
                    // On a null response nothing changes here and the button keeps its disabled,
                    // grey state.
                    if (response != null) {
                        val expireTime = response.expireTime
                        // expireTime must be a non-empty digit string and is taken as seconds, so
                        // "120" starts a two-minute countdown.
                        if (expireTime != null && expireTime.isNotEmpty() && TextUtils.isDigitsOnly(expireTime)) {
                            startCountDown(expireTime.toInt())
                            updateResendButton(true)
                        } else {
                            showMessage(StringResources.invalid_card_info)
                            binding.btnRequestOtp.isEnabled = true
                            binding.btnRequestOtp.setBackgroundColor(ContextCompat.getColor(requireContext(), ColorIds.white))
                        }
                    }
                }

                override fun onError(responseError: ResponseError?) {
                    // The shared error handler runs before the view check, so it is called even
                    // when the view is already gone.
                    onServiceError(responseError)
                    if (!isViewReady()) return
                    binding.btnRequestOtp.isEnabled = true
                    binding.btnRequestOtp.setBackgroundColor(ContextCompat.getColor(requireContext(), ColorIds.white))
                }
            },
            CardOtpRequest(cardNumber, OtpType.ACTIVATION)
        )
    }

    private fun startCountDown(seconds: Int) {
        // Multiplying by 1000L does the arithmetic in Long, and the timer ticks once per second.
        countDownTimer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onFinish() {
                if (isViewReady()) {
                    updateResendButton(false)
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                if (isViewReady()) {
                    // Shown as minutes and seconds: 125000 ms gives 2 minutes and 125 % 60 = 5
                    // seconds, which prints as "02:05".
                    binding.btnRequestOtp.text = String.format(
                        "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
                    )
                }
            }
        }.start()
    }

    /**
     * Built from the cached fields rather than the views. The expiry is year followed by month, so
     * year "27" and month "05" give "2705". A null phone or tracking code becomes an empty string,
     * and the tracking code is trimmed.
     */
    fun submitCardInfo() {
        viewModel.handleIntent(
            RegistrationRequest.SendCardInfoRequest(
                stepTitle,
                ActivateWithCardBody(
                    cardNumber,
                    secondPassword,
                    cvv2,
                    UserInfo.getDisplayPhone() ?: "",
                    "$expireYear$expireMonth",
                    UserInfo.trackingCode?.trim() ?: ""
                ), Scenario.REMOTE_ACTIVATION
            )
        )
    }
}
