package ir.dradevo.kilid.common.domain.model

/** Which side a Pichak cheque inquiry is made for. */
enum class InquiryState {
    TRANSFER_INQUIRY_STATE,
    RECEIVER_INQUIRY_STATE,
    ISSUER_INQUIRY_STATE
}
