/*
 * Shows one cartable page's payment requests, followed by a summary row that appears only when
 * there are requests. Row buttons and clicks go through the private actions bridge to the
 * Listener. The StickyHeaderAdapter side groups rows by the formatted day of lastModified, and
 * that same day text is used both for the header id and for the header's label. setItems and clear
 * each redraw the whole list.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.PaymentRequestAction

/**
 * The requests of one cartable page, under sticky date headers, with the page's total as the last
 * row. A row's buttons are the actions the bank offers for it.
 */
class CartableAdapter(private val page: CartablePage, private val account: Account, private val listener: Listener) :
    RecyclerView.Adapter<PaymentViewHolder>(), StickyHeaderAdapter<PaymentViewHolder.DateHolder> {

    interface Listener {
        fun onActionSelected(action: PaymentRequestAction, paymentRequest: PaymentRequest)
        fun onItemClicked(paymentRequest: PaymentRequest)
    }

    /** What a row's buttons and card report. */
    interface ActionListener {
        fun onAction(action: PaymentRequestAction, paymentRequest: PaymentRequest)
        fun onItemClick(paymentRequest: PaymentRequest)
    }

    /**
     * The rows in display order; the summary row is not stored here and follows them.
     */
    private val items = ArrayList<PaymentRequest>()
    /**
     * Turns the holders' ActionListener calls into calls on the adapter's Listener, so view
     * holders never see the Listener itself.
     */
    private val actions = object : ActionListener {
        override fun onAction(action: PaymentRequestAction, paymentRequest: PaymentRequest) = listener.onActionSelected(action, paymentRequest)
        override fun onItemClick(paymentRequest: PaymentRequest) = listener.onItemClicked(paymentRequest)
    }

    /** A first page replaces the rows; a later one is added after them. */
    fun setItems(requests: List<PaymentRequest>, isFirstPage: Boolean) {
        if (isFirstPage) items.clear()
        items.addAll(requests)
        // The whole list is redrawn because appended rows also move the summary row and can change
        // the headers.
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Adds one position for the summary. For example, 3 requests give 4 positions, and position 3
     * is the summary. An empty list shows no summary at all.
     */
    override fun getItemCount() = if (items.isEmpty()) 0 else items.size + 1

    override fun getItemViewType(position: Int) = if (position < items.size) ROW else SUMMARY

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than ROW gets a summary holder, which also receives the page so it
        // can show that page's total.
        return if (viewType == ROW) PaymentViewHolder.PaymentRequestViewHolder(PaymentRequestItemBinding.inflate(inflater, parent, false))
        else PaymentViewHolder.CartableSummaryHolder(SummaryBinding.inflate(inflater, parent, false), page)
    }

    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
        when (holder) {
            is PaymentViewHolder.PaymentRequestViewHolder -> holder.bind(items[position], actions)
            is PaymentViewHolder.CartableSummaryHolder -> holder.bindPaymentRequests(items)
        }
    }

    // Rows of one day share a header; the total has none.
    override fun getHeaderId(position: Int): Long =
        if (position < items.size) day(position).hashCode().toLong() else StickyHeaderDecoration.NO_HEADER_ID

    override fun onCreateHeaderViewHolder(parent: ViewGroup) =
        PaymentViewHolder.DateHolder(DateHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Only called for positions that have a header, so day() is never asked for the summary
     * position.
     */
    override fun onBindHeaderViewHolder(holder: PaymentViewHolder.DateHolder, position: Int) = holder.bindDate(day(position))

    /**
     * Rows whose lastModified formats to the same day text have equal header ids, and therefore
     * sit under one header.
     */
    private fun day(position: Int) = BankNumberUtils.formatDate(items[position].lastModified)

    private companion object {
        const val ROW = 0
        const val SUMMARY = 1
    }
}
