package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Where and with what the chat bot page is opened: url is posted to with token and
 * postRequest.customer.
 */
data class SystemResponse(
    @SerializedName("url") val url: String? = null,
    @SerializedName("token") val token: String? = null,
    @SerializedName("postRequest") val postRequest: PostRequest? = null
) : Serializable {
    data class PostRequest(
        @SerializedName("customer") val customer: String? = null
    ) : Serializable
}
