package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName

/**
 * The video-server login and conference to join; empty until an agent takes the call.
 */
data class VideoConferenceInfo(
    @SerializedName("userName") val userName: String? = null,
    @SerializedName("userPassWord") val userPassWord: String? = null,
    @SerializedName("conferenceID") val conferenceID: String? = null
)
