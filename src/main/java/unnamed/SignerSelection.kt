package unnamed

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A signer chosen for a payment request's signing ceremony, with the rank it signs at.
 */
data class SignerSelection(
    @SerializedName("id") val id: String?,
    @SerializedName("order") val order: OrderLevel
) : Serializable {

    fun id(): String? = id
}
