/*
 * Lists sheets through the SheetHolder rows it shares with IssuableSheetsAdapter, and each row
 * gets one button whose label and click type come from the last submit. SheetHolder shows the
 * Sayad id and resets the button on each bind.
 */
package ir.dradevo.kilid.cheque.chakad.chequeissuing.chequesheetlistscreen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.common.domain.model.ChequeSheetsResponse

/** Sheets already issued: each row's button does the action the list was submitted with. */
class IssuedSheetsAdapter(
    private val onClick: (ChequeSheetsResponse.Sheet, IssuedButtonType) -> Unit
) : RecyclerView.Adapter<SheetHolder>() {

    /**
     * Same labels as IssuableSheetsAdapter's enum, but a separate type, so the two adapters'
     * callbacks cannot be mixed.
     */
    enum class IssuedButtonType(val label: Int) { ISSUING_CHEQUE(R.string.cheque_sheet_issue), MORE_DETAILS(R.string.cheque_sheet_details) }

    private var sheets: List<ChequeSheetsResponse.Sheet> = emptyList()
    /**
     * MORE_DETAILS applies until the first submit.
     */
    private var buttonType = IssuedButtonType.MORE_DETAILS

    fun submit(sheets: List<ChequeSheetsResponse.Sheet>, buttonType: IssuedButtonType) {
        this.sheets = sheets
        this.buttonType = buttonType
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SheetHolder.create(parent)

    override fun getItemCount() = sheets.size

    override fun onBindViewHolder(holder: SheetHolder, position: Int) {
        val sheet = sheets[position]
        val type = buttonType
        holder.bind(sheet, type.label) { onClick(sheet, type) }
    }
}

/** A sheet's row: its Sayad id and one action button. */
class SheetHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The !! makes a row layout without these ids fail when the holder is created, not when it is
     * bound.
     */
    private val sayadId = view.findViewById<TextView>(R.id.sheet_sayad_id)!!
    private val action = view.findViewById<Button>(R.id.sheet_action)!!

    fun bind(sheet: ChequeSheetsResponse.Sheet, label: Int, onClick: () -> Unit) {
        sayadId.text = sheet.sayadID
        action.setText(label)
        // Replaced on each bind, so a recycled row calls back for its current sheet only.
        action.setOnClickListener { onClick() }
    }

    companion object {
        /**
         * attachToParent is false because the RecyclerView adds the row itself.
         */
        fun create(parent: ViewGroup) =
            SheetHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_cheque_sheet, parent, false))
    }
}
