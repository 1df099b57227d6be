package ir.dradevo.kilid.common.domain.model

import com.google.gson.annotations.SerializedName

/**
 * State of the user's Chakad profile; value is what the app stores and compares.
 */
enum class UserProfileStatus(val value: Int) {
    @SerializedName("0")
    NotRegistered(0),

    @SerializedName("1")
    Activated(1),

    @SerializedName("2")
    Deactivated(2)
}
