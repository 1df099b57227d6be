/*
 * Builds the navigation actions that lead from the pay-bill screen to two payment-request details
 * destinations. Each companion factory wraps its four values in a data class. The NavController
 * reads the class's fixed actionId and its arguments getter. That getter packs the values into a
 * new Bundle on every read. The two classes hold the same values and differ only in actionId, and
 * as data classes, two actions with equal values compare equal.
 */
package ir.dradevo.kilid.presentation.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import java.io.Serializable
import unnamed.UiResourceIds
import androidx.navigation.NavDirections

abstract class PayBillFragmentDirections private constructor() {
  /**
   * paymentRequest and paymentRequestID may be null, but account is required. The key strings
   * written below are what the receiving side must look up, so renaming one here alone breaks that
   * lookup.
   */
  data class ActionPayBillFragmentToPaymentRequestDetailsFragmentOld(
    val paymentRequest: PaymentRequest?,
    val account: Account,
    val paymentRequestID: String?,
    val removeBackStack: Boolean
  ) : NavDirections {
    /**
     * This id alone decides which graph action, and so which destination, the NavController
     * follows.
     */
    override val actionId: Int = UiResourceIds.action_payBillFragment_to_paymentRequestDetailsFragmentOld

    /**
     * Each cast is reached only after the matching isAssignableFrom check has passed, so the
     * impossible-cast warning is suppressed.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      // Parcelable is tried before Serializable, so a type implementing both is stored as
      // Parcelable. If it implements neither, the exception is thrown when arguments is read,
      // not when the action is constructed.
      if (Parcelable::class.java.isAssignableFrom(PaymentRequest::class.java)) {
        // A null paymentRequest is still written, so the "paymentRequest" key is present with a
        // null value rather than absent.
        result.putParcelable("paymentRequest", this.paymentRequest as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(PaymentRequest::class.java)) {
        result.putSerializable("paymentRequest", this.paymentRequest as Serializable?)
      } else {
        throw UnsupportedOperationException(PaymentRequest::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      if (Parcelable::class.java.isAssignableFrom(Account::class.java)) {
        // account is non-null, so it is cast to the non-null type and the "account" key always
        // holds an object.
        result.putParcelable("account", this.account as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Account::class.java)) {
        result.putSerializable("account", this.account as Serializable)
      } else {
        throw UnsupportedOperationException(Account::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // putString accepts null, so a null paymentRequestID is stored as a null entry under its
      // key.
      result.putString("paymentRequestID", this.paymentRequestID)
      result.putBoolean("removeBackStack", this.removeBackStack)
      // Because a new Bundle is built on each read, changes a caller makes to it do not reach the
      // action's own fields.
      return result
    }
  }

  /**
   * It packs the same four values under the same keys as the Old variant and differs only in its
   * action id.
   */
  data class ActionPayBillFragmentToPaymentRequestDetailsFragment(
    val paymentRequest: PaymentRequest?,
    val account: Account,
    val paymentRequestID: String?,
    val removeBackStack: Boolean
  ) : NavDirections {
    override val actionId: Int = UiResourceIds.action_payBillFragment_to_paymentRequestDetailsFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      // The test is on the declared class, not the value, so every call takes the same branch
      // whatever paymentRequest holds.
      if (Parcelable::class.java.isAssignableFrom(PaymentRequest::class.java)) {
        result.putParcelable("paymentRequest", this.paymentRequest as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(PaymentRequest::class.java)) {
        result.putSerializable("paymentRequest", this.paymentRequest as Serializable?)
      } else {
        throw UnsupportedOperationException(PaymentRequest::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      if (Parcelable::class.java.isAssignableFrom(Account::class.java)) {
        result.putParcelable("account", this.account as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Account::class.java)) {
        result.putSerializable("account", this.account as Serializable)
      } else {
        throw UnsupportedOperationException(Account::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putString("paymentRequestID", this.paymentRequestID)
      result.putBoolean("removeBackStack", this.removeBackStack)
      return result
    }
  }

  companion object {
    /**
     * The parameter paymentRequestId becomes the property paymentRequestID and is written under
     * the key "paymentRequestID".
     */
    fun actionToPaymentRequestDetailsOld(
      paymentRequest: PaymentRequest?,
      account: Account,
      paymentRequestId: String?,
      removeBackStack: Boolean,
    ): NavDirections =
        ActionPayBillFragmentToPaymentRequestDetailsFragmentOld(paymentRequest, account, paymentRequestId,
        removeBackStack)

    /**
     * It takes the same arguments as the Old factory and returns the action carrying the other id.
     */
    fun actionToPaymentRequestDetails(
      paymentRequest: PaymentRequest?,
      account: Account,
      paymentRequestId: String?,
      removeBackStack: Boolean,
    ): NavDirections =
        ActionPayBillFragmentToPaymentRequestDetailsFragment(paymentRequest, account, paymentRequestId,
        removeBackStack)
  }
}
