package unnamed

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A signer who has signed a payment request, known by the same id as the request's signers.
 */
class Owner(
    @SerializedName("id") val id: String? = null
) : Serializable {

    fun id(): String? = id
}
