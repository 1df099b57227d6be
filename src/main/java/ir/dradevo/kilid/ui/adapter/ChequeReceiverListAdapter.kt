/*
 * Lists yc3 receivers through ListAdapter, which diffs each submitted list off the main thread and
 * redraws only the rows that changed. Each row shows c() as the name with a() beside it. A tap
 * passes that row's current item to the ItemSelectedListener.
 */
package ir.dradevo.kilid.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import ir.dradevo.kilid.R
import androidx.recyclerview.widget.ListAdapter
import unnamed.yc3
import androidx.recyclerview.widget.DiffUtil

class ChequeReceiverListAdapter(private val listener: ItemSelectedListener) :
        ListAdapter<yc3, ChequeReceiverListAdapter.ViewHolder>(object : DiffUtil.ItemCallback<yc3>() {
    /**
     * Identity is judged by c() alone, content by c() and a(), so a change only in a() rebinds the
     * row.
     */
    override fun areContentsTheSame(oldItem: yc3, newItem: yc3): Boolean = oldItem.c() == newItem.c() && oldItem.a() == newItem.a()

    override fun areItemsTheSame(oldItem: yc3, newItem: yc3): Boolean = oldItem.c() == newItem.c()
}) {

    // Unbinds only the Unbinder held in the field, which each new ViewHolder overwrites, so it
    // belongs to the most recently created holder.
    fun releaseBindings() {
        unbinder?.unbind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_cheque_receiver, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private var unbinder: Unbinder? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.tv_user_fullname)
        lateinit var tvName: TextView

        @BindView(R.id.tv_user_cif)
        lateinit var tvCif: TextView

        init {
            unbinder = ButterKnife.bind(this, itemView)

            itemView.setOnClickListener {
                // A row that is being removed or not yet laid out has NO_POSITION, and getItem
                // cannot be called with it.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    listener.onItemSelected(getItem(adapterPosition))
                }
            }

            // The selected state lets a marquee-ellipsized TextView scroll, if the layout uses
            // one.
            tvName.isSelected = true
        }

        fun bind(receiver: yc3) {
            tvCif.text = receiver.a()
            tvName.text = receiver.c()
        }
    }

    interface ItemSelectedListener {
        fun onItemSelected(item: yc3)
    }
}
