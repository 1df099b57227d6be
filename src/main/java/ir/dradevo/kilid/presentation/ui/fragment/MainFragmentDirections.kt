/*
 * Maps each navigation action that leaves the main fragment to an object the navigation library
 * can run, pairing a fixed action id from UiResourceIds with a Bundle of typed arguments. Each
 * nested data class stores its arguments as properties and rebuilds the Bundle whenever its
 * arguments getter is read. Object-valued arguments go into the Bundle as a Parcelable or a
 * Serializable, depending on the declared type. The companion object is the usual entry point: its
 * factories return the plain NavDirections interface, so callers never name the nested classes.
 */
package ir.dradevo.kilid.presentation.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.AccountPresentation
import ir.dradevo.kilid.common.domain.model.KeyValue
import ir.dradevo.kilid.common.domain.model.Loan
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.ReasonKeyValue
import ir.dradevo.kilid.model.ClosingAccountOnBackPressedDestination
import ir.dradevo.kilid.model.kept.SejamDeposit
import unnamed.PaymentRequestNavigation
import unnamed.UiResourceIds
import java.io.Serializable

/**
 * Never instantiated itself; it is a namespace for the action classes and the companion factories.
 */
public abstract class MainFragmentDirections {
  /**
   * Carries an account and a page index to the cartable container destination; the companion
   * builds it through toCartableContainerOld.
   */
  public data class ActionMainFragmentToCartableContainerFragmentOld(
    public val account: Account,
    public val page: Int,
  ) : NavDirections {
    /**
     * Fixed per class, so two instances with different arguments still trigger the same navigation
     * action.
     */
    public override val actionId: Int =
        UiResourceIds.action_mainFragment_to_cartableContainerFragmentOld

    /**
     * A custom getter, so every read builds a new Bundle from the current property values instead
     * of returning a cached one.
     */
    public override val arguments: Bundle
      get() {
        // The key strings used below must match the argument names the destination reads, or the
        // destination will not find the value.
        val result = Bundle()
        // The int is stored as is, with no range check: page = 2 puts 2 under "page" even if the
        // destination has fewer pages.
        result.putInt("page", this.page)
        // The check is on the declared class Account, not on the runtime object. Parcelable is
        // tried first, so a type implementing both interfaces is always stored as a Parcelable.
        if (Parcelable::class.java.isAssignableFrom(Account::class.java)) {
          result.putParcelable("account", this.account as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Account::class.java)) {
          result.putSerializable("account", this.account as Serializable)
        } else {
          // Thrown when arguments is read, not when the action object is built. Java enums
          // implement Serializable, so they reach the branch above and never get here.
          throw UnsupportedOperationException(Account::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Because two properties are arrays, the data-class equals and hashCode compare them by
   * reference. Two instances holding arrays with equal contents are therefore not equal.
   */
  public data class ActionMainFragmentToClosingAccountFragment(
    public val headerInfo: Array<KeyValue>,
    public val reasons: Array<ReasonKeyValue>,
    public val balance: String,
    public val sourceAccount: AccountPresentation,
    public val destination: ClosingAccountOnBackPressedDestination,
  ) : NavDirections {
    public override val actionId: Int =
        UiResourceIds.action_mainFragment_to_closingAccountFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Both arrays are passed to putParcelableArray, so this compiles only if KeyValue and
        // ReasonKeyValue are Parcelable. No runtime type check is needed for them, unlike the
        // single objects below.
        result.putParcelableArray("headerInfo", this.headerInfo)
        result.putParcelableArray("reasons", this.reasons)
        result.putString("balance", this.balance)
        // Each object argument gets its own check-and-throw block, so a failure on destination
        // throws even after sourceAccount has been added.
        if (Parcelable::class.java.isAssignableFrom(AccountPresentation::class.java)) {
          result.putParcelable("sourceAccount", this.sourceAccount as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AccountPresentation::class.java)) {
          result.putSerializable("sourceAccount", this.sourceAccount as Serializable)
        } else {
          throw UnsupportedOperationException(AccountPresentation::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // An enum type here would take the Serializable branch.
        if (Parcelable::class.java.isAssignableFrom(ClosingAccountOnBackPressedDestination::class.java)) {
          result.putParcelable("destination", this.destination as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ClosingAccountOnBackPressedDestination::class.java)) {
          result.putSerializable("destination", this.destination as Serializable)
        } else {
          throw UnsupportedOperationException(ClosingAccountOnBackPressedDestination::class.java.name
              + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * paymentRequest is nullable and account is not, so only the first may arrive at the destination
   * as a null value.
   */
  public data class ActionMainFragmentToCreatePaymentRequestFragment(
    public val paymentRequest: PaymentRequest?,
    public val account: Account,
    public val isEditMode: Boolean,
  ) : NavDirections {
    public override val actionId: Int =
        UiResourceIds.action_mainFragment_to_createPaymentRequestFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Casting null to Parcelable? succeeds, so a null paymentRequest is stored as a null entry
        // under "paymentRequest". The key is still present in the Bundle.
        if (Parcelable::class.java.isAssignableFrom(PaymentRequest::class.java)) {
          result.putParcelable("paymentRequest", this.paymentRequest as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(PaymentRequest::class.java)) {
          result.putSerializable("paymentRequest", this.paymentRequest as Serializable?)
        } else {
          throw UnsupportedOperationException(PaymentRequest::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Runs after paymentRequest has been handled, so a type problem with PaymentRequest throws
        // before Account is checked.
        if (Parcelable::class.java.isAssignableFrom(Account::class.java)) {
          result.putParcelable("account", this.account as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Account::class.java)) {
          result.putSerializable("account", this.account as Serializable)
        } else {
          throw UnsupportedOperationException(Account::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Added last. The Bundle is keyed, so the order of insertion does not matter to the
        // reader.
        result.putBoolean("isEditMode", this.isEditMode)
        return result
      }
  }

  /**
   * number is required, while loan may be null and then goes in as a null value through the same
   * nullable cast.
   */
  public data class ActionMainFragmentToLoanInquiryFragment(
    public val number: String,
    public val loan: Loan?,
  ) : NavDirections {
    public override val actionId: Int = UiResourceIds.action_mainFragment_to_loanInquiryFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("number", this.number)
        // Same Parcelable-then-Serializable choice as the other actions, applied to the declared
        // Loan class.
        if (Parcelable::class.java.isAssignableFrom(Loan::class.java)) {
          result.putParcelable("loan", this.loan as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Loan::class.java)) {
          result.putSerializable("loan", this.loan as Serializable?)
        } else {
          throw UnsupportedOperationException(Loan::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Carries only the account. The same Account branch logic is repeated in each action that takes
   * one.
   */
  public data class ActionMainFragmentToPayBillFragment(
    public val account: Account,
  ) : NavDirections {
    public override val actionId: Int = UiResourceIds.action_mainFragment_to_payBillFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Account::class.java)) {
          result.putParcelable("account", this.account as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Account::class.java)) {
          result.putSerializable("account", this.account as Serializable)
        } else {
          throw UnsupportedOperationException(Account::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Same shape as the cartable action, with a different action id. Only actionId tells the two
   * apart once they are built.
   */
  public data class ActionMainFragmentToPaymentRequestContainerFragment(
    public val account: Account,
    public val page: Int,
  ) : NavDirections {
    public override val actionId: Int =
        UiResourceIds.action_mainFragment_to_paymentRequestContainerFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Same unchecked page value as the cartable action.
        result.putInt("page", this.page)
        if (Parcelable::class.java.isAssignableFrom(Account::class.java)) {
          result.putParcelable("account", this.account as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Account::class.java)) {
          result.putSerializable("account", this.account as Serializable)
        } else {
          throw UnsupportedOperationException(Account::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Both arguments are nullable. A null sourceDeposit goes in through putString as a null value
   * under its key.
   */
  public data class ActionMainFragmentToPaymentRequestDestinationInfoFragment(
    public val sourceDeposit: String?,
    public val paymentRequest: PaymentRequest?,
  ) : NavDirections {
    public override val actionId: Int =
        UiResourceIds.action_mainFragment_to_paymentRequestDestinationInfoFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Unlike paymentRequest, the String needs no type check, because Bundle stores strings
        // directly.
        result.putString("sourceDeposit", this.sourceDeposit)
        if (Parcelable::class.java.isAssignableFrom(PaymentRequest::class.java)) {
          result.putParcelable("paymentRequest", this.paymentRequest as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(PaymentRequest::class.java)) {
          result.putSerializable("paymentRequest", this.paymentRequest as Serializable?)
        } else {
          throw UnsupportedOperationException(PaymentRequest::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * SejamDeposit is the only argument and is required, so the Bundle always has exactly one entry
   * or the getter throws.
   */
  public data class ActionMainFragmentToSejamFragment(
    public val sejamDeposit: SejamDeposit,
  ) : NavDirections {
    public override val actionId: Int = UiResourceIds.action_mainFragment_to_sejamFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(SejamDeposit::class.java)) {
          result.putParcelable("sejamDeposit", this.sejamDeposit as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SejamDeposit::class.java)) {
          result.putSerializable("sejamDeposit", this.sejamDeposit as Serializable)
        } else {
          throw UnsupportedOperationException(SejamDeposit::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Both values are plain non-null strings, so this getter has no type check and cannot throw the
   * unsupported-type exception.
   */
  public data class ActionMainFragmentToSejamWebFragment(
    public val url: String,
    public val `body`: String,
  ) : NavDirections {
    public override val actionId: Int = UiResourceIds.action_mainFragment_to_sejamWebFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("url", this.url)
        // The backticked property name is read here as a normal identifier. The Bundle key is
        // "body".
        result.putString("body", this.body)
        return result
      }
  }

  /**
   * Same single-account shape as the pay-bill action, differing only in actionId.
   */
  public data class ActionMainFragmentToStatementFragment(
    public val account: Account,
  ) : NavDirections {
    public override val actionId: Int = UiResourceIds.action_mainFragment_to_statementFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Account::class.java)) {
          result.putParcelable("account", this.account as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Account::class.java)) {
          result.putSerializable("account", this.account as Serializable)
        } else {
          throw UnsupportedOperationException(Account::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Each factory wraps its parameters unchanged in the matching action; none of them validates or
   * copies the arguments.
   */
  public companion object {
    public fun toCartableContainerOld(account: Account, page: Int): NavDirections =
        ActionMainFragmentToCartableContainerFragmentOld(account, page)

    public fun toSejam(sejamDeposit: SejamDeposit): NavDirections =
        ActionMainFragmentToSejamFragment(sejamDeposit)

    public fun toSejamWeb(url: String, `body`: String): NavDirections =
        ActionMainFragmentToSejamWebFragment(url, body)

    public fun toLoanInquiry(number: String, loan: Loan?): NavDirections =
        ActionMainFragmentToLoanInquiryFragment(number, loan)

    public fun toStatement(account: Account): NavDirections =
        ActionMainFragmentToStatementFragment(account)

    public fun toPaymentRequestContainer(account: Account, page: Int): NavDirections =
        ActionMainFragmentToPaymentRequestContainerFragment(account, page)

    public fun toCreatePaymentRequest(
      paymentRequest: PaymentRequest?,
      account: Account,
      isEditMode: Boolean,
    ): NavDirections =
        ActionMainFragmentToCreatePaymentRequestFragment(paymentRequest, account, isEditMode)

    public fun toPayBill(account: Account): NavDirections =
        ActionMainFragmentToPayBillFragment(account)

    /**
     * ActionOnlyNavDirections carries only an action id. The destination receives no arguments
     * from this call.
     */
    public fun toDashBoardTabHolder(): NavDirections =
        ActionOnlyNavDirections(UiResourceIds.action_mainFragment_to_dashBoardTabHolderFragment)

    public fun toRequestVideoCallDialog(): NavDirections =
        ActionOnlyNavDirections(UiResourceIds.action_mainFragment_to_requestVideoCallDialog)

    /**
     * Parameter order matches the constructor: sourceDeposit first, then paymentRequest.
     */
    public fun toPaymentRequestDestinationInfo(sourceDeposit: String?,
        paymentRequest: PaymentRequest?): NavDirections =
        ActionMainFragmentToPaymentRequestDestinationInfoFragment(sourceDeposit, paymentRequest)

    /**
     * Builds nothing itself and returns whatever PaymentRequestNavigation.toPaymentRequest
     * produces. sourceNumber is passed straight through, though no action class in this object
     * takes that parameter.
     */
    public fun toPaymentRequest(
      paymentRequest: PaymentRequest?,
      account: Account,
      sourceNumber: String?,
      isEditMode: Boolean,
    ): NavDirections =
        PaymentRequestNavigation.toPaymentRequest(paymentRequest, account, sourceNumber, isEditMode)

    /**
     * The caller's arrays are passed in directly, so a later change to their contents shows up the
     * next time arguments is read.
     */
    public fun toClosingAccount(
      headerInfo: Array<KeyValue>,
      reasons: Array<ReasonKeyValue>,
      balance: String,
      sourceAccount: AccountPresentation,
      destination: ClosingAccountOnBackPressedDestination,
    ): NavDirections = ActionMainFragmentToClosingAccountFragment(headerInfo, reasons, balance,
        sourceAccount, destination)

    /**
     * This and the factories below are argument-free, so these destinations get only the action
     * id.
     */
    public fun toIbanInquiryTabHolder(): NavDirections =
        ActionOnlyNavDirections(UiResourceIds.action_mainFragment_to_ibanInquiryTabHolder)

    public fun toBaratTabHolder(): NavDirections =
        ActionOnlyNavDirections(UiResourceIds.action_mainFragment_to_baratTabHolderFragment)

    /**
     * As with the other ActionOnlyNavDirections factories, a fresh object is returned on every
     * call.
     */
    public fun toSayyadInquiry(): NavDirections =
        ActionOnlyNavDirections(UiResourceIds.action_mainFragment_to_sayyadInquiryFragment)
  }
}
