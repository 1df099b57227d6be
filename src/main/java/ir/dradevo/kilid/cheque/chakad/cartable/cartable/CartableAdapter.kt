/*
 * Keeps two lists: items holds the cheques last given by setItems, and shown holds the ones on
 * screen. Every count, bind and click goes through shown. setItems and filter both end in show,
 * which reports emptiness, and then redraw the whole list. A filter always works on items rather
 * than on shown, so each query starts again from every cheque.
 */
package ir.dradevo.kilid.cheque.chakad.cartable.cartable

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.cheque.R
import unnamed.CartableCheque

/**
 * The cartable's cheques: a row opens its operations, its inquiry button the plain inquiry. filter
 * keeps the cheques whose Sayad id, amount, due date (without slashes) or description hold the
 * words; onEmpty hears whether the list shown is empty.
 */
class CartableAdapter(
    private val context: Context,
    private val onClick: (CartableCheque) -> Unit,
    private val onInquiry: (CartableCheque) -> Unit,
    private val onEmpty: (Boolean) -> Unit,
) : RecyclerView.Adapter<CartableAdapter.Holder>() {

    private var items: List<CartableCheque> = emptyList()
    private var shown: List<CartableCheque> = emptyList()

    /**
     * Shows the whole new list, so a query typed before is not applied again until filter runs.
     */
    fun setItems(items: List<CartableCheque>) {
        this.items = items
        show(items)
        notifyDataSetChanged()
    }

    fun filter(query: String) {
        // The match is case-sensitive and uses the raw text. A due date "1403/01/01" is searched
        // as "14030101", so "140301" finds it. An empty query keeps every cheque with at least one
        // of the four fields set, and a cheque with all four null is never kept.
        show(items.filter { cheque ->
            listOfNotNull(cheque.sayadId, cheque.amount, cheque.dueDate?.replace("/", ""), cheque.description).any { it.contains(query) }
        })
        notifyDataSetChanged()
    }

    private fun show(list: List<CartableCheque>) {
        shown = list
        onEmpty(list.isEmpty())
    }

    override fun getItemCount() = shown.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.row_chakad_cartable, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(shown[position])

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        private val sayadId = view.findViewById<TextView>(R.id.cartable_sayad_id)!!
        private val amount = view.findViewById<TextView>(R.id.cartable_amount)!!
        private val dueDate = view.findViewById<TextView>(R.id.cartable_due_date)!!
        private val status = view.findViewById<TextView>(R.id.cartable_status)!!
        private val inquiry = view.findViewById<View>(R.id.cartable_inquiry)!!

        // Listeners are set again on each bind because a holder is reused for other rows.
        fun bind(cheque: CartableCheque) {
            sayadId.text = cheque.sayadId
            amount.text = cheque.amount
            dueDate.text = cheque.dueDate
            status.setText(cheque.status.title)
            itemView.setOnClickListener { onClick(cheque) }
            inquiry.setOnClickListener { onInquiry(cheque) }
        }
    }
}
