/*
 * Shows an incoming request from a notification Intent with accept and reject buttons and a
 * countdown to its expiry. newInstance stores the Intent in the arguments, onCreate reads it back,
 * and onViewCreated binds the views before populateFromIntent fills them. Accept first asks for
 * the lock key through sendAuthRequest with request code 9. onVerifyResult runs acceptRequest only
 * for a verified code-9 result, and both accept and reject then call NotificationService with the
 * request uuid. While a call is in flight the buttons are disabled and the dialog cannot be
 * cancelled, which also stops the expiry timer from closing it.
 */
package ir.dradevo.kilid.presentation.ui.dialogs

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.budiyev.android.circularprogressbar.CircularProgressBar
import com.vc.videochat.R
import ir.dradevo.kilid.common.view.base.BaseDialogFragment
import java.util.Calendar
import unnamed.ResultCallback
import unnamed.ApiError
import unnamed.AuthRequest
import unnamed.AuthResult
import unnamed.LockPrefs
import unnamed.MessageBar
import unnamed.NotificationService

class AuthenticationDialogFragment : BaseDialogFragment() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_authentication_dialog, container, false)
    }

    @BindView(R.id.accept_button)
    lateinit var mAcceptButton: Button

    @BindView(R.id.circular_progress_bar)
    lateinit var mCircularProgressBar: CircularProgressBar

    @BindView(R.id.details_text_view)
    lateinit var mDetailsTextView: TextView

    @BindView(R.id.message)
    lateinit var mMessageTextView: TextView

    @BindView(R.id.reject_button)
    lateinit var mRejectButton: Button

    @BindView(R.id.time)
    lateinit var mTimeTextView: TextView

    @BindView(R.id.wait_layout)
    lateinit var mWaitLayout: View

    private lateinit var mErrorHandler: MessageBar
    private var requestUuid: String? = null
    private lateinit var mUnbinder: Unbinder
    private var countDownTimer: CountDownTimer? = null

    private lateinit var mNotificationService: NotificationService
    private lateinit var mIntent: Intent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the Intent that newInstance stored under "INTENT_KEY"; the !! throws if the key is
        // absent.
        arguments?.let { mIntent = it.getParcelable<Intent>("INTENT_KEY")!! }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mErrorHandler = baseActivity.component.errorHandler()
        mUnbinder = ButterKnife.bind(this, view)
        populateFromIntent(
            mIntent
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its tick and finish callbacks no longer run after the fragment is
        // destroyed.
        countDownTimer?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the ButterKnife view bindings made in onViewCreated.
        mUnbinder.unbind()
    }

    override fun onVerifyResult(verify: AuthResult) {
        when {
            // Code 9 is the code onAcceptClick sends; a failed check or any other code only shows
            // the wrong-password toast.
            verify.isVerified && verify.requestCode() == 9 -> {
                acceptRequest()
            }
            else -> {
                Toast.makeText(context, R.string.wrong_password, Toast.LENGTH_SHORT).show()
            }
        }
    }

    @OnClick(R.id.accept_button)
    internal fun onAcceptClick() {
        // The lock key check completes through onVerifyResult rather than by a return value.
        sendAuthRequest(
            AuthRequest(
                LockPrefs.lockKey(),
                9,
                view
            )
        );
    }

    fun acceptRequest() {
        // The buttons and cancellation stay locked until the service answers; the error path
        // unlocks them so the user can try again.
        isCancelable = false
        mAcceptButton.isEnabled = false
        mRejectButton.isEnabled = false
        mWaitLayout.visibility = View.VISIBLE
        mNotificationService.accept(requestUuid, object : ResultCallback<Void?> {
            override fun onSuccess(vo: Void?) {
                Toast.makeText(context, R.string.notification_accepted_message, Toast.LENGTH_SHORT).show()
                mWaitLayout.visibility = View.GONE
                isCancelable = true
                dismiss()
            }

            override fun onError(error: ApiError) {
                mWaitLayout.visibility = View.GONE
                mErrorHandler.create(error.message()).show(view)
                isCancelable = true
                mAcceptButton.isEnabled = true
                mRejectButton.isEnabled = true
            }
        })
    }

    @OnClick(R.id.reject_button)
    internal fun onRejectClick() {
        // Reject calls the service directly, without the lock key check that accept needs.
        isCancelable = false
        mAcceptButton.isEnabled = false
        mRejectButton.isEnabled = false
        mNotificationService.reject(requestUuid, object : ResultCallback<Void?> {
            override fun onSuccess(vo: Void?) {
                mWaitLayout.visibility = View.GONE
                Toast.makeText(context, R.string.notification_rejected_message, Toast.LENGTH_SHORT).show()
                isCancelable = true
                dismiss()
            }

            override fun onError(error: ApiError) {
                mWaitLayout.visibility = View.GONE
                mErrorHandler.create(error.message()).show(view)
                isCancelable = true
                mAcceptButton.isEnabled = true
                mRejectButton.isEnabled = true
            }
        })
    }

    /**
     * Fills the texts and uuid from the extras and fetches the notification service that the
     * accept and reject calls need. It then starts a countdown from the "date" extra, taken as
     * epoch milliseconds, plus "secondsToExpire".
     */
    fun populateFromIntent(intent: Intent) {
        mAcceptButton.text = intent.getStringExtra("acceptTitle")
        mRejectButton.text = intent.getStringExtra("rejectTitle")
        mMessageTextView.text = intent.getStringExtra("message")
        mDetailsTextView.text = intent.getStringExtra("details")
        requestUuid = intent.getStringExtra("uuid")

        mNotificationService = baseActivity.component.notificationService()
        val dateString = intent.getStringExtra("date")
        val secondsToExpireString = intent.getStringExtra("secondsToExpire")
        var date = -1L
        var expiryTime = -1

        // If either extra is missing or not a number, date ends up -1, so no countdown starts and
        // the time text keeps its layout value.
        try {
            date = dateString!!.toLong()
            expiryTime = secondsToExpireString!!.toInt()
        } catch (ignored: NumberFormatException) {
            date = -1L
        } catch (ignored: NullPointerException) {
            date = -1L
        }

        val currentTime = Calendar.getInstance().timeInMillis
        if (date != -1L) {
            // Worked example: date 1000000, secondsToExpire 30 and now 1010000 give expiryMillis
            // 30000 and 20000 ms remaining.
            val expiryMillis = (expiryTime * 1000).toLong()
            val miliseconds = date + expiryMillis - currentTime

            if (miliseconds > 0) {
                // Ticks every 50 ms. Progress is the remaining time as a percentage of the whole
                // window, e.g. 15000 ms left of 30000 shows 50.
                countDownTimer = object : CountDownTimer(miliseconds, 50) {
                    override fun onTick(millisUntilFinished: Long) {
                        val seconds = (millisUntilFinished / 1000).toInt()
                        val progress = millisUntilFinished.toFloat() / expiryMillis * 100
                        mCircularProgressBar.progress = progress
                        mTimeTextView.text = getString(R.string.message_time_left, seconds)
                    }

                    override fun onFinish() {
                        mCircularProgressBar.progress = 0f
                        mTimeTextView.setText(R.string.message_time_expired)
                        // Closes on expiry only while no accept or reject call is running.
                        if (isCancelable) {
                            dismiss()
                        }
                    }
                }.start()
            } else {
                // The request had already expired when the dialog opened, so it shows the expired
                // state at once.
                mTimeTextView.setText(R.string.message_time_expired)
                mCircularProgressBar.progress = 0f
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(intent: Intent): AuthenticationDialogFragment {
            val fragment = AuthenticationDialogFragment()
            fragment.arguments = bundleOf(
                "INTENT_KEY" to intent
            )
            return fragment
        }
    }
}
