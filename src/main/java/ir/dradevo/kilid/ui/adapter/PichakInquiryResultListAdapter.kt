/*
 * Displays inquiry results as rows of two kinds: a plain key/value row, and a row listing one or
 * more groups of key/value entries under a key. The view type is chosen from whether the row has a
 * value, and onBindViewHolder makes the same test to cast the holder, so both methods must agree
 * for each item. ListAdapter diffs each submitted list against the previous one, using the
 * callback below for identity and content.
 */
package ir.dradevo.kilid.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import ir.dradevo.kilid.R
import unnamed.InquiryRow

class PichakInquiryResultListAdapter :
        ListAdapter<InquiryRow, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<InquiryRow>() {
            /**
             * Rows are matched by key alone, so two rows with the same key are treated by the diff
             * as the same item.
             */
            override fun areItemsTheSame(oldItem: InquiryRow, newItem: InquiryRow): Boolean {
                return oldItem.key == newItem.key
            }

            override fun areContentsTheSame(oldItem: InquiryRow, newItem: InquiryRow): Boolean {
                // Key, value and holder groups are all compared.
                return oldItem.key == newItem.key &&
                        oldItem.value == newItem.value && oldItem.holders == newItem.holders
            }
        }) {

    private val dataViewType = 1
    private val chequeViewType = 2
    override fun getItemViewType(position: Int): Int {
        // A non-null value selects the plain row; a null value selects the holders layout, whether
        // or not holders are present.
        return if (getItem(position).value == null)
            chequeViewType
        else dataViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vd = getItem(position)

        if (vd.value != null) {
            (holder as DataViewHolder).bind(vd)
        } else {
            // A row with neither value nor holders gets the holders layout but is not bound here.
            if (vd.holders != null)
                (holder as ChequeHolderViewHolder).bind(vd)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == dataViewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_pichak_inquiry_result, parent, false)
            DataViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_pichak_holders_inquiry_result, parent, false)
            ChequeHolderViewHolder(view)
        }
    }

    inner class DataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.txt_inquiry_row_key)
        lateinit var tvKey: TextView

        @BindView(R.id.txt_inquiry_row_value)
        lateinit var tvValue: TextView

        init {
            ButterKnife.bind(this, itemView)
        }

        fun bind(item: InquiryRow) {
            tvKey.text = item.key
            tvValue.text = item.value
        }
    }

    inner class ChequeHolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.linLayContainer)
        lateinit var container: LinearLayout
        @BindView(R.id.txt_inquiry_row_key)
        lateinit var tvKey: TextView

        init {
            ButterKnife.bind(this, itemView)
        }

        fun bind(items: InquiryRow) {
            tvKey.text = items.key
            // Keep the first child and rebuild the holder rows below it.
            container.removeViews(1, (container.childCount - 1))
            // Each outer element is one group, and each entry in a group becomes an inflated
            // key/value row.
            items.holders?.forEachIndexed { i, it ->
                it.forEach {
                    val row = LayoutInflater.from(container.context).inflate(R.layout.item_inquiry_row_data, container, false)
                    row.findViewById<TextView>(R.id.txt_inquiry_row_key).text = it.key
                    row.findViewById<TextView>(R.id.txt_inquiry_row_value).text = it.value
                    container.addView(row)
                }
                // A divider goes after every group except the last, so three groups get two
                // dividers.
                if (i != items.holders.size - 1)
                    container.addView(LayoutInflater.from(container.context)
                            .inflate(R.layout.item_inquiry_row_divider, container, false))
            }
        }
    }

}
