package ir.dradevo.kilid.app.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.model.VideoQueueResult
import org.koin.core.context.GlobalContext
import unnamed.VideoCallRepository

/**
 * Runs while the user waits in the video-call queue (VideoQueueFragment starts it with the
 * "queueResult" extra and stops it when the wait ends). If the app is swiped away meanwhile, the
 * place in the queue is given up, so that no teller answers a user who is gone.
 */
class CancelVideoCallQueueService : Service() {
    private var queueResult: VideoQueueResult? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        queueResult = intent?.getSerializableExtra("queueResult") as VideoQueueResult?
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        val result = queueResult
        val itemId = result?.cancelQueueRequest?.itemID
        val phone = UserInfo.getDisplayPhone()
        if (result != null && itemId != null && phone != null) {
            GlobalContext.get().get<VideoCallRepository>().cancelQueueItem(phone, result.queueID, null, itemId)
        }
        stopSelf()
    }
}
