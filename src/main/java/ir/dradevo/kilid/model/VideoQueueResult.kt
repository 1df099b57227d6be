package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The queue item made for a video call: the queue it is in and the request that cancels it. Put
 * in an Intent extra, so Serializable.
 */
data class VideoQueueResult(
    @SerializedName("queueID") val queueID: String,
    @SerializedName("cancelQueueRequest") val cancelQueueRequest: VideoCallQueue
) : Serializable
