package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName

/**
 * How many callers are ahead; zero means it is the user's turn.
 */
data class VideoQueuePosition(
    @SerializedName("itemPosition") val itemPosition: Int = 0
)
