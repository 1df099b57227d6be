/*
 * Runs the phone-verification step: the user types a received code and confirms, while a countdown
 * keeps the resend button disabled until it runs out. Confirming saves the national id through
 * SaveNationalCodeTask. On success, SaveSignatureTask runs with the typed code, and a received
 * token is stored before moving to GenerateSignatureKeysFragment. The countdown's seconds live in
 * time, which each tick rewrites, so onStop can cancel the timer and onStart can restart it from
 * the seconds left. A resend asks the verification service again and restarts the countdown from
 * the server's remaining seconds.
 */
package ir.dradevo.kilid.fragment

import android.os.CountDownTimer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.os.bundleOf
import com.google.android.material.button.MaterialButton
import ir.dradevo.kilid.R
import unnamed.ErrorInfo
import unnamed.LockPrefs
import unnamed.Logger
import unnamed.ResendCallback
import unnamed.ResendResult
import unnamed.SaveNationalCodeResult
import unnamed.SaveNationalCodeTask
import unnamed.SaveSignatureTask
import unnamed.ViewUtils

class VerifyPhoneFragment : BaseFragment(), SaveNationalCodeTask.Listener, SaveSignatureTask.Listener {

    /**
     * Set from the arguments in onCreate; a fragment created without arguments leaves it
     * uninitialized, and the first read then throws.
     */
    private lateinit var nid: String
    /**
     * Countdown length in seconds, updated to the seconds left on each tick. It is also
     * overwritten by the server's remaining seconds after a resend.
     */
    private var time: Int = 0
    /**
     * Non-null only while a countdown runs; both onFinish and onStop clear it.
     */
    private var timer: CountDownTimer? = null
    /**
     * Set by onStop only when a countdown was running, so onStart restarts an unfinished countdown
     * but never a finished one.
     */
    private var resumeCountdown = false


    private fun saveNationalCode() {
        if (context == null) {
            return
        }
        showProgress()
        // Confirm stays disabled until one of the callbacks below re-enables it, which prevents a
        // second submission while the request runs; the !! requires the view to exist.
        view?.findViewById<MaterialButton>(R.id.confirmButton)!!.isEnabled = false
        val task = SaveNationalCodeTask(requireContext(), this)
        task.execute(nid)
    }

    /**
     * Final success path: stores the token, hides the keyboard and moves on; requestCode is not
     * used.
     */
    override fun onTokenReceived(token: String, requestCode: Int) {
        setConfirmEnabled(true)
        LockPrefs.saveToken(token)
        hideProgress()
        ViewUtils.hideKeyboard(view)
        replaceFragment(GenerateSignatureKeysFragment())
    }

    override fun onSaveSignatureFail(exception: Exception?) {
        showErrorToast(R.string.signatureKeysSaveFail)
        Logger.logTaggedError(TAG, "onSaveSignatureTaskException: ", exception)
        hideProgress()
        setConfirmEnabled(true)
    }

    /**
     * Shows the error and re-enables confirm so the user can try again.
     */
    override fun onError(error: ErrorInfo) {
        showError(error)
        setConfirmEnabled(true)
    }

    override fun onNationalCodeSaved(saveNationalCodeResult: SaveNationalCodeResult) {
        if (saveNationalCodeResult.isSuccess()) {
            // The code is read from the edit text at this moment, after the national-id request
            // has returned, not at the moment confirm was pressed.
            val task = SaveSignatureTask(
                this,
                view?.findViewById<EditText>(R.id.codeEditText)!!.text.toString()
            )
            task.execute()
        } else {
            // Failure ends the flow here and undoes the progress and disabled state set in
            // saveNationalCode.
            showErrorMessage(saveNationalCodeResult.error())
            hideProgress()
            setConfirmEnabled(true)
        }
    }

    override fun onVerificationSuccess() {
        replaceFragment(GenerateSignatureKeysFragment())
        hideProgress()
        setConfirmEnabled(true)
    }

    companion object {
        /**
         * Log tag built from the class's full name.
         */
        val TAG: String = VerifyPhoneFragment::class.java.name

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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            nid = args.getString("nid", "")
            time = args.getInt("time", 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_verify_phone, container, false)
    }

    override fun onStop() {
        super.onStop()
        // Only a running timer marks the countdown for resumption; time already holds the seconds
        // left from the last tick.
        if (timer != null) {
            resumeCountdown = true
        }
        timer?.cancel()
        timer = null
    }

    override fun onStart() {
        super.onStart()
        // The timer == null check keeps a second timer from starting, and the flag is cleared
        // either way.
        if (resumeCountdown && timer == null) {
            startCountdown()
        }
        resumeCountdown = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        view.findViewById<MaterialButton>(R.id.confirmButton).setOnClickListener {

            saveNationalCode()
        }
        view.findViewById<MaterialButton>(R.id.resendButton).setOnClickListener {
            resendCode()
        }
        // Resend starts disabled; only a countdown's onFinish enables it.
        view.findViewById<MaterialButton>(R.id.resendButton).isEnabled = false

        startCountdown()
    }

    private fun setConfirmEnabled(value: Boolean) {
        view?.findViewById<MaterialButton>(R.id.confirmButton)?.isEnabled = value
    }

    fun startCountdown() {
        view?.findViewById<MaterialButton>(R.id.resendButton)!!.isEnabled = false
        // For example, time = 60 runs 60 000 ms with a tick each second; time = 0 finishes at once
        // and enables resend.
        val totalTime = time * 1000L
        this.timer = object : CountDownTimer(totalTime, 1000) {
            override fun onFinish() {
                // Clearing timer here keeps onStop from scheduling a restart after the countdown
                // has ended.
                timer = null
                view?.findViewById<MaterialButton>(R.id.resendButton)!!.setText(R.string.resendVerificationCode)
                view?.findViewById<MaterialButton>(R.id.resendButton)!!.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, e.g. 41 999 ms shows 41; storing it in time lets
                // onStart resume from that value.
                val remainingSeconds = (millisUntilFinished / 1000).toInt()
                time = remainingSeconds
                view?.findViewById<MaterialButton>(R.id.resendButton)!!.text =
                    getString(R.string.emailVerificationCodeRetryNAfterSec, remainingSeconds)
            }
        }.start()
    }

    private fun resendCode() {
        val mb = baseActivity().appComponent().verificationService()
        // Requests a new code for the same nid with the app config; the callback's nationalId
        // parameter is ignored.
        mb.requestVerificationCode(
            nid,
            object : ResendCallback<ResendResult> {
                override fun onResult(result: ResendResult, nationalId: Int) {
                    hideProgress()
                    // Only a positive remaining time restarts the countdown; otherwise no toast
                    // appears and resend stays enabled.
                    if (result.remainingSeconds() > 0) {
                        showInfoToast(R.string.verificationMessageSent)
                        time = result.remainingSeconds()
                        // Resend is clickable only after onFinish has cleared timer, so no earlier
                        // timer is still running when this replaces it.
                        startCountdown()
                    }
                }

                override fun onError(error: ErrorInfo) {
                    // Re-enables confirm so verification can still be attempted after a failed
                    // resend.
                    showError(error)
                    setConfirmEnabled(true)
                }
            }, baseActivity().appComponent().config()
        )
    }
}
