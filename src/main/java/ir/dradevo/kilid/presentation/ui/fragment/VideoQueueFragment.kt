/*
 * Keeps the user waiting in a video-call queue and hands off to a TrueConf conference once the
 * server supplies credentials. After the view is created it fetches configs, starts the SDK,
 * requests a queue slot, starts CancelVideoCallQueueService with that result, then polls position
 * and conference info every 5 s until login succeeds, joining 3 s later and leaving. delayHandler
 * carries retries and the join; waitHandler drives the one-second dots animation. queueResult is
 * the state shared by the polling chain and cancelQueue, and leaving is allowed only through
 * onBackPressed2, which sets exitAllowed first.
 */
package ir.dradevo.kilid.presentation.ui.fragment

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import com.vc.TrueConfSDK
import com.vc.interfaces.TrueConfListener
import ir.dradevo.kilid.app.service.CancelVideoCallQueueService
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.model.Configs
import ir.dradevo.kilid.model.VideoConferenceInfo
import ir.dradevo.kilid.model.VideoQueuePosition
import ir.dradevo.kilid.model.VideoQueueResult
import org.koin.android.ext.android.getKoin
import unnamed.DepositOwnerCallback
import unnamed.LayoutResources
import unnamed.StringResources
import unnamed.UiResourceIds
import unnamed.VideoCallRepository

/**
 * The SDK listener is registered only between onResume and onPause; onConferenceEnd is the only
 * callback that acts, the rest are empty.
 */
class VideoQueueFragment : BaseFragment() , TrueConfListener.ConferenceEventsCallback, TrueConfListener.LoginEventsCallback, TrueConfListener.ServerStatusEventsCallback {
    private val viewModel by lazy { getKoin().get<VideoCallRepository>() }
    private var queueResult: VideoQueueResult? = null
    /**
     * Set by the first cancel that finds a queue and never cleared, so the cancel request goes out
     * at most once per fragment instance.
     */
    private var cancelling = false
    /**
     * While false, the system back button only shows a toast.
     */
    private var exitAllowed = false
    private lateinit var statusTextView: TextView
    private lateinit var cancelButton: Button
    private lateinit var waitMessageTextView: TextView
    private var queueServiceIntent: Intent? = null
    private lateinit var waitMessageRunnable: () -> Unit
    private val delayHandler = Handler()
    private val waitHandler = Handler()
    /**
     * Only its value modulo 4 matters, so overflow just shifts the dot pattern.
     */
    private var waitCounter = 0

    override fun onBackPressed2() {
        exitAllowed = true
        findNavController().navigateUp()
    }

    /**
     * Stops the local service and waiting, then asks the server to drop the queue item;
     * synchronized together with the cancelling flag keeps repeated taps from sending duplicates.
     */
    @Synchronized
    private fun cancelQueue() {
        if (cancelling) return
        cancelling = true
        // No queue yet: the flag is reset so a cancel after requestQueue succeeds still runs.
        if (queueResult == null) {
            cancelling = false
            return
        }
        if (queueServiceIntent != null) requireActivity().stopService(queueServiceIntent!!)
        viewModel.stopWaiting()
        val queue = queueResult
        // Without an itemID only the local service and waiting are stopped.
        if (queue != null && queue.cancelQueueRequest.itemID != null) viewModel.cancelQueueItem(UserInfo.getDisplayPhone()!!,
            queue.queueID, null, queue.cancelQueueRequest.itemID!!)
    }

    /**
     * Position 0 shows the your-turn text; position 3 fills waiting_queue_holder with 3.
     */
    private fun showPosition(position: Int) {
        statusTextView.text =
            if (position == 0) getString(StringResources.it_is_your_turn_please_wait)
            else getString(StringResources.waiting_queue_holder, position)
    }

    private fun enableCancelButton() {
        cancelButton.isEnabled = true
    }

    override fun onAccept(event: String?, data: String?) {

    }

    /**
     * Stops the whole SDK when the call ends, since this screen has already navigated away by
     * then.
     */
    override fun onConferenceEnd() {
        TrueConfSDK.getInstance().stop()
    }

    override fun onConferenceStart() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutResources.fragment_video_queue, container, false)

    override fun onDetach() {
        // Drops pending 5 s retries and the 3 s join so none run after the fragment is gone.
        delayHandler.removeCallbacksAndMessages(null)
        super.onDetach()
    }

    override fun onInvite(event: String?, data: String?) {

    }

    override fun onLogin(success: Boolean, message: String?) {

    }

    override fun onLogout() {

    }

    override fun onPause() {
        super.onPause()
        TrueConfSDK.getInstance().removeTrueconfListener(this)
        // the wait message loop reposts fresh lambdas, so clear everything queued on its handler
        waitHandler.removeCallbacksAndMessages(null)
    }

    override fun onReject(event: String?, data: String?) {

    }

    override fun onRejectTimeout(event: String?, data: String?) {

    }

    override fun onResume() {
        super.onResume()
        TrueConfSDK.getInstance().addTrueconfListener(this)
        // onStart always runs before onResume, so the lateinit runnable is assigned by now.
        waitHandler.post { waitMessageRunnable() }
    }

    override fun onServerStateChanged() {

    }

    override fun onServerStatus(connected: Boolean, user: String?, id: Int) {

    }

    override fun onStart() {
        super.onStart()
        // The first run sets the counter to 1, giving "..", then "...", "...", "." on runs 2 to 4,
        // repeating every four seconds.
        waitMessageRunnable = {
            waitCounter++
            val dots = when (waitCounter % 4) {
                0 -> "."
                1 -> ".."
                else -> "..."
            }
            if (isAdded && context != null) {
                waitMessageTextView.text = getString(StringResources.please_wait_with_dots, dots)
                waitHandler.postDelayed({ waitMessageRunnable() }, 1_000)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitleRes(view, StringResources.video_call)
        view.requireViewById<View>(UiResourceIds.back).visibility = View.GONE
        statusTextView = view.requireViewById(UiResourceIds.service_title)
        cancelButton = view.requireViewById(UiResourceIds.dismiss_call)
        waitMessageTextView = view.requireViewById(UiResourceIds.wait_view)
        // Cancels the queue before exiting so the server slot is released.
        cancelButton.setOnClickListener {
            cancelQueue()
            onBackPressed2()
        }
        loadConfigs()
        // System back never leaves while waiting; exitAllowed is set only by onBackPressed2, which
        // navigates itself.
        addOnBackPressedCallback(viewLifecycleOwner) {
            if (!exitAllowed)
            Toast.makeText(context, StringResources.press_back_to_end_call, Toast.LENGTH_SHORT).show()
            else findNavController().navigateUp()
        }
    }

    private fun loadConfigs() {
        viewModel.fetchConfigs(object : DepositOwnerCallback<Configs?> {
            override fun onSuccess(data: Configs?) {
                if (!isUiAvailable()) return
                if (data != null) {
                    // The SDK starts and the queue is requested only when the queue URL is null or
                    // empty; any other config, or null, is fetched again in 5 s.
                    if (data.vtmCallQueueUrl.isNullOrEmpty()) {
                        TrueConfSDK.getInstance().start(self().context, data.vtmVideoUrl, true)
                        TrueConfSDK.getInstance().setReceiveCallFragment(self())
                        requestQueue()
                        return
                    }
                }
                retryAfterDelay { loadConfigs() }
            }

            override fun onError(e: ResponseError?) {
                if (!isUiAvailable()) return
                retryAfterDelay { loadConfigs() }
            }
        })
    }

    /**
     * Posted on delayHandler, so onDetach discards any pending retry.
     */
    private fun retryAfterDelay(action: () -> Unit) {
        delayHandler.postDelayed(action, 5_000)
    }

    private fun handleError(e: ResponseError?, retry: () -> Unit) {
        // A request cancelled by Cancel fails after the screen is left: no dialog then.
        if (!isAdded || context == null) return
        // A 403 shows nothing and schedules nothing, so the chain that failed simply ends there.
        if (e?.code == 403) {
            return
        }
        AlertDialog.Builder(context)
            .setTitle("خطا")
            .setPositiveButton(StringResources.retry) { dialog, _ ->
                dialog.dismiss()
                // The retry waits the same 5 s as automatic retries.
                retryAfterDelay { retry() }
            }
            .setNegativeButton(StringResources.cancel) { dialog, _ ->
                dialog.dismiss()
                cancelQueue()
                onBackPressed2()
            }
            .setMessage(e?.message ?: getString(StringResources.get_queue_data_error))
            .setOnCancelListener { onBackPressed2() }
            .show()
    }

    private fun requestQueue() {
        viewModel.requestQueue(object : DepositOwnerCallback<VideoQueueResult?> {
            override fun onSuccess(data: VideoQueueResult?) {
                if (!isUiAvailable()) return
                if (data == null) {
                    retryAfterDelay { requestQueue() }
                    return
                }
                // Stored before fetchQueuePosition, which dereferences it with !!.
                queueResult = data
                val intent = Intent(
                    requireContext(),
                    CancelVideoCallQueueService::class.java
                )
                intent.putExtra("queueResult", queueResult)
                // The service receives the queue result, so the queue can still be cancelled
                // outside this screen; it is stopped on cancel and on successful login.
                requireActivity().startService(intent)
                queueServiceIntent = intent
                fetchQueuePosition()
            }

            override fun onError(e: ResponseError?) {
                handleError(e) { requestQueue() }
            }
        })
    }

    private fun fetchQueuePosition() {
        // Callable only after requestQueue has stored a result whose itemID is set.
        val queue = queueResult!!
        enableCancelButton()
        viewModel.fetchPosition(
            queue.queueID, queue.cancelQueueRequest.itemID!!,
            object : DepositOwnerCallback<VideoQueuePosition?> {
                override fun onSuccess(data: VideoQueuePosition?) {
                    if (!isUiAvailable()) return
                    // A null position ends polling with no retry.
                    if (data == null) return
                    showPosition(data.itemPosition)
                    viewModel.fetchConferenceInfo(
                        queue.queueID, queue.cancelQueueRequest.itemID!!,
                        object : DepositOwnerCallback<VideoConferenceInfo?> {
                            override fun onSuccess(data: VideoConferenceInfo?) {
                                if (!isUiAvailable()) return
                                // Incomplete credentials mean it is not yet this user's turn, so
                                // the whole position and info cycle repeats in 5 s; this is the
                                // polling loop.
                                if (data == null
                                    ||data.userName.isNullOrBlank()
                                    || data.userPassWord.isNullOrBlank()
                                    || data.conferenceID.isNullOrBlank()
                                ) {
                                    retryAfterDelay { fetchQueuePosition() }
                                    return
                                }
                                val loggedIn = TrueConfSDK.getInstance().loginAs(
                                    data.userName, data.userPassWord, false, false
                                )
                                // A failed login schedules nothing further, leaving the user on
                                // this screen.
                                if (loggedIn) {
                                    queueServiceIntent?.let {
                                        requireActivity().stopService(it)
                                    }
                                    // The join runs on delayHandler, so onDetach drops it if the
                                    // screen goes first; clearing queueResult afterwards makes any
                                    // later cancelQueue return without contacting the server.
                                    delayHandler.postDelayed({
                                        TrueConfSDK.getInstance().joinConf(data.conferenceID)
                                        queueResult = null
                                        onBackPressed2()
                                    }, 3_000)
                                }
                            }

                            override fun onError(e: ResponseError?) {
                                handleError(e) { fetchQueuePosition() }
                            }
                        }
                    )
                }

                override fun onError(e: ResponseError?) {
                    handleError(e) { fetchQueuePosition() }
                }
            }
        )
    }

    companion object
}
