/*
 * Shows InquiryKeyValue pairs as single-TextView rows. setItems swaps in the whole list and
 * redraws every row.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.model.InquiryKeyValue

/** The rows of the cheque under review, each "key: value". */
class ChequeIssuingAdapter : RecyclerView.Adapter<ChequeIssuingAdapter.Holder>() {
    private var items: List<InquiryKeyValue> = emptyList()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setItems(items: List<InquiryKeyValue>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * The row layout's root must be a TextView, or this cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.row_chequebook_status, parent, false) as TextView)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A pair with key "Amount" and value "1000" shows as "Amount: 1000".
        holder.text.text = "${items[position].key}: ${items[position].value}"
    }
}
