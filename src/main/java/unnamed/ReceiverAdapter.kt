/*
 * Shows cheque receivers in row_pichak_register_receiver rows. The screen replaces the whole list
 * through submitItems, and each row's delete and edit buttons hand the item and its current
 * position back to the screen's callbacks.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.domain.model.ChequeReceiverMultiStackHolder

/** A Pichak cheque's receivers, each with its name and national id, to delete or to edit. */
class ReceiverAdapter(
    private val onDelete: (ChequeReceiverMultiStackHolder, Int) -> Unit,
    private val onEdit: (ChequeReceiverMultiStackHolder, Int) -> Unit,
) : RecyclerView.Adapter<ReceiverAdapter.Holder>() {

    private var items: List<ChequeReceiverMultiStackHolder> = emptyList()

    fun submitItems(receivers: List<ChequeReceiverMultiStackHolder>) {
        // The list is copied, so later changes to the caller's list appear only after another
        // submitItems; every row is redrawn because no diff is made.
        items = ArrayList(receivers)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.row_pichak_register_receiver, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        holder.nid.text = item.nid
        // The position is read at click time, so it stays current after rows move; it is
        // NO_POSITION (-1) if the row was removed meanwhile.
        holder.delete.setOnClickListener { onDelete(item, holder.bindingAdapterPosition) }
        holder.edit.setOnClickListener { onEdit(item, holder.bindingAdapterPosition) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.requireViewById(R.id.tvReceiverName)
        val nid: TextView = view.requireViewById(R.id.tvReceiverNid)
        val delete: View = view.requireViewById(R.id.btnDeleteReceiver)
        val edit: View = view.requireViewById(R.id.btnEditReceiver)
    }
}
