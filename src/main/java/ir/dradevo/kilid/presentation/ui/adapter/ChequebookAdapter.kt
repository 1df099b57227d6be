/*
 * Lists chequebooks, each row showing a count line and a nested list of its cheques, and reports
 * the chosen book to a ChequebookSelectedListener. setChequeBooks replaces the backing list and
 * redraws everything, and onBindViewHolder hands each book to its holder. The holder fills its
 * nested RecyclerView through a per-holder ChequeNestedAdapter. Taps on the row and clicks
 * reported by the nested adapter both go to onChequebookClick, which looks the book up in
 * chequeBooks by the holder's current position.
 */
package ir.dradevo.kilid.presentation.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import ir.dradevo.kilid.R
import ir.dradevo.kilid.presentation.ui.customview.EmptyRecyclerView
import unnamed.Cheque
import unnamed.ChequeNestedAdapter
import unnamed.LayoutResources
import unnamed.ChequeList
import unnamed.DividerDecoration

class ChequebookAdapter constructor(mChequeBookListener: ChequebookSelectedListener) : RecyclerView.Adapter<ChequebookAdapter.ChequebooksItemViewHolder>() {

    /**
     * Adapter-owned list; setChequeBooks copies the caller's items into it, so later changes to
     * the caller's list do not show until setChequeBooks is called again.
     */
    private val chequeBooks = ArrayList<ChequeList>()
    private val listener: ChequebookSelectedListener = mChequeBookListener

    interface ChequebookSelectedListener {
        fun onChequebookSelected(chequebook: ChequeList)
    }


    fun setChequeBooks(chequeBooks: ArrayList<ChequeList>) {
        this.chequeBooks.clear()
        this.chequeBooks.addAll(chequeBooks)
        // The whole list is redrawn because no per-item diff is computed.
        notifyDataSetChanged()
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChequebooksItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutResources.row_chequebook, parent, false)
        return ChequebooksItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return chequeBooks.size
    }

    override fun onBindViewHolder(holder: ChequebooksItemViewHolder, position: Int) {
        holder.bindChequebook(chequeBooks[position])
    }

    inner class ChequebooksItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @JvmField
        @BindView(butterknife.R.id.title)
        var chequebookCount: TextView? = null

        @JvmField
        @BindView(R.id.list_nested)
        var listNested: EmptyRecyclerView? = null

        /**
         * Created on first use and then kept for the life of the holder, so a recycled holder
         * rebinds the same nested adapter; its onClick callback sends clicks to onChequebookClick,
         * selecting the whole book.
         */
        private val adapterLazy = lazy { ChequeNestedAdapter(true, object : ChequeNestedAdapter.Callback {
            override fun onClick() {
                this@ChequebooksItemViewHolder.onChequebookClick()
            }
        }) }

        val nestedAdapter: ChequeNestedAdapter
            get() = adapterLazy.value

        init {
            ButterKnife.bind(this, itemView)
            itemView.setOnClickListener { onItemClick(this, it) }
        }

        fun bindChequebook(chequebook: ChequeList) {
            val internalCheques = chequebook.cheques
            // A book with null cheques skips the nested setup, and its nested list is emptied.
            if (internalCheques != null) {
                setupNestedList(internalCheques)
            } else {
                nestedAdapter.setItems(ArrayList())
            }
            chequebookCount!!.text = itemView.context.getString(R.string.chequebooks_count, chequebook.count)
        }

        fun onChequebookClick() {
            val position = adapterPosition
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            // Indexes chequeBooks by adapterPosition, so the book selected is whatever sits at
            // that position when the click arrives.
            val book = chequeBooks[position]
            listener.onChequebookSelected(book)
        }

        private fun setupNestedList(list: ArrayList<Cheque>) {
            val nestedList = listNested
            nestedList!!.setHasFixedSize(true)
            nestedList.layoutManager = LinearLayoutManager(itemView.context)
            val decoration = DividerDecoration.Builder(itemView.context.resources).dividerRes(R.drawable.vertical_divider_matte_light).build()
            // The divider is added only while the list has no decorations, so rebinding a recycled
            // holder does not stack dividers.
            if (nestedList.itemDecorationCount == 0) {
                nestedList.addItemDecoration(decoration)
            }
            val adapter = nestedAdapter
            adapter.setItems(list)
            nestedList.adapter = adapter
        }

        private fun onItemClick(holder: ChequebooksItemViewHolder, view: View) {
            holder.onChequebookClick()
        }
    }
}
