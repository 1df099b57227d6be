/*
 * Shows a list of Barat items in a RecyclerView, with one row_barat row per item. The ListAdapter
 * base diffs each submitted list: rows are matched by id, and a matched row is rebound only when
 * its item is no longer equal. Each ViewHolder binds its TextViews once, when it is created. It
 * then fills them from the Barat at its position and reports row clicks to the BaratClickListener
 * passed to the adapter.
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

import ir.dradevo.kilid.model.Barat

class BaratListAdapter(private val itemClickListener: BaratClickListener) : ListAdapter<Barat, BaratListAdapter.ViewHolder>(object : DiffUtil.ItemCallback<Barat>() {

    // Same content
    override fun areContentsTheSame(oldItem: Barat, newItem: Barat): Boolean {

        return oldItem == newItem
    }

    // Same item, compared by id
    override fun areItemsTheSame(oldItem: Barat, newItem: Barat): Boolean {

        return oldItem.id == newItem.id
    }
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Passing parent with attachToRoot false gives the row the parent's layout params, while
        // RecyclerView attaches the row itself.
        val view = inflater.inflate(R.layout.row_barat, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView) {
        @BindView(R.id.business_tv)
        @JvmField
        var businessTv: TextView? = null

        @BindView(R.id.business_type_tv)
        @JvmField
        var businessTypeTv: TextView? = null

        @BindView(R.id.badge_tv)
        @JvmField
        var badgeTv: TextView? = null

        @BindView(R.id.amount_textView)
        @JvmField
        var amountTextView: TextView? = null

        init {
            // This must run before bind(); otherwise the TextView fields stay null and the !!
            // reads in bind throw.
            ButterKnife.bind(this, itemView)
            itemView.setOnClickListener { view ->
                handleItemClick(view)
            }

        }

        private fun handleItemClick(view: View) {
            // adapterPosition is NO_POSITION while the row is being removed or before a pending
            // layout, so a click at that moment is dropped instead of reading a wrong item.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                this@BaratListAdapter.itemClickListener.onItemClick(getItem(adapterPosition))
            }
        }

        fun bind(barat: Barat) {
            businessTv!!.text = barat.business
            businessTypeTv!!.text = barat.businessType
            amountTextView!!.text = barat.amount
            // The badge text is the signed string or the awaiting-signature string, depending on
            // isSigned.
            if (barat.isSigned) {
                badgeTv!!.setText(R.string.signed)
                badgeTv!!.setBackgroundResource(R.drawable.badge_background)
            } else {
                badgeTv!!.setText(R.string.awaiting_signature)
                badgeTv!!.setBackgroundResource(R.drawable.badge_background)
            }
        }
    }

    // Called with the Barat found at the clicked row's current adapter position, which may differ
    // from the position it was bound at.
    interface BaratClickListener {
        fun onItemClick(barat: Barat)
    }
}
