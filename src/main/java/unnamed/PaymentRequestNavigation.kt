package unnamed

import androidx.navigation.NavDirections
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.presentation.ui.fragment.MainFragmentDirections
import ir.dradevo.kilid.presentation.ui.fragment.paymentRequest.CartableDirections

/** The way into a new payment request from the main screen. */
object PaymentRequestNavigation {

    /**
     * The destination-info screen when that flow is enabled (from the given source deposit, else
     * the account's), otherwise the create screen, as PaymentRequestContainerFragment chooses.
     */
    fun toPaymentRequest(
        paymentRequest: PaymentRequest?,
        account: Account,
        sourceNumber: String?,
        isEditMode: Boolean,
    ): NavDirections =
        // A request made ready elsewhere (a Pichak cheque) goes to its review, as a bill's does.
        if (!paymentRequest?.destinations.isNullOrEmpty()) CartableDirections.toOtpRequestDetail(paymentRequest!!, account, null, false)
        else if (AppConfig.isPaymentRequestDestinationEnabled())
            MainFragmentDirections.toPaymentRequestDestinationInfo(sourceNumber ?: account.accountNo, paymentRequest)
        else
            MainFragmentDirections.toCreatePaymentRequest(paymentRequest, account, isEditMode)
}
