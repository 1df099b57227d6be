/*
 * Lists cheque statuses as check boxes. In chip mode they are read-only and show no box. Otherwise
 * each toggle writes isChecked straight into the status object and reports that status to onClick.
 * The items can be swapped with setItems, which redraws the whole list.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.cheque.chakad.cartable.model.CartableChequeStatus

/**
 * The cartable's statuses: as chips (isChip, the filters in force) or as check boxes that mark
 * each status checked or not (the filter sheet), telling onClick.
 */
class CartableFilterAdapter(
    private val context: Context,
    private var items: List<CartableChequeStatus>,
    private val isChip: Boolean,
    private val onClick: (CartableChequeStatus) -> Unit,
) : RecyclerView.Adapter<CartableFilterAdapter.Holder>() {

    fun setItems(items: List<CartableChequeStatus>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.row_cartable_filter, parent, false) as CheckBox)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val status = items[position]
        // The old listener is removed first; otherwise setting isChecked on a recycled box would
        // fire the listener left from its previous status.
        holder.box.setOnCheckedChangeListener(null)
        holder.box.setText(status.title)
        holder.box.isChecked = status.isChecked
        // A chip only displays its status: with no box drawable and no clicks, it cannot change
        // isChecked.
        if (isChip) {
            holder.box.buttonDrawable = null
            holder.box.isClickable = false
        } else {
            // This changes the shared status object itself, so the caller's list sees the new
            // value before onClick runs.
            holder.box.setOnCheckedChangeListener { _, checked ->
                status.isChecked = checked
                onClick(status)
            }
        }
    }

    class Holder(val box: CheckBox) : RecyclerView.ViewHolder(box)
}
