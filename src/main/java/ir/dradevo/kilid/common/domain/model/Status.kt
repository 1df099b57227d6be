package ir.dradevo.kilid.common.domain.model

import com.google.gson.annotations.SerializedName

/**
 * Where a payment request stands. value is its name in the bank's JSON and in the status filter
 * of the request list; label is the text shown for it. NOT_SAVED marks a request built on the
 * device and not yet sent.
 */
enum class Status(val code: Int, val value: String, val label: String) {
    @SerializedName("notSaved")
    NOT_SAVED(0, "notSaved", "Not saved"),
    @SerializedName("created")
    CREATED(1, "created", "Created"),
    @SerializedName("pending")
    PENDING(2, "pending", "Waiting for signatures"),
    @SerializedName("signed")
    SIGNED(3, "signed", "Ready to pay"),
    @SerializedName("inProgress")
    IN_PROGRESS(4, "inProgress", "Paying"),
    @SerializedName("done")
    DONE(5, "done", "Done"),
    @SerializedName("success")
    SUCCESS(6, "success", "Successful"),
    @SerializedName("deleted")
    DELETED(7, "deleted", "Deleted");

    /** The details screen compares statuses by this name. */
    val order: Int get() = code

    /** The header view holder reads the label under this name. */
    val text: String get() = label
}
