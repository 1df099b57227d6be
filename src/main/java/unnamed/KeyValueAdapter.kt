/*
 * Shows a list of KeyValue items in a RecyclerView as one row_key_value row each. DiffUtil works
 * out the row changes whenever a new list is passed to submitList.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.common.domain.model.KeyValue

/** Rows of a key and its value (the cheque's data on its details screen). */
class KeyValueAdapter : ListAdapter<KeyValue, KeyValueAdapter.Holder>(object : DiffUtil.ItemCallback<KeyValue>() {
    /**
     * Rows are matched by key alone. A new list with the same key but a new value rebinds that row
     * in place instead of removing it and inserting a new one.
     */
    override fun areItemsTheSame(oldItem: KeyValue, newItem: KeyValue) = oldItem.key == newItem.key

    override fun areContentsTheSame(oldItem: KeyValue, newItem: KeyValue) = oldItem == newItem
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.row_key_value, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The !! throws if row_key_value has no key or value view.
        holder.itemView.findViewById<TextView>(R.id.key)!!.text = getItem(position).key
        holder.itemView.findViewById<TextView>(R.id.value)!!.text = getItem(position).value
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
