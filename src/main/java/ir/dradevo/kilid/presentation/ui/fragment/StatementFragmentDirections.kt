/*
 * Builds the navigation action from the statement screen to a more-details bottom sheet that
 * carries one transaction and its currency string. The companion factory creates the data class.
 * The NavController then reads its actionId and the arguments Bundle, which is rebuilt on each
 * read.
 */
package ir.dradevo.kilid.presentation.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import ir.dradevo.kilid.model.Transaction
import java.io.Serializable
import unnamed.UiResourceIds
import androidx.navigation.NavDirections

abstract class StatementFragmentDirections private constructor() {
  data class ActionStatementFragmentToMoreDetailsBottomSheet(
    val transaction: Transaction,
    val currency: String
  ) : NavDirections {
    override val actionId: Int = UiResourceIds.action_statementFragment_to_moreDetailsBottomSheet

    /**
     * The casts run only after the matching isAssignableFrom check, so the warning is suppressed.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      // Transaction is stored as Parcelable if it implements it, otherwise as Serializable. If it
      // implements neither, reading arguments throws UnsupportedOperationException.
      if (Parcelable::class.java.isAssignableFrom(Transaction::class.java)) {
        result.putParcelable("transaction", this.transaction as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Transaction::class.java)) {
        result.putSerializable("transaction", this.transaction as Serializable)
      } else {
        throw UnsupportedOperationException(Transaction::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // currency is non-null, so the "currency" key always holds a string.
      result.putString("currency", this.currency)
      return result
    }
  }

  companion object {
    fun actionToMoreDetailsBottomSheet(transaction: Transaction, currency: String):
        NavDirections = ActionStatementFragmentToMoreDetailsBottomSheet(transaction, currency)
  }
}
