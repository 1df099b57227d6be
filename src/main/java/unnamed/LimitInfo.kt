package unnamed

import com.google.gson.annotations.SerializedName

/** What may still be transferred today from a deposit (LimitationDialog): inside the bank and to other banks. */
data class LimitInfo(val internalLimit: Limit = Limit(), val externalLimit: Limit = Limit()) {
    data class Limit(val title: String? = null, @SerializedName("remaining") val amount: String = "0")
}
