/*
 * Lists deposits by name and deposit id and reports the tapped deposit to a listener. Each holder
 * attaches its click listener once, when it is created. At tap time the listener looks up the item
 * at the holder's current adapter position, so it stays correct after recycling. bind only sets
 * the two texts. List diffs treat two deposits as both the same item and the same content only
 * when they are equal.
 */
package ir.dradevo.kilid.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import ir.dradevo.kilid.R
import unnamed.Deposit
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.DiffUtil

class SejamDepositSelectionListAdapter(private val onItemSelected: DepositSelectionListener) : ListAdapter<Deposit, SejamDepositSelectionListAdapter.ViewHolder>(SejamDepositSelectionListDiff) {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.textViewDepositNumber)
        lateinit var depositIdTv: TextView

        @BindView(R.id.textViewDepositName)
        lateinit var nameTv: TextView

        init {
            ButterKnife.bind(this, itemView)

            itemView.setOnClickListener {
                // While a holder has no position, for example during a removal animation, a tap is
                // ignored instead of calling getItem with NO_POSITION.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onItemSelected.onDepositSelected(getItem(adapterPosition))
                }
            }

            // A TextView only runs a marquee while it is selected, which matters if the layout
            // sets marquee ellipsizing.
            nameTv.isSelected = true
        }

        fun bind(deposit: Deposit) {
            nameTv.text = deposit.getName()
            depositIdTv.text = deposit.getDepositId()
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_deposit, parent, false)
        return ViewHolder(view)
    }

    interface DepositSelectionListener {
        fun onDepositSelected(deposit: Deposit)
    }
}

/**
 * Both checks use Deposit equality, so a deposit whose equals result changes is handled as one
 * item removed and another inserted, not as an in-place update.
 */
private object SejamDepositSelectionListDiff : DiffUtil.ItemCallback<Deposit>() {
    override fun areContentsTheSame(oldItem: Deposit, newItem: Deposit): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: Deposit, newItem: Deposit): Boolean {
        return oldItem == newItem
    }
}
