/*
 * Describes the one navigation action from the cheque issuing screen to its confirm screen.
 * ActionFactory.actionToConfirm wraps a nullable chequebook item, a request body and an inquiry
 * key-value array in an action object. That object's actionId comes from ChequeIds, and its
 * arguments property builds a new Bundle on every read from the objects it holds.
 */
package ir.dradevo.kilid.cheque.chakad.chequeissuing.chequeissuingscreen

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import ir.dradevo.kilid.common.domain.model.ChakadIssueChequeRequestBody
import ir.dradevo.kilid.model.InquiryKeyValue
import ir.dradevo.kilid.common.domain.model.RequestedChequebooksResponse
import java.io.Serializable
import unnamed.ChequeIds

// Navigation actions leaving the cheque issuing screen.
abstract class ChequeIssuingFragmentDirections {
  companion object ActionFactory {
    fun actionToConfirm(chequebookItem: RequestedChequebooksResponse.RequestedChequebooksItem?, body: ChakadIssueChequeRequestBody, keyValues: Array<InquiryKeyValue>): NavDirections = ActionChequeIssuingFragmentToChequeIssuingConfirmFragment(chequebookItem, body, keyValues)
  }

  class ActionChequeIssuingFragmentToChequeIssuingConfirmFragment(
    val chequebookItem: RequestedChequebooksResponse.RequestedChequebooksItem?,
    val body: ChakadIssueChequeRequestBody,
    val keyValues: Array<InquiryKeyValue>,
  ) : NavDirections {
    override val actionId: Int = ChequeIds.action_chequeIssuingFragment_to_chequeIssuingConfirmFragment

    // Builds the argument bundle for the confirm screen.
    override val arguments: Bundle get() {
      val result = Bundle()
      // Parcelable is tested before Serializable, so a class implementing both is stored as
      // Parcelable; the test is on the declared class, so a null chequebookItem is still put under
      // its key as null.
      if (Parcelable::class.java.isAssignableFrom(RequestedChequebooksResponse.RequestedChequebooksItem::class.java)) {
        result.putParcelable("chequebookItem", this.chequebookItem as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(RequestedChequebooksResponse.RequestedChequebooksItem::class.java)) {
        result.putSerializable("chequebookItem", this.chequebookItem as Serializable?)
      } else {
        throw UnsupportedOperationException("""${RequestedChequebooksResponse.RequestedChequebooksItem::class.java.getName()} must implement Parcelable or Serializable or must be an Enum.""")
      }
      // The body is non-null, so it is cast without the nullable marker; a body class implementing
      // neither interface makes every read of arguments throw.
      if (Parcelable::class.java.isAssignableFrom(ChakadIssueChequeRequestBody::class.java)) {
        result.putParcelable("body", this.body as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ChakadIssueChequeRequestBody::class.java)) {
        result.putSerializable("body", this.body as Serializable)
      } else {
        throw UnsupportedOperationException("""${ChakadIssueChequeRequestBody::class.java.getName()} must implement Parcelable or Serializable or must be an Enum.""")
      }
      // No type test here: the array is cast to a Parcelable array and stored under keyValues.
      result.putParcelableArray("keyValues", this.keyValues as Array<Parcelable?>?)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionChequeIssuingFragmentToChequeIssuingConfirmFragment) return false
      if (this.chequebookItem != other.chequebookItem) return false
      if (this.body != other.body) return false
      if (this.keyValues != other.keyValues) return false
      return true
    }

    /**
     * Combines the three hashes by multiplying by 31, with 0 for a null item and the array hashed
     * by content; e.g. item null, body hash 2, array hash 5 gives (0*31+2)*31+5 = 67.
     */
    override fun hashCode() = ((chequebookItem?.hashCode() ?: 0) * 31 + body.hashCode()) * 31 + keyValues.contentHashCode()

    override fun toString() = """ActionChequeIssuingFragmentToChequeIssuingConfirmFragment(chequebookItem=${chequebookItem}, body=${body}, keyValues=${keyValues.contentToString()})"""
  }
}
