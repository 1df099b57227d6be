package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.common.domain.model.DepositCheque

/**
 * The rows of AccountSelectionBottomSheet: sheet counts, deposits or messages, whichever list is
 * given. A tap hands the chosen one on (the sheet count, the deposit or the message; the others null).
 */
class ChequeSelectionAdapter(
    private val sheetCounts: Array<String>?,
    private val deposits: Array<DepositCheque>?,
    private val messages: Array<String>?,
    private val listType: String,
    private val onSelect: (String?, DepositCheque?, String?) -> Unit,
) : RecyclerView.Adapter<ChequeSelectionAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById<TextView>(R.id.selection_item_text)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.row_cheque_selection, parent, false))

    override fun getItemCount() = sheetCounts?.size ?: deposits?.size ?: messages?.size ?: 0

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val sheetCount = sheetCounts?.get(position)
        val deposit = deposits?.get(position)
        val message = messages?.get(position)
        holder.text.text = sheetCount ?: deposit?.let { "${it.name} - ${it.number}" } ?: message
        holder.itemView.setOnClickListener { onSelect(sheetCount, deposit, message) }
    }
}
