/*
 * Shows a confirmation's details as title-and-value rows. setItems replaces the whole list and
 * redraws every row, as no per-row changes are worked out.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.presentation.model.OpenDepositValidationPresentationModel.Detail

/** The details of a request to confirm: a title and its value a row. */
class DetailsAdapter : RecyclerView.Adapter<DetailsAdapter.Holder>() {
    /**
     * Empty until setItems is called, so the list starts with no rows.
     */
    private var details: List<Detail> = emptyList()

    fun setItems(details: List<Detail>?) {
        // A null list clears the rows instead of failing, leaving getItemCount at 0.
        this.details = details.orEmpty()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = details.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.row_detail, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.key.text = details[position].key
        holder.value.text = details[position].value
    }

    class Holder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views are found once per holder; !! throws at creation if row_detail lacks either
         * id.
         */
        val key: TextView = view.findViewById<TextView>(R.id.detail_key)!!
        val value: TextView = view.findViewById<TextView>(R.id.detail_value)!!
    }
}
