package ir.dradevo.kilid.presentation.ui.fragment.paymentRequest

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import unnamed.UiResourceIds

/** From the transfer-type step to the request's review: the details screen, or its older copy. */
object NavigationDirections {
    private class Review(override val actionId: Int, request: PaymentRequest, account: Account?, paymentRequestID: String?) :
        NavDirections {
        // Absent values are left out: the details screen tells an id from a request by the key.
        override val arguments = bundleOf("paymentRequest" to request).apply {
            account?.let { putSerializable("account", it) }
            paymentRequestID?.let { putString("paymentRequestID", it) }
        }
    }

    fun actionToReviewNew(request: PaymentRequest, account: Account?, paymentRequestID: String?): NavDirections =
        Review(UiResourceIds.action_PRChooseTransferTypeF_to_PRDetailsF, request, account, paymentRequestID)

    fun actionToReview(request: PaymentRequest, account: Account?, paymentRequestID: String?): NavDirections =
        Review(UiResourceIds.action_PRChooseTransferTypeF_to_PRDetailsOldF, request, account, paymentRequestID)
}
