package ir.dradevo.kilid.presentation.ui.fragment.paymentRequest

import ir.dradevo.kilid.common.domain.model.PaymentDestination
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.ReasonKeyValue
import ir.dradevo.kilid.common.domain.model.TransferType
import ir.dradevo.kilid.common.domain.model.TransferTypeCode
import ir.dradevo.kilid.model.kept.AgreementDetail

/** What the transfer-type screen asks of PaymentRequestViewModel. */
sealed class PaymentRequestAction {
    /** The request, the destination being added and the transfer types the bank offers it. */
    class Init(val paymentRequest: PaymentRequest, val destination: PaymentDestination, val transferTypes: List<TransferType>) :
        PaymentRequestAction()

    /** The reason sheet opened. */
    object Confirm : PaymentRequestAction()

    /** The chosen type and its inputs; agreementDetail once the user accepted the pay confirmation. */
    class Submit(
        val transferTypeCode: TransferTypeCode?,
        val description: String,
        val reason: ReasonKeyValue?,
        val paymentId: String?,
        val agreementDetail: AgreementDetail? = null,
    ) : PaymentRequestAction()
}
