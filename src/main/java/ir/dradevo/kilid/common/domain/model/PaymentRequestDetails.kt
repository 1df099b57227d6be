/*
 * Holds per-status counts of a payment request's destinations and an overall status string, filled
 * by Gson and passed around through Java serialization.
 */
package ir.dradevo.kilid.common.domain.model

import androidx.annotation.StringDef
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PaymentRequestDetails(
    @SerializedName(value = "success") val success: Int,
    @SerializedName(value = "failure") val failure: Int,
    @SerializedName(value = "wait") val wait: Int,
    @SerializedName(value = "ongoing") val ongoing: Int,
    @SerializedName(value = "processing") val processing: Int,
    @SerializedName(value = "status") val status: String?
) : Serializable {

    // The header view holder reads the counters under these names.
    val waitingCount: Int get() = wait
    val successCount: Int get() = success
    val failCount: Int get() = failure
    val processingCount: Int get() = processing
    val ongoingCount: Int get() = ongoing

    /** The destinations that are through, paid or failed. */
    val completedCount: Int get() = success + failure

    /**
     * Limits status strings to the three constants below, but only in lint checks. SOURCE
     * retention means nothing of it remains at runtime, and the status field itself is an
     * unannotated String.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(STATUS_SUCCESS, STATUS_FAILED, STATUS_PARTIAL)
    annotation class PaymentRequestStatus

    /**
     * These are the status values the annotation accepts. Anything else the server sends still
     * lands in status unchecked.
     */
    companion object {
        const val STATUS_SUCCESS = "success"
        const val STATUS_FAILED = "failed"
        const val STATUS_PARTIAL = "partial"
    }
}
