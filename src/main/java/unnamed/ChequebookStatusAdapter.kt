/*
 * Shows each requested chequebook as one line of text in a RecyclerView. Assigning items replaces
 * the whole list and redraws every row.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.common.domain.model.RequestedChequebooksResponse.RequestedChequebooksItem

/** The requested chequebooks: deposit, sheet count, status and tracking code; a tap hands the row on. */
class ChequebookStatusAdapter(
    private val onClick: (Int, RequestedChequebooksItem) -> Unit
) : RecyclerView.Adapter<ChequebookStatusAdapter.Holder>() {

    var items: List<RequestedChequebooksItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById<TextView>(R.id.chequebook_status_text)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.row_chequebook_status, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // Null fields are dropped before joining, so a row with no tracking code reads like "123 -
        // 25 - APPLIED", with no empty part.
        holder.text.text = listOfNotNull(item.deposit?.number, item.sheetCount?.toString(), item.status?.name, item.trackID)
            .joinToString(" - ")
        // The position is read at tap time rather than bind time, so it stays right after rows
        // move. It is -1 (NO_POSITION) while the row is being removed.
        holder.itemView.setOnClickListener { onClick(holder.bindingAdapterPosition, item) }
    }
}
