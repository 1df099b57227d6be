/*
 * Lists deposits with their name and deposit id and reports the tapped deposit to the listener.
 * Both diff callbacks use full equality, so any edited field makes a deposit count as a different
 * item.
 */
package ir.dradevo.kilid.presentation.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import ir.dradevo.kilid.R
import ir.dradevo.kilid.model.kept.SejamDeposit.Deposit

class SejamDepositSelectionListAdapter(private val onItemSelected: OnItemSelectedListener) :
    ListAdapter<Deposit, SejamDepositSelectionListAdapter.ViewHolder>(
        object : DiffUtil.ItemCallback<Deposit>() {
            override fun areItemsTheSame(oldItem: Deposit, newItem: Deposit): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: Deposit, newItem: Deposit): Boolean {
                return oldItem == newItem
            }
        }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_sejam_account, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val deposit = getItem(position)
        holder.bind(deposit)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.tv_name)
        lateinit var nameTv: TextView

        @BindView(R.id.date)
        lateinit var depositIdTv: TextView

        init {
            ButterKnife.bind(this, itemView)

            // Set once per holder; the position is read at click time, so it refers to whatever
            // deposit the recycled holder shows now. Taps are ignored while the row has no known
            // position, such as when it is being removed.
            itemView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onItemSelected.onDepositSelected(getItem(adapterPosition))
                }
            }

            // A TextView must be selected for marquee scrolling to run, so long names can scroll
            // if the layout enables it.
            nameTv.isSelected = true
        }

        fun bind(deposit: Deposit) {
            nameTv.text = deposit.name
            depositIdTv.text = deposit.depositId
        }
    }


    interface OnItemSelectedListener {
        fun onDepositSelected(deposit: Deposit)
    }

}
