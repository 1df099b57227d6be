package unnamed

import ir.dradevo.kilid.common.domain.model.PichakChequeInquiryBody

/** What the cheque inquiry asks of ChakadInquiryViewModel: the cheque's details, or its details for a transfer. */
sealed class ChakadCartableAction {
    class Inquiry(val body: PichakChequeInquiryBody) : ChakadCartableAction()
    class TransferInquiry(val body: PichakChequeInquiryBody) : ChakadCartableAction()
}
