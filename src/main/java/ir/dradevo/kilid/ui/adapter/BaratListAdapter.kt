/*
 * Displays Barat records in a RecyclerView, one row_barat row per item, and reports row taps to
 * the listener passed to the constructor. ListAdapter compares each submitted list with the diff
 * callback below. Each ViewHolder binds its views once through ButterKnife, then fills them for
 * every position in bind.
 */
package ir.dradevo.kilid.ui.adapter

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
import unnamed.Barat

class BaratListAdapter(private val onItemClickListener: OnItemClickListener) : ListAdapter<Barat, BaratListAdapter.ViewHolder>(
    object : DiffUtil.ItemCallback<Barat>() {
        override fun areContentsTheSame(oldItem: Barat, newItem: Barat): Boolean = oldItem == newItem

        /**
         * Rows with the same id count as the same item, so a changed record is moved or updated
         * rather than removed and re-inserted. areContentsTheSame then uses ==, so Barat's equals
         * decides whether the row is rebound.
         */
        override fun areItemsTheSame(oldItem: Barat, newItem: Barat): Boolean = oldItem.id == newItem.id
    }
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.row_barat,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView) {
        @BindView(R.id.tv_business)
        lateinit var businessTv: TextView

        @BindView(R.id.tv_businessType)
        lateinit var businessTypeTv: TextView

        @BindView(R.id.tv_amount)
        lateinit var amountTextView: TextView

        @BindView(R.id.tv_status)
        lateinit var badgeTv: TextView

        init {
            ButterKnife.bind(this, itemView)
            // The listener is set once per holder and looks up the item only when the row is
            // clicked, because the holder is reused for other positions. It ignores taps while
            // adapterPosition is NO_POSITION.
            itemView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) onItemClickListener.onBaratSelected(getItem(adapterPosition))
            }
        }

        fun bind(barat: Barat) {
            businessTv.text = barat.business
            businessTypeTv.text = barat.businessType
            amountTextView.text = barat.amount
            // Both branches set the text and the background, so a recycled holder never keeps the
            // previous row's badge.
            if (barat.isBlueBadge) {
                badgeTv.setText(R.string.blueBadge)
                badgeTv.setBackgroundResource(R.drawable.bg_radius_blue4)
            } else {
                badgeTv.setText(R.string.greenBadge)
                badgeTv.setBackgroundResource(R.drawable.bg_radius_blue4)
            }
        }
    }

    interface OnItemClickListener {
        fun onBaratSelected(barat: Barat)
    }
}
