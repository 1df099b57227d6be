package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName

/**
 * A history entry added to a document; the app only ever sends a comment.
 */
data class PaymentRequestHistory(
    @SerializedName("comment") val comment: String?
)
