/*
 * Shows a list of cheque receivers in a RecyclerView and reports the tapped receiver to an
 * ItemSelectedListener. The owner passes rows in through setItems, which hands them to
 * ListAdapter's submitList so DiffUtil works out row changes with the callback below. Each
 * ViewHolder binds its two text views through ButterKnife, and its click handler looks up the
 * current item by adapter position. unbindViews releases the ButterKnife binding held in the
 * shared unbinder field.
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
import butterknife.Unbinder
import ir.dradevo.kilid.R
import unnamed.ChequeReceiver

/**
 * Rows are matched by name and compared by name and account number, so two receivers with the same name count as the
 * same row when diffing.
 */
class ChequeReceiverListAdapter constructor(onItemSelected: ItemSelectedListener) : ListAdapter<ChequeReceiver, ChequeReceiverListAdapter.ViewHolder>(object: DiffUtil.ItemCallback<ChequeReceiver>() {
    override fun areItemsTheSame(oldItem: ChequeReceiver, newItem: ChequeReceiver): Boolean {
        return oldItem.name == newItem.name
    }

    override fun areContentsTheSame(oldItem: ChequeReceiver, newItem: ChequeReceiver): Boolean {
        return oldItem.name == newItem.name && oldItem.cif == newItem.cif
    }

}) {

    private val listener: ItemSelectedListener = onItemSelected
    // Each ViewHolder's init overwrites this, so it holds the Unbinder of the most recently
    // created holder only.
    private var unbinder: Unbinder? = null

    fun setItems(items: List<ChequeReceiver>) = submitList(items)

    interface ItemSelectedListener {
        fun onReceiverSelected(receiver: ChequeReceiver)
    }



    override fun onCreateViewHolder(parent:ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_cheque_receiver, parent, false)
        return ViewHolder(view)
    }

    fun unbindViews() {
        unbinder?.unbind()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindReceiver(getItem(position))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField
        @BindView(R.id.tvCif)
        var tvCif: TextView? = null

        @JvmField
        @BindView(R.id.tvName)
        var tvName: TextView? = null


        init {
            unbinder = ButterKnife.bind(this, itemView)
            itemView.setOnClickListener{ onItemClick(this, this@ChequeReceiverListAdapter, it) }
            // Set once when the holder is created; bindReceiver never changes it, so it stays
            // selected across rebinds.
            tvName!!.isSelected = true
        }

        fun bindReceiver(receiver: ChequeReceiver) {
            tvCif!!.text = receiver.cif
            tvName!!.text = receiver.name
        }

        private fun onItemClick(holder: ViewHolder, adapter: ChequeReceiverListAdapter, view: View) {
            // Position is read at click time rather than captured at bind time; NO_POSITION, which
            // RecyclerView reports for a holder being removed or not yet laid out, skips the
            // callback.
            if (holder.adapterPosition != RecyclerView.NO_POSITION) listener.onReceiverSelected(adapter.getItem(holder.adapterPosition))
        }
    }


}
