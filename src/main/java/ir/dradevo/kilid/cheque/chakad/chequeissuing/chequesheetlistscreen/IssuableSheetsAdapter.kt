/*
 * Lists sheets with one action button per row, whose label and click type come from the last
 * submit call.
 */
package ir.dradevo.kilid.cheque.chakad.chequeissuing.chequesheetlistscreen

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.common.domain.model.ChequeSheetsResponse

/** Sheets ready to issue: each row's button does the action the list was submitted with. */
class IssuableSheetsAdapter(
    private val onClick: (ChequeSheetsResponse.Sheet, IssuableButtonType) -> Unit
) : RecyclerView.Adapter<SheetHolder>() {

    enum class IssuableButtonType(val label: Int) { ISSUING_CHEQUE(R.string.cheque_sheet_issue), MORE_DETAILS(R.string.cheque_sheet_details) }

    private var sheets: List<ChequeSheetsResponse.Sheet> = emptyList()
    /**
     * ISSUING_CHEQUE applies until the first submit.
     */
    private var buttonType = IssuableButtonType.ISSUING_CHEQUE

    fun submit(sheets: List<ChequeSheetsResponse.Sheet>, buttonType: IssuableButtonType) {
        this.sheets = sheets
        this.buttonType = buttonType
        // The list and the button type may change at once, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SheetHolder.create(parent)

    override fun getItemCount() = sheets.size

    override fun onBindViewHolder(holder: SheetHolder, position: Int) {
        val sheet = sheets[position]
        // Captured per bind, so a row reports the type it was last bound with.
        val type = buttonType
        holder.bind(sheet, type.label) { onClick(sheet, type) }
    }
}
