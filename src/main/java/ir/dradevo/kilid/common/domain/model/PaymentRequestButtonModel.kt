package ir.dradevo.kilid.common.domain.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A button the bank offers on a payment request. Equal buttons carry the same action, so a list
 * of them can be searched and pruned by action.
 */
data class PaymentRequestButtonModel(
    @SerializedName("action") val action: PaymentRequestAction? = null
) : Serializable
