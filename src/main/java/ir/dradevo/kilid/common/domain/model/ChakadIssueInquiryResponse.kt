package ir.dradevo.kilid.common.domain.model

import ir.dradevo.kilid.model.InquiryKeyValue

/**
 * Issuer-side inquiry of a cheque sheet: whether it has been issued, and its details.
 */
data class ChakadIssueInquiryResponse(
    val issued: Boolean? = null,
    val inquiryResult: List<InquiryKeyValue>? = null
)
