package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Names a video-call queue item; sent back to take the item out of its queue.
 */
data class VideoCallQueue(
    @SerializedName("itemID") val itemID: String?
) : Serializable
