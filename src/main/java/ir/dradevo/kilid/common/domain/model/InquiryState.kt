package ir.dradevo.kilid.common.domain.model

import androidx.annotation.StringRes
import ir.dradevo.kilid.R

/** Which side a Pichak cheque inquiry is made for: its name in the inquiry's path, and its result's title. */
enum class InquiryState(val value: String, @StringRes val titleRes: Int) {
    TRANSFER_INQUIRY_STATE("transfer", R.string.pichak_inquiry_transfer_title),
    RECEIVER_INQUIRY_STATE("receiver", R.string.pichak_inquiry_receiver_title),
    ISSUER_INQUIRY_STATE("issuer", R.string.pichak_inquiry_issuer_title)
}
