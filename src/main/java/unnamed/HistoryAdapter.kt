/*
 * Adapts a list of HistoryItem to row_history rows, copying each item's name, date and comment
 * into three TextViews found once per holder.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.R

/** The rows of a history (HistoryFragment): name, date and comment of each entry. */
class HistoryAdapter(private var items: List<HistoryItem>) : RecyclerView.Adapter<HistoryAdapter.Holder>() {

    fun setItems(items: List<HistoryItem>) {
        // Only swaps the list reference and makes no notify call, so rows on screen change when
        // the adapter is next notified or rebound.
        this.items = items
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.row_history, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        holder.date.text = item.date
        holder.comment.text = item.comment
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! turns a row layout missing one of these ids into a NullPointerException when the
         * holder is created.
         */
        val name: TextView = view.findViewById<TextView>(R.id.name)!!
        val date: TextView = view.findViewById<TextView>(R.id.date)!!
        val comment: TextView = view.findViewById<TextView>(R.id.comment)!!
    }
}
