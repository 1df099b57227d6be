/*
 * Shows KeyValue pairs as rows of the layout_barat_detail layout. submit replaces the whole list
 * and redraws every row, and each bind fills the key and value TextViews.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.common.domain.model.KeyValue

/** Rows of labelled values (the user's information a certificate is asked for). */
class InformationAdapter : RecyclerView.Adapter<InformationAdapter.ViewHolder>() {
    private var items: List<KeyValue> = emptyList()

    fun submit(list: List<KeyValue>?) {
        // A null list is shown as an empty one instead of failing.
        items = list.orEmpty()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutResources.layout_barat_detail, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The views are looked up again on every bind, and the !! throws NullPointerException if
        // the row lacks either id.
        holder.itemView.findViewById<TextView>(UiResourceIds.key)!!.text = items[position].key
        holder.itemView.findViewById<TextView>(UiResourceIds.value)!!.text = items[position].value
    }

    override fun getItemCount() = items.size

    class ViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view)
}
