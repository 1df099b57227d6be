/*
 * Builds the sheet list's two outgoing navigation steps: a sheet's details by its Sayad id, and
 * the issuing screen with the sheet and its chequebook.
 */
package ir.dradevo.kilid.cheque.chakad.chequeissuing.chequesheetlistscreen

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.common.domain.model.ChequeSheetsResponse
import ir.dradevo.kilid.common.domain.model.RequestedChequebooksResponse

class ChequeSheetListFragmentDirections private constructor() {
  private data class ToChequeDetails(val sayadID: String) : NavDirections {
    override val actionId: Int = R.id.action_chequeSheetListFragment_to_chequeSheetDetailFragment
    /**
     * The id travels under "chequeId", not under the property's name.
     */
    override val arguments: Bundle get() = Bundle().apply { putString("chequeId", sayadID) }
  }

  private data class ToChequeIssue(
    val sheet: ChequeSheetsResponse.Sheet,
    val item: RequestedChequebooksResponse.RequestedChequebooksItem?,
  ) : NavDirections {
    override val actionId: Int = R.id.action_chequeSheetListFragment_to_chequeIssuingFragment
    /**
     * Rebuilt on each read of arguments.
     */
    override val arguments: Bundle get() = Bundle().apply {
      // These keys match ChequeIssuingFragmentArgs.fromBundle: a missing sheet fails there, while
      // a null item does not.
      putParcelable("sheet", sheet)
      putParcelable("item", item)
    }
  }

  companion object {
    fun toChequeDetails(sayadID: String): NavDirections = ToChequeDetails(sayadID)

    fun toChequeIssue(
      sheet: ChequeSheetsResponse.Sheet,
      item: RequestedChequebooksResponse.RequestedChequebooksItem?,
    ): NavDirections = ToChequeIssue(sheet, item)
  }
}
