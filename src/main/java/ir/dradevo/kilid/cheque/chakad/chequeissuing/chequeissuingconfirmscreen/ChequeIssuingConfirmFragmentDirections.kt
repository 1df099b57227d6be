/*
 * Builds the single navigation step out of the cheque-issuing confirm screen. Its one public
 * factory wraps a chequebook item, which may be null, in a private NavDirections.
 */
package ir.dradevo.kilid.cheque.chakad.chequeissuing.chequeissuingconfirmscreen

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.common.domain.model.RequestedChequebooksResponse

class ChequeIssuingConfirmFragmentDirections private constructor() {
  /** Back to the chequebook's sheets (the issuing screens leave the back stack). */
  private data class ToSheets(val item: RequestedChequebooksResponse.RequestedChequebooksItem?) : NavDirections {
    override val actionId: Int = R.id.action_chequeIssuingConfirmFragment_to_homeFragment
    /**
     * Read anew on each access. A null item is still stored, as a null entry under "item".
     */
    override val arguments: Bundle get() = Bundle().apply { putParcelable("item", item) }
  }

  companion object {
    fun actionChequeIssuingConfirmFragmentToHomeFragment(item: RequestedChequebooksResponse.RequestedChequebooksItem?): NavDirections = ToSheets(item)
  }
}
