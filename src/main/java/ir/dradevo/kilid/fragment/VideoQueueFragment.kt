/*
 * Puts the user in a video-call queue and hands them into a TrueConf conference once their turn
 * comes. The chain runs on callbacks: requestConference fetches the call config and starts the
 * SDK, then startQueue stores a queue entry. updateQueue then reads the queue position and asks
 * for conference credentials, and JoinConferenceCallback logs in and joins. Failed or incomplete
 * steps are retried after five seconds on mainHandler or offered again through an error dialog.
 * queueEntry, joining and dismissed are shared across these steps, and onStart must run before
 * onResume because it builds the wait-dots runnable that onResume posts.
 */
package ir.dradevo.kilid.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import com.vc.TrueConfSDK
import com.vc.interfaces.TrueConfListener

import ir.dradevo.kilid.R

import unnamed.ApiCallback
import unnamed.ApiError
import unnamed.ConferenceCredentials
import unnamed.LockPrefs
import unnamed.Logger
import unnamed.NavigationHelper
import unnamed.QueueEntry
import unnamed.QueueStatus
import unnamed.VideoCallConfig

/**
 * The TrueConf listener is added in onResume and removed in onPause, so SDK events reach these
 * callbacks only while the fragment is resumed.
 */
class VideoQueueFragment : BaseFragment(),
    TrueConfListener.ConferenceEventsCallback, TrueConfListener.LoginEventsCallback,
    TrueConfListener.ServerStatusEventsCallback{

    override fun onAccept(p0: String?, p1: String?) {
    }

    override fun onInvite(p0: String?, p1: String?) {
    }

    override fun onReject(p0: String?, p1: String?) {
    }

    override fun onRejectTimeout(userId: String?, userName: String?) {
    }

    override fun onConferenceStart() {
    }

    override fun onConferenceEnd() {
        // When the conference ends, the whole SDK is stopped.
        TrueConfSDK.getInstance().stop()
    }

    override fun onLogin(p0: Boolean, p1: String?) {
        Logger.log("LOGIN ----------- p0: $p0 p1: $p1")
    }

    override fun onLogout() {
    }

    override fun onServerStateChanged() {
        Logger.log("onServerStateChanged")
    }

    override fun onServerStatus(p0: Boolean, p1: String?, p2: Int) {
        Logger.log("onServerStatus: p0: $p0 p1: $p1 p2: $p2")
    }

    private lateinit var statusTextView: TextView
    private lateinit var cancelButton: Button
    private lateinit var waitTextView: TextView

    /**
     * Set only when enterQueue succeeds, and read by updateQueue and cancelRequest;
     * JoinConferenceCallback clears it after joining so the later cancelRequest in onDestroy does
     * not leave the queue.
     */
    private var queueEntry: QueueEntry? = null

    /**
     * Guards cancelRequest: once a leave request has been sent it stays true, so a later cancel,
     * such as the one from onDestroy, sends nothing more.
     */
    private var joining: Boolean = false

    /**
     * Set by dismissCall; onBackPressed only lets navigation proceed after it is true.
     */
    private var dismissed = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_video_queue, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar(view, R.string.title_video_queue)
        view.run {
            findViewById<View>(R.id.warning_text_view).visibility = View.GONE
            statusTextView = findViewById(R.id.service_title)
            cancelButton = findViewById(R.id.dismiss_call)
            waitTextView = findViewById(R.id.wait_view)
            // The cancel button first leaves the queue, if an entry exists, then pops the screen.
            cancelButton.setOnClickListener { cancelRequest(); dismissCall() }
        }

        // The request chain starts as soon as the view exists; every later step is driven by API
        // callbacks.
        requestConference()
    }

    private fun scheduleRetry(action: () -> Unit) {
        // Retries wait 5000 ms on mainHandler, and onDetach drops any still pending.
        mainHandler.postDelayed({action()}, 5000L)
    }

    private fun requestConference() {
        app().api().videoService().videoCallConfig(object : ApiCallback<VideoCallConfig?> {
            override fun onSuccess(p0: VideoCallConfig?) {
                // A missing config, or one carrying a non-empty message, counts as not ready and
                // is fetched again.
                if (p0 == null || !p0.message().isNullOrEmpty()) {
                    scheduleRetry(MissingRetryAction(this@VideoQueueFragment))
                }
                else {
                    // The SDK is started with the configured server address and given the host
                    // fragment for incoming calls before the queue is entered.
                    TrueConfSDK.getInstance().start(hostFragment().context, p0.serverAddress(), true)
                    TrueConfSDK.getInstance().setReceiveCallFragment(hostFragment())
                    startQueue()
                }
            }

            override fun onFailure(p0: ApiError?) {
                scheduleRetry(RetryRequestAction(this@VideoQueueFragment))
            }

        })
    }

    internal class RetryRequestAction(private val fragment: VideoQueueFragment) : () -> Unit {
        override fun invoke() {
            fragment.requestConference()
        }
    }

    internal class MissingRetryAction(private val fragment: VideoQueueFragment) : () -> Unit {
        override fun invoke() {
            fragment.requestConference()
        }
    }

    private fun showErrorDialog(error: ApiError?, r: () -> Unit) {
        // A 403 error shows no dialog and schedules nothing, so the chain stops at that step.
        if (error == null || error.code() != 403)
            AlertDialog.Builder(context)
                .setTitle("خطا")
                .setPositiveButton(R.string.action_retry) { dialog, _ ->
                    dialog.dismiss()
                    // Retry goes through the same five-second delay as automatic retries.
                    scheduleRetry(r)
                }
                .setNegativeButton(R.string.action_cancel) { dialog, _ ->
                    dialog.dismiss()
                    cancelRequest()
                    dismissCall()
                }
                .setMessage(if (error == null || error.message() == null) getString(R.string.error_general) else error.message())
                .setOnCancelListener { dismissCall() }
                .show()
    }

    private fun startQueue() {
        app().api().videoService().enterQueue(object : ApiCallback<QueueEntry> {
            override fun onSuccess(p0: QueueEntry?) {
                if (p0 == null) {
                    // A null entry is treated like an unready server and entering the queue is
                    // retried.
                    scheduleRetry(StartQueueAction(this@VideoQueueFragment))
                }
                else {
                    queueEntry = p0
                    updateQueue()
                }
            }

            override fun onFailure(p0: ApiError?) {
                showErrorDialog(p0, StartQueueRef(this@VideoQueueFragment))
            }
        })
    }

    internal class StartQueueAction(private val fragment: VideoQueueFragment) : () -> Unit {
        override fun invoke() {
            fragment.startQueue()
        }
    }

    internal class StartQueueRef(private val receiver: VideoQueueFragment) : () -> Unit {
        override fun invoke() {
            receiver.startQueue()
        }
    }

    private fun updateQueue() {
        // Requires queueEntry, and its details id, to be non-null; every caller runs only after
        // startQueue has stored an entry.
        val entry = queueEntry!!
        // The cancel button is enabled only once there is a queue entry that cancelRequest can
        // leave.
        enableCancelButton()
        app().api().videoService().queueStatus(entry.queueId(), entry.details().id()!!, object : ApiCallback<QueueStatus?> {
            override fun onSuccess(p0: QueueStatus?) {
                if (p0 != null) {
                    updateStatusText(p0.position())
                    // Each successful status check immediately asks for credentials;
                    // JoinConferenceCallback loops back here until credentials are complete.
                    app().api().videoService().conferenceCredentials(entry.queueId(), entry.details().id()!!, JoinConferenceCallback(this@VideoQueueFragment))
                }
            }

            override fun onFailure(p0: ApiError?) {
                showErrorDialog(p0, UpdateQueueRef(this@VideoQueueFragment))
            }


        })
    }

    internal class UpdateQueueRef(private val receiver: VideoQueueFragment) : () -> Unit {
        override fun invoke() {
            receiver.updateQueue()
        }
    }

    @Synchronized
    private fun cancelRequest() {
        if (joining) return
        joining = true
        // With no entry, the guard is reset so a later call, after an entry arrives, can still
        // leave the queue.
        if (queueEntry == null) {
            joining = false
            return
        }
        // Pending video-service calls are cancelled before the leave request, so late callbacks do
        // not restart the chain.
        app().api().videoService().cancelPending()
        queueEntry?.details()?.id()?.let {
            // Leaving needs the stored login token to be non-null and runs only when the entry's
            // details id is present.
            app().api().videoService().leaveQueue(LockPrefs.token()!!, queueEntry!!.queueId(), null, it)
        }
    }

    private fun updateStatusText(waitingCount: Int) {
        // Position 0 shows the ready text; position 3 shows the waiting text formatted with 3.
        statusTextView.text =
            if (waitingCount == 0) getString(R.string.ready_for_video_confence)
            else getString(R.string.wati_video_queue_put, waitingCount)
    }

    private var waitDots = 0
    private val mainHandler = Handler()
    private val waitHandler = Handler()
    private lateinit var waitMessageRunnable: () -> Unit

    override fun dismissCall() {
        dismissed = true
        NavigationHelper.popBack(this)
    }

    override fun onStart() {
        super.onStart()

        // Cycles the trailing dots of the wait message once a second
        waitMessageRunnable = object : () -> Unit {
            override fun invoke() {
                waitDots++
                val ds = waitDots % 4
                val s = when (ds) {
                    0 -> "."
                    1 -> ".."
                    else -> "..."
                }
                // Rescheduling stops once the fragment is detached or has no context; onPause also
                // removes pending posts.
                if (this@VideoQueueFragment.isAdded && this@VideoQueueFragment.context != null) {
                    waitTextView.text = getString(R.string.please_wait, s)
                    waitHandler.postDelayed({waitMessageRunnable()}, 1000)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        TrueConfSDK.getInstance().addTrueconfListener(this)
        // Starts the dot animation that onPause stops.
        waitHandler.post { waitMessageRunnable() }
    }

    override fun onPause() {
        super.onPause()
        TrueConfSDK.getInstance().removeTrueconfListener(this)
        waitHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        // Leaves the queue on destroy unless the entry was already cleared or a leave was already
        // sent.
        cancelRequest()
        super.onDestroy()
    }

    override fun onDetach() {
        // Removes pending retries and join delays so none fires on a detached fragment.
        mainHandler.removeCallbacksAndMessages(null)
        super.onDetach()
    }

    internal class JoinConferenceCallback(private val fragment: VideoQueueFragment) : ApiCallback<ConferenceCredentials?> {
        override fun onSuccess(p0: ConferenceCredentials?) {
            // Credentials with a blank login, password or conference id mean the turn has not come
            // yet, so the queue status is checked again in five seconds.
            if (p0 == null || p0.login().isNullOrBlank() || p0.password().isNullOrBlank() || p0.conferenceId().isNullOrBlank())
                fragment.scheduleRetry(UpdateQueueAction(fragment))
            else {
                // Only a successful loginAs schedules the join, 3000 ms later; if it returns
                // false, nothing further is scheduled.
                if (TrueConfSDK.getInstance().loginAs(p0.login(), p0.password(), false, false))
                    fragment.mainHandler.postDelayed({ joinConference(p0) }, 3000)
            }
        }

        override fun onFailure(p0: ApiError?) {
            fragment.showErrorDialog(p0, UpdateQueueBoundRef(fragment))
        }

        private fun joinConference(p0: ConferenceCredentials) {
            TrueConfSDK.getInstance().joinConf(p0.conferenceId())
            // Clearing the entry before dismissing makes the cancelRequest from onDestroy return
            // early, so the user is not taken out of the queue they just joined from.
            fragment.queueEntry = null
            fragment.dismissCall()
        }

        internal class UpdateQueueBoundRef(private val receiver: VideoQueueFragment) : () -> Unit {
            override fun invoke() {
                receiver.updateQueue()
            }
        }

        internal class UpdateQueueAction(private val fragment: VideoQueueFragment) : () -> Unit {
            override fun invoke() {
                fragment.updateQueue()
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Until dismissCall has run, back shows a toast and returns false; afterwards
        // NavigationHelper decides.
        return if (!dismissed) {
            Toast.makeText(context, R.string.wait_video_call_online, Toast.LENGTH_SHORT).show()
            false
        }
        else NavigationHelper.handleBack(this)
    }

    private fun enableCancelButton(){
        cancelButton.isEnabled = true
    }

}
