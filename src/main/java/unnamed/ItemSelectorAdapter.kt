/*
 * Lists Parcelable items as single-line text rows. setItems replaces the list and redraws all
 * rows, and a tap on a row hands that row's item to the listener.
 */
package unnamed

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The rows of the item pickers: each item as its text; a tap selects it. */
class ItemSelectorAdapter<T : Parcelable>(private val listener: OnItemSelectedListener<T>) :
    RecyclerView.Adapter<ItemSelectorAdapter<T>.Holder>() {

    interface OnItemSelectedListener<T> {
        fun onItemSelected(item: T)
    }

    private var items: List<T> = emptyList()

    fun setItems(items: List<T>) {
        this.items = items
        notifyDataSetChanged()
    }

    /** Shows these items, then runs onShown. */
    fun submitItems(items: List<T>, onShown: () -> Unit = {}) {
        setItems(items)
        onShown()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.row_item_selector, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // The row text is whatever toString returns, so item classes need a readable toString.
        holder.text.text = item.toString()
        // The listener captures the item bound at this position; rebinding the holder replaces it,
        // so a recycled row reports its new item.
        holder.itemView.setOnClickListener { listener.onItemSelected(item) }
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById<TextView>(android.R.id.text1)!!
    }
}
