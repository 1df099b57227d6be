/*
 * Carries the inquiry's bank answer from ChakadInquiryViewModel to its screen as a one-shot
 * ViewEvent.
 */
package unnamed

import ir.dradevo.kilid.common.domain.model.ChakadChequeSheetInquiryResult

/** The cheque inquiry's answer. */
sealed class ChakadCartableEvent : ViewEvent {
    class InquiryResult(val result: ChakadChequeSheetInquiryResult) : ChakadCartableEvent()
}
