/*
 * Shows a payment request as one header row followed by its destinations, filtered by the outcome
 * states the header's switches leave on. rows is a filtered copy of request.destinations rebuilt
 * by updateRequest, and positions are shifted by one for the header wherever rows is indexed. Taps
 * go to the shared listener: a row tap only while the request is NOT_SAVED.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.PaymentDestination
import ir.dradevo.kilid.common.domain.model.PaymentDestination.DestinationState
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.Status
import ir.dradevo.kilid.presentation.ui.PaymentRequestDetailsHeaderViewHolder

/**
 * A payment request's details: its header (PaymentRequestDetailsHeaderViewHolder), then its rows,
 * those of the outcomes the header's filters leave chosen. An unsaved request's row is edited on a
 * tap and removed by its delete button (through the listener).
 */
class PaymentRequestDetailsAdapter(
    private val account: Account,
    private var request: PaymentRequest?,
    private val listener: PaymentRequestDetailsHeaderViewHolder.Listener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * hidden holds the states switched off in the last applyFilter call; rows keeps only
     * destinations not in it.
     */
    private var rows = mutableListOf<PaymentDestination>()
    private var hidden = emptySet<DestinationState>()

    init {
        updateRequest(request)
    }

    /**
     * Rebuilds rows without notifying, so callers other than applyFilter must notify. A null
     * request empties rows and getItemCount then reports 0, header included.
     */
    fun updateRequest(request: PaymentRequest?) {
        this.request = request
        rows = request?.destinations.orEmpty().filter { it.state == null || it.state !in hidden }.toMutableList()
    }

    /**
     * index is into rows, so the adapter position is index + 1. Only rows changes: the next
     * updateRequest or applyFilter rebuilds it from request.destinations, bringing back any
     * destination still there.
     */
    fun removeItem(index: Int) {
        rows.removeAt(index)
        notifyItemRemoved(index + 1)
    }

    /** Shows the rows of the chosen outcomes (rows with no outcome yet always show). */
    fun applyFilter(state: String, success: Boolean, fail: Boolean, wait: Boolean, processing: Boolean, ongoing: Boolean) {
        // Keeps the states whose flag is false. E.g. success=true, fail=false and the rest true
        // gives hidden={STATE_FAIL}, so only FAIL rows drop out; rows with a null state stay.
        hidden = mapOf(DestinationState.STATE_SUCCESS to success, DestinationState.STATE_FAIL to fail, DestinationState.STATE_WAIT to wait,
            DestinationState.STATE_PROCESSING to processing, DestinationState.STATE_ONGOING to ongoing).filterValues { !it }.keys
        updateRequest(request)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int) = if (position == 0) HEADER else ROW

    override fun getItemCount() = if (request == null) 0 else rows.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == HEADER) {
            PaymentRequestDetailsHeaderViewHolder(inflater.inflate(R.layout.row_payment_request_details_header, parent, false), listener, account)
        } else {
            RowHolder(inflater.inflate(R.layout.row_payment_request_destination, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val request = request ?: return
        if (holder is PaymentRequestDetailsHeaderViewHolder) {
            holder.bindPaymentRequest(request)
        } else if (holder is RowHolder) {
            // Position 0 is the header, so position p shows rows[p - 1]; editability is read from
            // the request's status at each bind.
            holder.bind(rows[position - 1], request.status == Status.NOT_SAVED)
        }
    }

    private inner class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val receiver: TextView = view.findViewById<TextView>(R.id.receiver_name)!!
        private val number: TextView = view.findViewById<TextView>(R.id.account_no)!!
        private val amount: TextView = view.findViewById<TextView>(R.id.amount)!!
        private val state: TextView = view.findViewById<TextView>(R.id.state)!!
        private val delete: View = view.findViewById<View>(R.id.delete)!!

        fun bind(destination: PaymentDestination, editable: Boolean) {
            receiver.text = destination.receiverName
            number.text = destination.accountNo
            amount.text = MoneyFormatter.format(destination.amount)
            state.text = destination.stateText
            delete.visibility = if (editable) View.VISIBLE else View.GONE
            // The delete button's listener is set even when it is hidden; the row tap checks
            // editable itself.
            delete.setOnClickListener { listener.onStateSelected(destination) }
            itemView.setOnClickListener { if (editable) listener.onStateChanged(destination) }
        }
    }

    private companion object {
        const val HEADER = 0
        const val ROW = 1
    }
}
