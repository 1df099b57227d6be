package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The rank a signer has in a payment request's signing ceremony; OFF leaves the signer out.
 */
enum class OrderLevel {
    @SerializedName("high")
    HIGH,
    @SerializedName("medium")
    MEDIUM,
    @SerializedName("low")
    LOW,
    @SerializedName("off")
    OFF
}
