/*
 * Lists a chequebook's cheques, one row per cheque showing its number and status. The owning
 * screen feeds rows through setItems. Row taps are reported, without the row's position, to the
 * optional Callback when clickable is true.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A chequebook's cheques, each with its number and status. A tap anywhere in the list is the
 * chequebook's (callback), when one is given.
 */
class ChequeNestedAdapter(private val clickable: Boolean, private val callback: Callback?) :
    RecyclerView.Adapter<ChequeNestedAdapter.Holder>() {

    interface Callback {
        fun onClick()
    }

    /**
     * setItems copies the given rows into this list, so later changes to the caller's list do not
     * reach the adapter.
     */
    private val cheques = ArrayList<Cheque>()

    fun setItems(items: List<Cheque>) {
        cheques.clear()
        cheques.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = cheques.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(LayoutResources.row_cheque_status, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The row layout must contain both ids, or the !! throws.
        holder.itemView.findViewById<TextView>(R.id.cheque_number)!!.text = cheques[position].number.toString()
        holder.itemView.findViewById<TextView>(R.id.cheque_status)!!.text = cheques[position].status
        // The listener ignores position, so every row reports the same onClick. With a null
        // callback, a tap does nothing.
        if (clickable) holder.itemView.setOnClickListener { callback?.onClick() }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
