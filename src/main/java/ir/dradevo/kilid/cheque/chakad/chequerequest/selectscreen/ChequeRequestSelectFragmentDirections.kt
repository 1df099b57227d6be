/*
 * Builds the step from the cheque request selection to its confirm screen, carrying the amount
 * text and an optional deposit cheque.
 */
package ir.dradevo.kilid.cheque.chakad.chequerequest.selectscreen

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.common.domain.model.DepositCheque

class ChequeRequestSelectFragmentDirections private constructor() {
  private data class Create(val amount: String, val cheque: DepositCheque?) : NavDirections {
    override val actionId: Int = R.id.action_chequeRequestFragment_to_chequeRequestConfirmFragment

    override val arguments: Bundle get() = Bundle().apply {
      putString("amount", amount)
      // A null cheque is stored as a null entry, and the amount goes on as unparsed text.
      putParcelable("cheque", cheque)
    }
  }

  companion object {
    fun create(amount: String, cheque: DepositCheque?): NavDirections = Create(amount, cheque)
  }
}
