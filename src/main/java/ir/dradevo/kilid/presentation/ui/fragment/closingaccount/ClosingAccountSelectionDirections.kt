/*
 * Builds the navigation action that carries account-closing data from the selection screen to the
 * closing screen. The companion factory wraps five values in a private data class that implements
 * NavDirections. The navigation controller then reads its actionId and its arguments Bundle.
 * Arrays are stored as parcelable arrays and the balance as a string. The account and destination
 * objects are stored as Parcelable or Serializable, depending on what their classes implement.
 */
package ir.dradevo.kilid.presentation.ui.fragment.closingaccount

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import ir.dradevo.kilid.common.domain.model.AccountPresentation
import ir.dradevo.kilid.common.domain.model.KeyValue
import ir.dradevo.kilid.common.domain.model.ReasonKeyValue
import ir.dradevo.kilid.model.ClosingAccountOnBackPressedDestination

import java.io.Serializable

import unnamed.UiResourceIds

public class ClosingAccountSelectionDirections private constructor() {
  private data class ActionClosingAccountSelectionFragmentToClosingAccountFragment(
    public val headerInfo: Array<KeyValue>,
    public val reasons: Array<ReasonKeyValue>,
    public val balance: String,
    public val sourceAccount: AccountPresentation,
    public val destination: ClosingAccountOnBackPressedDestination
  ) : NavDirections {
    public override val actionId: Int =
        UiResourceIds.action_closingAccountSelectionFragment_to_closingAccountFragment

    /**
     * A new Bundle is built on every read, and the receiving side has to read the same five keys
     * used here.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putParcelableArray("headerInfo", this.headerInfo)
        result.putParcelableArray("reasons", this.reasons)
        result.putString("balance", this.balance)
        // The check is made on the declared class, not the instance, and Parcelable is tested
        // first, so a type implementing both is stored as Parcelable; if it implements neither,
        // the exception is thrown only when arguments is read during navigation, not when the
        // action is created.
        if (Parcelable::class.java.isAssignableFrom(AccountPresentation::class.java)) {
          result.putParcelable("sourceAccount", this.sourceAccount as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AccountPresentation::class.java)) {
          result.putSerializable("sourceAccount", this.sourceAccount as Serializable)
        } else {
          throw UnsupportedOperationException(AccountPresentation::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The same rule applies to the destination value: Parcelable first, then Serializable,
        // otherwise it throws when arguments is read.
        if (Parcelable::class.java.isAssignableFrom(ClosingAccountOnBackPressedDestination::class.java)) {
          result.putParcelable("destination", this.destination as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ClosingAccountOnBackPressedDestination::class.java)) {
          result.putSerializable("destination", this.destination as Serializable)
        } else {
          throw UnsupportedOperationException(ClosingAccountOnBackPressedDestination::class.java.name
              +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    /**
     * This is the only way to create the action, and returning the NavDirections interface keeps
     * the data class private.
     */
    public fun actionClosingAccountSelectionFragmentToClosingAccountFragment(
      headerInfo: Array<KeyValue>,
      reasons: Array<ReasonKeyValue>,
      balance: String,
      sourceAccount: AccountPresentation,
      destination: ClosingAccountOnBackPressedDestination
    ): NavDirections = ActionClosingAccountSelectionFragmentToClosingAccountFragment(headerInfo,
        reasons, balance, sourceAccount, destination)
  }
}
