/*
 * Builds the navigation actions out of the payment request details screen, each as an action id
 * and a Bundle of its arguments. Every function goes through the one private Directions class, so
 * the string keys and value types put into each Bundle are exactly what the receiving screen gets,
 * and changing a key changes what that screen reads.
 */
package unnamed

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.ConfirmType
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.TransferTypeCode
import ir.dradevo.kilid.common.domain.model.UserAuthInput

/** Where a payment request's details screen goes: its ceremonies, history, confirmation, rows, bills and receipt. */
object PaymentRequestDetailsFragmentDirections {
    /**
     * NavDirections needs only these two values: NavController.navigate uses the id to find the
     * action and passes the Bundle on as the destination's arguments.
     */
    private class Directions(override val actionId: Int, override val arguments: Bundle) : NavDirections

    /**
     * bundleOf picks the put method from each value's runtime type and throws
     * IllegalArgumentException for an object that is neither Parcelable nor Serializable.
     */
    fun actionToCeremonies(request: PaymentRequest, notSaved: Boolean, instantPay: Boolean, account: Account): NavDirections =
        Directions(UiResourceIds.action_paymentRequestDetailsFragment_to_ceremoniesFragment,
            bundleOf("paymentRequest" to request, "notSaved" to notSaved, "instantPay" to instantPay, "account" to account))

    fun actionToHistory(document: String?, depositNumber: String, paymentRequestId: String?): NavDirections =
        Directions(UiResourceIds.action_paymentRequestDetailsFragment_to_historyFragment,
            bundleOf("document" to document, "depositNumber" to depositNumber, "paymentRequestId" to paymentRequestId))

    fun actionToConfirm(confirmType: ConfirmType, action: UserAuthInput.Action): NavDirections =
        Directions(UiResourceIds.action_PRDetailsFragment_to_payConfirmBottomSheet,
            bundleOf("confirmType" to confirmType, "action" to action))

    /**
     * This id is taken from R instead of UiResourceIds, and the bill screen gets only the account.
     */
    fun actionToAddBill(account: Account): NavDirections =
        Directions(R.id.action_paymentRequestDetailsFragment_to_payBillFragment, bundleOf("account" to account))

    fun actionToNewDestination(sourceDeposit: String?, request: PaymentRequest?): NavDirections =
        Directions(UiResourceIds.action_paymentRequestDetailsFragment_to_paymentRequestDestinationInfoFragment,
            bundleOf("sourceDeposit" to sourceDeposit, "paymentRequest" to request))

    /**
     * The edit flag travels under the key isEditMode, not editMode.
     */
    fun actionToDestination(request: PaymentRequest?, account: Account, editMode: Boolean): NavDirections =
        Directions(UiResourceIds.action_paymentRequestDetailsFragment_to_createPaymentRequestFragment,
            bundleOf("paymentRequest" to request, "account" to account, "isEditMode" to editMode))

    fun actionToShare(accountNo: String, paymentRequestId: String?, transferType: TransferTypeCode): NavDirections =
        Directions(UiResourceIds.action_paymentRequestDetailsFragment_to_receiptFragment,
            bundleOf("accountNo" to accountNo, "paymentRequestId" to paymentRequestId, "transferType" to transferType))
}
