/*
 * Builds the navigation actions a cartable page uses: two to a payment request's details and one
 * to its shareable receipt. Both details actions share one argument layout built by details and
 * differ only in action id, so the two details screens receive the same keys.
 */
package ir.dradevo.kilid.presentation.ui.fragment.paymentRequest

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.TransferTypeCode
import unnamed.UiResourceIds

/** From a cartable page: a request's details (the screen with one-time codes, or the older one) and its receipt to share. */
object CartableDirections {
    private class Directions(override val actionId: Int, override val arguments: android.os.Bundle) : NavDirections

    /**
     * The request, account and removeBackStack flag always go in. The id key is added only when it
     * is not null, so otherwise it is absent rather than null.
     */
    private fun details(actionId: Int, request: PaymentRequest, account: Account, paymentRequestID: String?, removeBackStack: Boolean) =
        Directions(actionId, bundleOf("paymentRequest" to request, "account" to account, "removeBackStack" to removeBackStack).apply {
            paymentRequestID?.let { putString("paymentRequestID", it) }
        })

    /**
     * This is a global action, so it can be taken from any destination in the graph, not only the
     * cartable.
     */
    fun toOtpRequestDetail(request: PaymentRequest, account: Account, paymentRequestID: String?, removeBackStack: Boolean): NavDirections =
        details(UiResourceIds.action_global_paymentRequestDetailsFragment, request, account, paymentRequestID, removeBackStack)

    fun toRequestDetail(request: PaymentRequest, account: Account, paymentRequestID: String?, removeBackStack: Boolean): NavDirections =
        details(UiResourceIds.action_cartableContainerFragment_to_PRDetailsOldF, request, account, paymentRequestID, removeBackStack)

    fun toShareRequest(accountNo: String, paymentRequestId: String, transferType: TransferTypeCode): NavDirections =
        Directions(
            UiResourceIds.action_cartableContainerFragment_to_receiptFragment,
            bundleOf("accountNo" to accountNo, "paymentRequestId" to paymentRequestId, "transferType" to transferType),
        )
}
