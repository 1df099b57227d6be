/*
 * Accumulates deposited-cheque pages into one list and shows each cheque's serial, formatted
 * amount, due date and status. addItems appends a page and announces only the inserted range;
 * clear empties the list before a fresh load.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.model.kept.DepositedCheques

/** The deposited cheques, page after page as they are loaded. */
class DepositedChequesAdapter : RecyclerView.Adapter<DepositedChequesAdapter.Holder>() {
    private val cheques = ArrayList<DepositedCheques.Cheque>()

    fun addItems(page: DepositedCheques) {
        // Taken before addAll: with 10 rows shown and a 5-cheque page, rows 10 to 14 are announced
        // as inserted.
        val start = cheques.size
        cheques.addAll(page.cheques)
        notifyItemRangeInserted(start, page.cheques.size)
    }

    fun clear() {
        cheques.clear()
        // Every row is gone, so the whole list is redrawn rather than a range.
        notifyDataSetChanged()
    }

    override fun getItemCount() = cheques.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(LayoutResources.row_deposited_cheque, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val cheque = cheques[position]
        holder.text(R.id.cheque_serial, cheque.serial)
        holder.text(R.id.cheque_amount, BankNumberUtils.formatAmount(cheque.amount.toString()))
        holder.text(R.id.cheque_date_due, cheque.date)
        holder.text(R.id.cheque_status, cheque.status)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        fun text(id: Int, value: String?) {
            // Looks the view up on every bind; !! throws if the row layout lacks the id.
            itemView.findViewById<TextView>(id)!!.text = value
        }
    }
}
