/*
 * Shows a destination's transfer types as checkable buttons, with the checked state taken from the
 * shared State instead of the rows. A click stores the type's code in State, rebinds every row so
 * the check follows the code, then tells the Callback.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import ir.dradevo.kilid.common.domain.model.TransferType
import ir.dradevo.kilid.common.domain.model.TransferTypeCode

/** The transfer types of a destination, one button each; the chosen one is checked. */
class TransferTypeAdapter(private val callback: Callback, private val state: State) :
    ListAdapter<TransferType, TransferTypeAdapter.Holder>(Diff) {

    interface Callback {
        fun onTransferTypeSelected(transferType: TransferType)
    }

    /** The chosen type, kept by the view model so that it outlives the screen's views. */
    class State {
        var selected: TransferTypeCode? = null
    }

    class Holder(val button: MaterialButton) : RecyclerView.ViewHolder(button)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.row_transfer_type, parent, false) as MaterialButton)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val type = getItem(position)
        holder.button.text = type.code?.let { holder.button.context.getString(it.textResId) }
        /**
         * A type with a null code shows checked while nothing is selected, since null equals null.
         */
        holder.button.isChecked = type.code == state.selected
        holder.button.setOnClickListener {
            state.selected = type.code
            // The previously checked row is not tracked, so every row is rebound to uncheck it.
            notifyDataSetChanged()
            callback.onTransferTypeSelected(type)
        }
    }

    private object Diff : DiffUtil.ItemCallback<TransferType>() {
        /**
         * Items are matched by code alone, so a type whose other fields change is updated in
         * place.
         */
        override fun areItemsTheSame(oldItem: TransferType, newItem: TransferType) = oldItem.code == newItem.code
        override fun areContentsTheSame(oldItem: TransferType, newItem: TransferType) = oldItem == newItem
    }
}
