/*
 * Activates the user through a card in two steps. The next button checks card number, CVV2 and
 * expiry, asks the card service for an expire time and disables itself behind a countdown. The
 * submit button also checks the second password and sends an activation request. Text watchers
 * copy each field into properties that feed the requests, and a successful activation shows a
 * confirm dialog whose callback saves credentials to LockPrefs. If no lock pattern exists, a
 * pattern-creation screen runs first, then the back stack is popped and an activation broadcast
 * sent.
 */
package ir.dradevo.kilid.fragment.vitrin.kilid

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import haibison.android.lockpattern.LockPatternActivity
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.lock.MyLockPatternActivity
import ir.dradevo.kilid.dialogs.ConfirmActivateByCardDialog
import ir.dradevo.kilid.common.view.base.BaseFragment
import java.util.concurrent.TimeUnit
import unnamed.Callback
import unnamed.ActivateByCardBinding
import unnamed.ActivationRequest
import unnamed.ApiError
import unnamed.AppComponent
import ir.dradevo.kilid.model.CardOtpRequest as CardRequest
import ir.dradevo.kilid.model.CardOtpResponse as CardResponse
import unnamed.DeviceInfo
import unnamed.BankNumberUtils as DigitUtils
import unnamed.LockPatternChecker
import unnamed.LockPrefs
import ir.dradevo.kilid.model.OtpType as RequestType
import ir.dradevo.kilid.model.UserRest
import unnamed.onTextChanged as bindTextChanges

/**
 * Implements the dialog's confirm listener so that ConfirmActivateByCardDialog(this) can call
 * onConfirmClick once the activated user has been received.
 */
class KilidActivateByCardFragment : BaseFragment(), ConfirmActivateByCardDialog.OnConfirmListener {
    /**
     * Non-null only between onCreateView and onDestroyView; getBinding asserts non-null, so any
     * view access outside that window throws.
     */
    private var binding: ActivateByCardBinding? = null
    /**
     * Holds the running expire-time countdown, replaced on each successful expire-time fetch and
     * cancelled in onDestroyView.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Assigned only by a successful activateCard response, just before the confirm dialog appears,
     * so onConfirmClick reads it after it is set.
     */
    private lateinit var userRest: UserRest

    private val dialogTag = "activationByCardToConfirmDialog"

    /**
     * Card number without spaces, filled by the card watcher at 16 characters or by the next
     * button, then passed through DigitUtils.convertToEnglishDigits before the expire-time
     * request.
     */
    private var pan = ""
    private var cvv2 = ""
    private var expireMonth = ""
    private var expireYear = ""
    private var secondPass = ""

    /**
     * Registered as a property initializer because AndroidX requires registerForActivityResult
     * before the fragment is started; later callbacks can then launch it.
     */
    private val launcher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleActivityResult(result)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivateByCardBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelled before the binding is dropped so a pending onTick or onFinish cannot reach a
        // released view.
        countDownTimer?.cancel()
        countDownTimer = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view, R.string.activation_by_card_title)
        setupViews()
    }

    override fun onConfirmClick() {
        // Only reached after submitActivation stored userRest and opened the dialog.
        saveUserAndContinue(userRest)
    }

    private fun setupViews() = with(getBinding()) {
        setupTextWatchers()

        next.setOnClickListener {
            if (validateInputs()) {
                // Strips inner spaces, since the watcher only trims the ends and only stores
                // exactly 16 characters.
                pan = etCardNumber.text.toString().replace(" ", "")
                requestActivation()
            }
        }

        submit.setOnClickListener {
            // Passing true adds the second-password check that the next button skips.
            if (validateInputs(true)) {
                submitActivation()
            }
        }
    }

    private fun setupTextWatchers() = with(getBinding()) {
        etCardNumber.bindTextChanges { value ->
            val number = value.trim().toString()
            // Only a full 16-character value is stored and moves focus on; shorter input leaves
            // pan at its last value.
            if (number.length == 16) {
                pan = number
                if (!etCVV2.isFocused) {
                    etCVV2.requestFocus()
                }
            }
        }

        etCVV2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.trim()?.let { value ->
                    cvv2 = value.toString()
                    // cvv2 is stored at every length, but focus jumps to the month only at four
                    // characters, so a three-digit CVV2 needs a manual move.
                    if (value.length == 4) {
                        etMonth.requestFocus()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        etMonth.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.trim()?.let { value ->
                    if (value.length == 2) {
                        expireMonth = value.toString()
                        etYear.requestFocus()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        etYear.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.trim()?.let { value ->
                    if (value.length == 2) {
                        expireYear = value.toString()
                        etSecondPass.requestFocus()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        etSecondPass.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.trim()?.let { value ->
                    secondPass = value.toString()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }

    /**
     * Checks card number, CVV2, month, year, then optionally the second password, in that order,
     * and stops at the first failure after setting that field's error and focus. It reads the
     * views, not the stored properties.
     */
    private fun validateInputs(checkSecondPass: Boolean = false): Boolean {
        with(getBinding()) {
            val cNumber = etCardNumber.text.toString().replace(" ", "")

            if (cNumber.length != 16 || !TextUtils.isDigitsOnly(cNumber)) {
                etCardNumber.error = getString(R.string.please_enter_valid_card_number)
                etCardNumber.requestFocus()
                return false
            }

            val cvv2Value = etCVV2.text.toString()
            if (cvv2Value.length < 3 || !TextUtils.isDigitsOnly(cvv2Value)) {
                etCVV2.error = getString(R.string.please_enter_valid_cvv2)
                etCVV2.requestFocus()
                return false
            }

            val expireMon = etMonth.text.toString()
            // Month must be 01 to 12: 00 fails the <= 0 test, 13 fails the > 12 test, 07 passes.
            if (expireMon.length != 2 || !TextUtils.isDigitsOnly(expireMon) || expireMon.toInt() > 12 || expireMon.toInt() <= 0) {
                etMonth.error = getString(R.string.please_enter_valid_expire_month)
                etMonth.requestFocus()
                return false
            }

            val expireYr = etYear.text.toString()
            if (expireYr.length != 2 || !TextUtils.isDigitsOnly(expireYr) || expireYr.toInt() < 0) {
                etYear.error = getString(R.string.please_enter_valid_expire_year)
                etYear.requestFocus()
                return false
            }

            val sPass = etSecondPass.text.toString()
            // At least four digits, required only when checkSecondPass is true.
            if (checkSecondPass && (sPass.length < 4 || !TextUtils.isDigitsOnly(sPass))) {
                etSecondPass.error = getString(R.string.please_enter_valid_second_pass)
                etSecondPass.requestFocus()
                return false
            }

            return true
        }
    }

    private fun requestActivation() {
        pan = DigitUtils.convertToEnglishDigits(pan)
        hostActivity.appComponent.cardService.fetchExpireTime(
            object : Callback<CardResponse> {
                override fun onSuccess(response: CardResponse?) {
                    if (!isAttached) return
                    // Any earlier countdown is cancelled before a new one starts, so two timers
                    // never write the button text at once.
                    countDownTimer?.cancel()
                    response?.let {
                        val expireTime = it.expireTime
                        // expireTime must be a non-empty digit string, read as seconds; otherwise
                        // an error is shown and the button stays enabled.
                        if (expireTime != null && expireTime.isNotEmpty() && TextUtils.isDigitsOnly(expireTime)) {
                            startCountDown(expireTime.toInt())
                            updateActivateButton(true)
                        } else {
                            showErrorRes(R.string.invalid_activation_expire_time)
                        }
                    }
                }

                override fun onError(iError: ApiError) {
                    handleError(iError)
                }
            },
            CardRequest(pan, RequestType.ACTIVATION)
        )
    }

    // Shows the remaining time on the button until the timer runs out
    private fun startCountDown(expireTime: Int) {
        // Seconds become milliseconds with one-second ticks: an expireTime of 120 runs 120000 ms,
        // and a tick with 65000 ms left shows 01:05, as minutes are 1 and seconds 65 % 60 = 5.
        countDownTimer = object : CountDownTimer(expireTime * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (!isAttached) return
                getBinding().next.text = String.format(
                    "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
                )
            }

            override fun onFinish() {
                if (isAttached) {
                    // Re-enables the button with its next label so the user can request a new
                    // expire time.
                    updateActivateButton(false)
                }
            }
        }.start()
    }

    /**
     * showIcon true is the countdown state: the button is disabled, greyed and shows a timer icon;
     * false re-enables it and restores its label, text size and primary colour.
     */
    private fun updateActivateButton(showIcon: Boolean) = with(getBinding().next) {
        isEnabled = !showIcon
        if (showIcon) {
            textSize = 18f
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_timer, 0, 0, 0)
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorDisableDark))
        } else {
            textSize = 15f
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            text = getString(R.string.next)
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        }
    }

    private fun submitActivation() {
        // Progress is hidden in both callbacks before the attachment check, so it is cleared even
        // if the fragment has been detached.
        showProgress()

        // Request values come from the watcher-held properties, not the views; a missing device id
        // is sent as an empty string.
        AppComponent.cardService.activateCard(
            object : Callback<UserRest> {
                override fun onSuccess(response: UserRest?) {
                    hideProgress()
                    if (!isAttached) return
                    response?.let {
                        userRest = it
                        showConfirmDialog()
                    }
                }

                override fun onError(iError: ApiError) {
                    hideProgress()
                    handleError(iError)
                }

            },
            ActivationRequest(
                pan,
                secondPass,
                cvv2,
                DeviceInfo.getDeviceId() ?: "",
                // The bank takes the expiry as year then month, as remote activation sends it.
                expireYear + expireMonth,
                DeviceInfo.getDeviceName().trim()
            )
        )
    }

    private fun showConfirmDialog() {
        ConfirmActivateByCardDialog(this).apply {
            // Non-cancelable, so back presses and outside touches do not dismiss it.
            isCancelable = false
        }.show(parentFragmentManager, dialogTag)
    }

    private fun handleActivityResult(result: ActivityResult) {
        // Results other than RESULT_OK, such as leaving the pattern screen, are ignored and this
        // screen stays open.
        if (result.resultCode == Activity.RESULT_OK) {
            if (onCreatePattern(result.resultCode, result.data)) {
                showMainOrTutorialScreen()
            } else {
                createLock()
            }
        }
    }

    // Stores the pattern returned by the lock pattern screen
    private fun onCreatePattern(resultCode: Int, data: Intent?): Boolean {
        if (resultCode == Activity.RESULT_OK) {
            val patternChars = data?.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN)
            // The pattern arrives as a char array under LockPatternActivity.EXTRA_PATTERN and is
            // saved as a String.
            val pattern = String(patternChars!!)
            LockPrefs.setPattern(pattern)
            return true
        }
        return false
    }

    private fun saveUserAndContinue(userRest: UserRest) {
        // Credentials and the activated flag are written before the pattern check, so they stay
        // stored even if pattern creation is abandoned.
        LockPrefs.setUsername(userRest.username)
        LockPrefs.setPassword(userRest.password)
        LockPrefs.setCustomerId(userRest.customerId)
        LockPrefs.setActivated(true)

        val patternChecker = LockPatternChecker(requireContext())

        // With a pattern already present the screen closes at once; otherwise handleActivityResult
        // finishes the flow after the pattern is created.
        if (!patternChecker.hasPattern()) {
            createLock()
        } else {
            showMainOrTutorialScreen()
        }
    }

    private fun showMainOrTutorialScreen() {
        // Pops the top back-stack entry, then sends SIGN_ACTIVATED locally; a null activity or
        // context skips the matching step.
        getActivity()?.supportFragmentManager?.popBackStack()
        getContext()?.let {
            LocalBroadcastManager.getInstance(it)
                // KilidTabHolderFragment's action (its account list is not built yet), which DrawerFragment hears too.
                .sendBroadcast(Intent("SIGN_ACTIVATED"))
        }
    }

    private fun createLock() {
        // The action selects pattern creation while the class makes the intent explicit to
        // MyLockPatternActivity; the result returns through launcher.
        val intent = Intent(
            LockPatternActivity.ACTION_CREATE_PATTERN,
            null,
            getContext(),
            MyLockPatternActivity::class.java
        )
        launcher.launch(intent)
    }

    private fun getBinding(): ActivateByCardBinding {
        return binding!!
    }
}
