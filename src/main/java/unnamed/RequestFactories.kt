/*
 * Builds the NavDirections that open a payment request's details. DEFAULT uses the details action
 * for the authenticated case and the older details action for the unauthenticated one, and both
 * put the same four arguments into the bundle.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.PaymentRequest

/** The way from a submitted request to its details: the details screen, or its older copy. */
object RequestFactories {

    interface RequestFactory {
        fun buildAuthenticated(request: PaymentRequest?, account: Account, paymentRequestId: String?, removeBackStack: Boolean): NavDirections
        fun buildUnauthenticated(request: PaymentRequest?, account: Account, paymentRequestId: String?, removeBackStack: Boolean): NavDirections
    }

    @JvmField
    val DEFAULT: RequestFactory = object : RequestFactory {
        override fun buildAuthenticated(request: PaymentRequest?, account: Account, paymentRequestId: String?, removeBackStack: Boolean): NavDirections =
            Details(UiResourceIds.action_global_paymentRequestDetailsFragment, request, account, paymentRequestId, removeBackStack)

        override fun buildUnauthenticated(request: PaymentRequest?, account: Account, paymentRequestId: String?, removeBackStack: Boolean): NavDirections =
            Details(UiResourceIds.action_global_paymentRequestDetailsFragmentOld, request, account, paymentRequestId, removeBackStack)
    }

    private class Details(
        override val actionId: Int,
        val request: PaymentRequest?,
        val account: Account,
        val paymentRequestId: String?,
        val removeBackStack: Boolean,
    ) : NavDirections {
        /**
         * A new bundle is built on each read. Request and account are stored as Serializable, and
         * a null request or id is stored as null under its key.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putSerializable("paymentRequest", request)
                putSerializable("account", account)
                putString("paymentRequestID", paymentRequestId)
                putBoolean("removeBackStack", removeBackStack)
            }
    }
}
