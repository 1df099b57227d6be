/*
 * Displays inquiry results in a list where each item becomes either a key/value row or a block
 * showing the key followed by groups of cheque fields. getItemViewType and onBindViewHolder both
 * branch on whether value is null, so the holder created for a position matches the one bound to
 * it. Lists arrive through setItems and are diffed first by key, then by key, value and cheques.
 * Cheque rows rebuild their child views on every bind because holders are recycled.
 */
package ir.dradevo.kilid.presentation.ui.adapter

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
import ir.dradevo.kilid.model.InquiryKeyValue

class PichakInquiryResultListAdapter :
    ListAdapter<InquiryKeyValue, RecyclerView.ViewHolder>(object :
        DiffUtil.ItemCallback<InquiryKeyValue>() {
        override fun areItemsTheSame(
            oldItem: InquiryKeyValue,
            newItem: InquiryKeyValue
        ): Boolean {
            // Identity is the key alone, so an entry whose value changes under the same key is
            // animated as an update, not as a removal plus an insertion.
            return oldItem.key == newItem.key
        }

        override fun areContentsTheSame(
            oldItem: InquiryKeyValue,
            newItem: InquiryKeyValue
        ): Boolean {
            // Key, value and cheques are all compared.
            return oldItem.key == newItem.key && oldItem.value == newItem.value &&
                oldItem.cheques == newItem.cheques
        }
    }) {

    fun setItems(items: List<InquiryKeyValue>) = submitList(items)

    private val dataViewType = 1
    private val chequeViewType = 2

    // A null value selects the cheque layout even when cheques is also null.
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).value != null) dataViewType else chequeViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, p: Int) {
        val item = getItem(p)
        if (item.value != null) {
            (holder as DataViewHolder).bind(item)
        } else if (item.cheques != null) {
            (holder as ChequeHolderViewHolder).bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            dataViewType -> DataViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_pichak_inquiry_result, parent, false)
            )
            else -> ChequeHolderViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.row_pichak_holders_inquiry_result,
                    parent,
                    false
                )
            )
        }
    }

    inner class DataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.tvKey)
        lateinit var tvKey: TextView

        @BindView(R.id.tvValue)
        lateinit var tvValue: TextView

        init {
            ButterKnife.bind(this, itemView)
        }

        fun bind(item: InquiryKeyValue) {
            tvKey.text = item.key
            tvValue.text = item.value
        }
    }


    inner class ChequeHolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.linLayContainer)
        lateinit var container: LinearLayout

        @BindView(R.id.tvKey)
        lateinit var tvKey: TextView

        init {
            ButterKnife.bind(this, itemView)
        }

        fun bind(items: InquiryKeyValue) {
            tvKey.text = items.key

            // Keeps the first child and drops everything an earlier bind added; without this, rows
            // from a recycled holder would pile up. With 5 children it removes 4, starting at
            // index 1. Relies on the container holding at least one child.
            container.removeViews(1, container.childCount - 1)
            // Each entry of cheques is one cheque given as a list of key/value pairs, and each
            // pair becomes its own inflated row.
            items.cheques?.forEachIndexed { index, item ->
                item.forEach { value ->
                    container.addView(
                        LayoutInflater.from(container.context)
                            .inflate(R.layout.pichak_cheque_data_item, container, false).apply {
                                // These lookups throw if the inflated item layout lacks tvKey or
                                // tvValue.
                                val keyTextView = findViewById<TextView>(R.id.tvKey)!!
                                val valueTextView = findViewById<TextView>(R.id.tvValue)!!

                                keyTextView.text = value.key
                                valueTextView.text = value.value
                            }
                    )
                }

                // Dividers go only between cheque groups: with 3 cheques, dividers follow indexes
                // 0 and 1 but not 2.
                if (index != items.cheques.count() - 1) {
                    container.addView(
                        LayoutInflater.from(container.context)
                            .inflate(R.layout.pichak_cheque_divider, container, false)
                    )
                }
            }

        }
    }
}
