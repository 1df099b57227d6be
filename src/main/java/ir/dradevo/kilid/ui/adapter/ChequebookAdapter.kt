/*
 * Shows a list of chequebooks, each row with a count title and a nested list of its cheques that
 * cannot be used on its own; tapping the row or anywhere on the nested list reports that
 * chequebook to the listener. The adapter keeps its own copy of the chequebooks, filled only
 * through replaceChequebooks. Each view holder reads that copy by its adapter position when
 * touched. Each holder owns one lazily built nested adapter that bind refills on every rebind, so
 * recycled rows never keep the previous chequebook's cheques.
 */
package ir.dradevo.kilid.ui.adapter

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import ir.dradevo.kilid.R
import ir.dradevo.kilid.customview.EmptyRecyclerView
import ir.dradevo.kilid.common.domain.model.Account
import unnamed.ChequeDataSource
import unnamed.ChequeItem
import unnamed.ChequeNestedAdapter
import unnamed.DividerDecoration.DividerBuilder

class ChequebookAdapter(private val listener: OnChequebookClickListener, private val account: Account) : RecyclerView.Adapter<ChequebookAdapter.ChequebooksItemViewHolder>() {

    interface OnChequebookClickListener {
        fun onChequebookClick(chequebook: ChequeDataSource)
    }

    /**
     * Backing list read by both binding and touch handling; it is only replaced as a whole, never
     * edited item by item.
     */
    private val chequebooks = ArrayList<ChequeDataSource>()

    override fun getItemCount(): Int {
        return chequebooks.size
    }

    override fun onBindViewHolder(holder: ChequebooksItemViewHolder, position: Int) {
        holder.bind(chequebooks[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChequebooksItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chequebook,
                parent, false)
        return ChequebooksItemViewHolder(view)
    }

    /**
     * Copies the given items instead of keeping the caller's list, so later changes to that list
     * do not show until the next call; notifyDataSetChanged then rebinds every visible row.
     */
    fun replaceChequebooks(chequeBooks: ArrayList<ChequeDataSource>) {
        this.chequebooks.clear()
        this.chequebooks.addAll(chequeBooks)
        notifyDataSetChanged()
    }

    inner class ChequebooksItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener {

        @BindView(R.id.title)
        lateinit var chequebookCount: TextView

        /**
         * Created once per holder on first use and reused across rebinds, so recycling a row swaps
         * its items instead of building a new adapter.
         */
        private val nestedAdapter: ChequeNestedAdapter by lazy { ChequeNestedAdapter(true) }

        @BindView(R.id.nested_list_view)
        lateinit var listNested: EmptyRecyclerView

        init {
            ButterKnife.bind(this, itemView)
            itemView.setOnClickListener(this)
            // Touches on the nested list select the whole chequebook instead of reaching the nested items.
            listNested.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                }

                // Returning true claims the gesture for this listener, so the nested items never
                // receive it and the chequebook is reported as soon as the touch starts.
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    notifySelected()

                    return true
                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                }
            })
        }

        fun bind(chequebook: ChequeDataSource) {

            // When cheques is null, nested list setup is skipped and the nested list is emptied.
            chequebook.cheques?.let {

                setupNestedList(it)
            } ?: nestedAdapter.setItems(ArrayList())

            chequebookCount.text = itemView.context.getString(R.string.chequebooks_count, chequebook.count)
        }

        /**
         * Looks up the chequebook by the holder's current adapter position; NO_POSITION means the
         * row is being removed or not yet laid out, so the touch is dropped instead of indexing
         * the list with -1.
         */
        fun notifySelected() {
            val position = adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            val sc = chequebooks[position]

            listener.onChequebookClick(sc)
        }

        private fun setupNestedList(list: ArrayList<ChequeItem>) {
            listNested.setHasFixedSize(true)
            listNested.layoutManager = LinearLayoutManager(itemView.context)
            val decorator = DividerBuilder(itemView.context.resources)
                    .drawable(R.drawable.abc_list_divider_mtrl_alpha)
                    .build()
            // Holders are recycled and this runs on every bind that has cheques, so the count
            // check keeps a single divider decoration instead of stacking one per rebind.
            if (listNested.itemDecorationCount == 0) listNested.addItemDecoration(decorator)

            nestedAdapter.setItems(list)
            listNested.adapter = nestedAdapter
        }

        /**
         * Same lookup as notifySelected, for taps on the row outside the nested list.
         */
        override fun onClick(v: View) {
            val position = adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            val sc = chequebooks[position]

            listener.onChequebookClick(sc)
        }
    }
}
