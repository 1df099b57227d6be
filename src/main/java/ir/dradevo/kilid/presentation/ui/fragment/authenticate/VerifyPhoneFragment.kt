/*
 * Runs the phone-verification step. Next saves the national code through SaveNationalCodeTask.
 * Only when that reports success is the typed code passed to SaveSignatureTask, whose result is
 * stored as the tracking code before navigating to key generation. The resend button stays locked
 * behind a countdown of `time` seconds, which comes first from the arguments and later from each
 * resend response. The fragment listens to both tasks itself, and each error callback re-enables
 * Next so the user can retry.
 */
package ir.dradevo.kilid.presentation.ui.fragment.authenticate

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.RequestVerificationResult
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.databinding.FragmentVerifyPhoneBinding
import ir.dradevo.kilid.model.BooleanWrapper
import org.koin.android.ext.android.inject
import unnamed.AppLogger
import unnamed.AppStringIds
import unnamed.AppUtils
import unnamed.KilidApi3
import unnamed.LayoutResources
import unnamed.RequestCallback
import unnamed.SaveNationalCodeTask
import unnamed.SaveSignatureTask
import unnamed.StringResources
import unnamed.UiResourceIds
import unnamed.VerifyPhoneViewModel
import by.kirich1409.viewbindingdelegate.viewBinding

class VerifyPhoneFragment : BaseFragment(
    LayoutResources.fragment_verify_phone
), SaveSignatureTask.Listener, SaveNationalCodeTask.Listener {
    private val verifyViewModel: VerifyPhoneViewModel by inject()
    private lateinit var nid: String
    /**
     * Countdown length in seconds. It is 0 when the argument is missing, which makes the timer
     * finish at once and enables resend.
     */
    private var time = 0
    private var countDownTimer: CountDownTimer? = null
    private val binding by viewBinding(FragmentVerifyPhoneBinding::bind)
    private val kilidApi: KilidApi3  by inject()

    companion object {
        private val TAG = VerifyPhoneFragment::class.java.name

        @JvmStatic
        fun newInstance(nid: String, time: Int): VerifyPhoneFragment {
            val fragment = VerifyPhoneFragment()
            fragment.arguments = bundleOf(
                "nid" to nid,
                "time" to time
            )
            return fragment
        }
    }

    private fun setNextEnabled(state: Boolean) {
        binding.nextButton.isEnabled = state
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            nid = it.getString("nid", "")
            time = it.getInt("time", 0)
        }
    }

    override fun onStop() {
        super.onStop()
        // Ticks write to binding, so the timer must not outlive the visible view; it is
        // restarted from onViewCreated, onStart or a resend.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onStart() {
        super.onStart()
        // Restarts only a countdown that onStop cut short, while resend is still disabled. It
        // starts again from the full `time`, not the seconds that were left.
        if (countDownTimer == null && !binding.resendButton.isEnabled) startCountDown()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.nextButton.setOnClickListener { saveNationalCode() }
        binding.resendButton.setOnClickListener { requestVerificationCode() }
        binding.resendButton.isEnabled = false
        startCountDown()
    }

    override fun onSignatureSaveException(e: Exception?) {
        showErrorMessage(StringResources.register_national_code_sys_error)
        AppLogger.e(TAG, "onSaveSignatureTaskException: ", e)
        setNextEnabled(true)
    }

    override fun onSignatureSaved(result: String, requestCode: Int) {
        setNextEnabled(true)
        UserInfo.setTrackingCode(result)
        notifyHostError()
        AppUtils.hideKeyboard(view)
        findNavController().navigate(UiResourceIds.action_verifyPhoneFragment_to_generateSignatureKeysFragment)
    }


    private fun saveNationalCode() {
        // Returns early when detached, because the task needs requireContext().
        if (context == null) return
        notifyHost()
        // Stays disabled until a task callback turns it back on, which blocks a second submit
        // while the save chain runs.
        binding.nextButton.isEnabled = false
        SaveNationalCodeTask(requireContext(), this).execute(nid)
    }

    override fun onNationalCodeSaved(saveNationalCodeResult: BooleanWrapper) {
        if (saveNationalCodeResult.isValue) {
            // The signature step uses the code as typed now, after the national code has been
            // saved.
            SaveSignatureTask(this, binding.codeInput.text.toString()).execute()
        } else {
            showErrorText(saveNationalCodeResult.message)
            notifyHostError()
            setNextEnabled(true)
        }
    }

    override fun onSaveNationalCodeError(error: ResponseError) {
        onServiceError(error)
        setNextEnabled(true)
    }

    override fun onSignatureKeysGenerated() {
        findNavController().navigate(UiResourceIds.action_verifyPhoneFragment_to_generateSignatureKeysFragment)
        notifyHostError()
        setNextEnabled(true)
    }

    private fun requestVerificationCode() {
        verifyViewModel.requestVerificationCode(nid, object : RequestCallback<RequestVerificationResult> {
            override fun onSuccess(result: RequestVerificationResult, requestCode: Int) {
                notifyHostError()
                // A non-positive time shows no message and leaves the resend button enabled, as
                // onFinish left it.
                if (result.time > 0) {
                    showMessage(StringResources.code_resend_message)
                    time = result.time
                    startCountDown()
                }
            }

            override fun onError(error: ResponseError) {
                // Qualified so the call reaches the fragment's method rather than a member of the
                // anonymous callback.
                this@VerifyPhoneFragment.onServiceError(error)
                setNextEnabled(true)
            }
        }, kilidApi, null)
    }

    private fun startCountDown() {
        binding.resendButton.isEnabled = false
        countDownTimer =
            object : CountDownTimer(time * 1000L, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    binding.resendButton.text = getString(
                        AppStringIds.resend_code_holder,
                        (millisUntilFinished / 1000).toInt()
                    )
                }

                // Resend becomes clickable only here, once the whole countdown has run.
                override fun onFinish() {
                    binding.resendButton.setText(AppStringIds.resend_code)
                    binding.resendButton.isEnabled = true
                }
            }
        (countDownTimer as CountDownTimer).start()
    }
}
