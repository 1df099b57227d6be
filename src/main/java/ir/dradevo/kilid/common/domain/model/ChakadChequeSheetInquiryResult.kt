package ir.dradevo.kilid.common.domain.model

import ir.dradevo.kilid.model.InquiryKeyValue

/**
 * Inquiry of one cheque sheet before it is transferred, returned, cashed or revoked.
 */
data class ChakadChequeSheetInquiryResult(
    val bankCode: String? = null,
    val amount: Long? = null,
    val returnReason: String? = null,
    val transferOtpRequired: Boolean? = null,
    val holders: List<ChakadChequeSheetHolders>? = null,
    val inquiryResult: List<InquiryKeyValue>? = null
)
