/*
 * Feeds a RecyclerView with one header row for a payment request followed by one row per
 * destination, and lets the caller hide destinations by their state. setRequest and
 * refreshDestinations rebuild the shown list from the request's destinations, sorted by
 * DestinationComparator on state order. applyFilter stores five show flags and runs the Filter,
 * whose result goes back through refreshDestinations before notifyDataSetChanged. Whenever rows
 * exist, row 0 is the header, so a destination row at adapter position p reads destinations[p -
 * 1]. The inner DestinationViewHolder reads the adapter's request and list directly while binding.
 */
package unnamed

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.ChequeDestination
import ir.dradevo.kilid.common.domain.model.PaymentDestination
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.Status
import ir.dradevo.kilid.common.domain.model.TransferTypeCode

/**
 * Adapter of destinations of a [PaymentRequest].
 *
 *
 * The first row is the header which will be the [PaymentRequest] details
 * and bind by [PaymentRequestViewHolder] and the rest of the destinations which are
 * view holded by [DestinationViewHolder].
 *
 * Send the states to [applyFilter] to filter destinations by their state.
 */

class DestinationAdapter(
    private val account: Account,
    private var request: PaymentRequest?,
    private val mListener: PaymentRequestViewHolder.Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Row 0 gets the header type and every other position gets the destination type.
     */
    companion object {
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_DESTINATION = 2
    }

    /**
     * Written on every header bind; nothing in this class reads it back.
     */
    private lateinit var headerViewHolder: PaymentRequestViewHolder
    /**
     * Overwritten on each header inflation, so it holds only the latest created holder's binding;
     * each holder keeps its own binding.
     */
    private lateinit var bindingHeader: HeaderBinding
    private lateinit var bindingDestination: DestinationBinding
    /**
     * Handed unchanged to the header holder's bind; null is allowed.
     */
    private var headerItems: ArrayList<Any>? = null

    /**
     * When true, refreshDestinations reverses the state-sorted order so the highest state order
     * comes first.
     */
    private var sortEnabled = false
    /**
     * Set by setRequest and cleared by the next header bind, so highlightAllStatuses(true) happens
     * once per request replacement.
     */
    private var headerChanged = false

    /**
     * The rows actually shown, which after filtering may be a subset of request.destinations.
     */
    private var destinations: MutableList<PaymentDestination> = ArrayList()

    // states shown by the filter
    private var showSuccess = true
    private var showFail = true
    private var showWait = true
    private var showProcessing = true
    private var showOngoing = true

    /**
     * Builds the shown list from the constructor's request, or an empty list, so the first layout
     * matches the request.
     */
    init {
        destinations = ArrayList()
        if (request != null) refreshDestinations(request!!.destinations) else refreshDestinations(ArrayList())
    }

    /**
     * A new Filter is built on each call. Android runs performFiltering off the main thread and
     * publishResults on it. The constraint text is ignored and only the five show flags decide the
     * result.
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence): FilterResults {
                // Starts from all of the request's destinations rather than the current list, so
                // turning a state back on restores its rows.
                val filteredList = request?.destinations!!.toMutableList()
                // States are matched by enum name, and each hidden state's destinations are
                // removed. For example, with showFail false and the rest true, destinations in
                // FAIL, WAIT and SUCCESS leave [WAIT, SUCCESS]. A destination with a null state
                // matches no name and is always kept.
                var stateFiltered = request?.destinations?.filter { x -> x.state?.name == "STATE_FAIL" }
                if (!showFail&&stateFiltered!=null) filteredList.removeAll(stateFiltered)
                stateFiltered = request?.destinations?.filter { x -> x.state?.name == "STATE_WAIT" }
                if (!showWait&&stateFiltered!=null) filteredList.removeAll(stateFiltered)
                stateFiltered = request?.destinations?.filter { x -> x.state?.name == "STATE_PROCESSING" }
                if (!showProcessing&&stateFiltered!=null) filteredList.removeAll(stateFiltered)
                stateFiltered = request?.destinations?.filter { x -> x.state?.name == "STATE_ONGOING" }
                if (!showOngoing&&stateFiltered!=null) filteredList.removeAll(stateFiltered)
                stateFiltered = request?.destinations?.filter { x -> x.state?.name == "STATE_SUCCESS" }
                if (!showSuccess&&stateFiltered!=null) filteredList.removeAll(stateFiltered)
                val filterResults = FilterResults()
                filterResults.values = filteredList
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                // Passing through refreshDestinations re-sorts the result by state order, whatever
                // order filtering left.
                refreshDestinations(results.values as List<PaymentDestination>)
                notifyDataSetChanged()
            }

        }
    }

    override fun getItemCount(): Int {
        // With a request, the count is at least 1, so the header shows even with no destinations.
        return if (request == null) 0 else destinations.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_DESTINATION
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_HEADER -> {
                headerViewHolder = holder as PaymentRequestViewHolder
                // Highlight runs before bind, and the flag is reset so later rebinds of the same
                // request do not highlight again.
                headerViewHolder.highlightAllStatuses(headerChanged)
                headerChanged = false
                headerViewHolder.bind(request!!, headerItems)
                // The value is GONE when the request is unsaved, when at most one destination is
                // shown, or when filtering is disabled in AppConfig; otherwise it is VISIBLE. For
                // example, two shown destinations on a saved request with filtering on give
                // VISIBLE. The size is that of the filtered list.
                headerViewHolder.onPositionChanged(if (request!!.status.value == Status.NOT_SAVED.value || destinations.size <= 1 || !AppConfig.isFilterEnabled()) View.GONE else View.VISIBLE)
            }
            else -> {
                // Subtracts 1 because the header takes adapter position 0.
                val destination = destinations[position - 1]
                val destinationViewHolder = holder as DestinationViewHolder
                destinationViewHolder.bind(destination)
                // The row itself takes no taps; only the inner views with listeners react.
                destinationViewHolder.itemView.isClickable = false
                destinationViewHolder.itemView.isFocusable = false
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            VIEW_TYPE_HEADER -> {
                bindingHeader = HeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                viewHolder = PaymentRequestViewHolder(bindingHeader, mListener, account)
            }
            else -> {
                bindingDestination = DestinationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                viewHolder = DestinationViewHolder(bindingDestination)
            }
        }
        return viewHolder
    }

    /**
     * position is an index into destinations, so its adapter row is position + 1. The range change
     * over every row rebinds the header and the remaining rows, whose delete icon and header
     * visibility depend on the list size.
     */
    fun removeDestination(position: Int) {
        destinations.removeAt(position)
        notifyItemRemoved(position + 1)
        notifyItemRangeChanged(0, itemCount)
    }

    /**
     * Applies states to adapter of destinations and runs the filter.
     *
     * @param state string passed to the filter.
     * @param showSuccess Whether to show a successful state destination
     * @param showFail Whether to show a failed state destination
     * @param showWait Whether to show a waiting state destination
     * @param showProcessing Whether to show a processing state destination
     * @param showOngoing Whether to show a ongoing state destination
     */
    fun applyFilter(state: String,
                    showSuccess: Boolean, showFail: Boolean, showWait: Boolean, showProcessing: Boolean, showOngoing: Boolean
    ) {
        // Stored before filtering because performFiltering reads these fields.
        this.showSuccess = showSuccess
        this.showFail = showFail
        this.showWait = showWait
        this.showProcessing = showProcessing
        this.showOngoing = showOngoing
        // Filtering is asynchronous; the shown list changes only when publishResults runs.
        filter.filter(state)
    }

    fun setHeaderItems(headerItems: ArrayList<Any>?) {
        // No notify is sent, so the items appear on the next header bind.
        this.headerItems = headerItems
    }

    /**
     * Replaces the [PaymentRequest] and its destinations.
     *
     * @param request to use for whole item view.
     */
    fun setRequest(request: PaymentRequest?) {
        // No notify is sent here, so the caller must trigger a redraw.
        headerChanged = true
        if (request != null){
            this.request = request
            // A fresh list object replaces the old one before refilling.
            destinations = ArrayList()
            refreshDestinations(request.destinations)
        } else {
            this.request = null
            refreshDestinations(ArrayList())
        }

    }

    /**
     * Refreshes destinations of current payment request.
     * Clears existing destinations and add all items from [newDestinations], sorted by state order, to data set.
     *
     * @param newDestinations to refresh with.
     */
    fun refreshDestinations(newDestinations: List<PaymentDestination>?) {
        // Clears in place, and a null input leaves the list empty.
        destinations.clear()
        if (newDestinations != null) {
            // sortedWith returns a new stable-sorted list, so destinations with equal state order
            // keep their input order. compareValues puts a null order before any non-null one.
            val destinationsCopy: List<PaymentDestination> = newDestinations.sortedWith(DestinationComparator())
            destinations.addAll(destinationsCopy)
        }
        // Runs after sorting, so it flips the whole state order rather than the input order.
        if (sortEnabled) destinations.reverse()
    }

    /**
     * Binds a [PaymentDestination] row of [DestinationAdapter].
     */

    inner class DestinationViewHolder(val binding: DestinationBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Tapping the reference code copies that row's transfer reference code.
            binding.referenceCode.setOnClickListener { view ->
                copyReferenceCode(view)
            }
        }

        /**
         * Copies destination's reference code to the clipboard.
         *
         * @param view the clicked view.
         */
        private fun copyReferenceCode(view: View) {
            val context = itemView.context
            // Maps the holder's adapter position back past the header row into the current list.
            val destination = destinations[adapterPosition - 1]
            BankNumberUtils.copyToClipboard(context, destination.transferRefCode, StringResources.reference_copied_to_clipboard)
        }

        fun onEditClick(adapter: DestinationAdapter, destination: PaymentDestination, view: View?) {
            // The edit icon reports the destination through onDestinationClick.
            adapter.mListener.onDestinationClick(destination)
        }

        fun onDeleteClick(adapter: DestinationAdapter, destination: PaymentDestination, view: View?) {
            // The delete icon reports the destination through onDestinationDetailClick.
            adapter.mListener.onDestinationDetailClick(destination)
        }

        /**
         * Show different layouts like status and delete based on status of request.
         * Show destination data to the user.
         *
         * @param destination info to show.
         */
        fun bind(destination: PaymentDestination) {
            // show and hide data
            if (!request!!.hasBillDestination() && !request!!.hasChequeDestination() && request?.status === Status.NOT_SAVED) {
                // only an unsaved request without bill or cheque destinations can be edited
                ViewVisibility.show(binding.imgDelete)
                ViewVisibility.show(binding.imgEdit)
            } else {
                ViewVisibility.hide(binding.imgDelete)
                ViewVisibility.hide(binding.imgEdit)
            }

            // With one destination or fewer shown, the delete icon stays hidden even when editing
            // is allowed.
            if (destinations.size <= 1) {
                ViewVisibility.hide(binding.imgDelete)
            }

            binding.amount.text = BankNumberUtils.formatAmount(destination.amount)
            val destinationTitle = binding.receiverName
            // Cheque requests prefix the receiver name with a resource string; other requests use
            // an empty prefix.
            destinationTitle.text = (if ((request!!.hasChequeDestination())) destinationTitle.getContext().getString(ChequeResources.cheque_receivers_multi_stack_holder) else "") + destination.receiverName
            destinationTitle.isSelected = true

            val requestReason = binding.requestReason
            if (destination.requestReason != null) {
                ViewVisibility.show(requestReason)
                TextFormatter.setFormattedText(
                        requestReason, StringResources.request_reason_holder, destination.requestReason?.value ?: ""
                )
                requestReason.isSelected = true
            } else {
                ViewVisibility.hide(requestReason)
            }

            // A CHEQUE type code is taken to mean the object is a ChequeDestination. The number
            // shows as series/serial only when both are non-empty; for example, series "12" and
            // serial "345" give "12/345".
            if (destination.transferTypeCode == TransferTypeCode.CHEQUE) {
                val chequeDestination = destination as ChequeDestination
                if (chequeDestination.serialNo != null && chequeDestination.serialNo!!.isNotEmpty() && chequeDestination.seriesNo != null && chequeDestination.seriesNo!!.isNotEmpty()) {
                    val chequeNumber = binding.chequeSerialSeries
                    ViewVisibility.show(chequeNumber)
                    val chequeNo = chequeDestination.seriesNo.toString() + "/" + chequeDestination.serialNo.toString()
                    chequeNumber.text = chequeNo
                } else {
                    ViewVisibility.hide(binding.chequeSerialSeries)
                }
            } else {
                ViewVisibility.hide(binding.chequeSerialSeries)
            }

            val accountNumber = binding.accountNumber
            accountNumber.text = destination.accountNo
            if (destination.transferTypeCode == TransferTypeCode.BILL) {
                // Icon choice order is bill type first, then IBAN with or without the "IR" text,
                // then INTERNAL; other destinations get no new icon.
                accountNumber.setIconResource(BankResolver.iconOf(BankResolver.billTypeOf(destination.accountNo!!)))
            } else if (BankNumberUtils.isIban(destination.accountNo) || BankNumberUtils.isIban(destination.accountNo!!.replace("IR", ""))) {
                // Every "IR" is removed, and the characters at indices 2 to 4 pick the bank logo.
                // For example, "IR1234567" becomes "1234567" and yields "345".
                accountNumber.setIconResource(BankLogoResolver.logoOf(BankNumberUtils.parseNumber(destination.accountNo!!.replace("IR", "").substring(2, 5))))
            } else if (destination.transferTypeCode == TransferTypeCode.INTERNAL) {
                accountNumber.setIconResource(AppConfig.getInstance().bankIconRes())
            }

            // The description is formatted into a placeholder. It shows only for non-bill
            // destinations when the text is non-empty, not the literal "null", has no '-' and does
            // not start with the destination template string.
            var desc: String? = binding.description.context.getString(StringResources.payment_desc_placeholder, destination.description)
            if (destination.transferTypeCode != TransferTypeCode.BILL &&
                    (desc != null && desc.isNotEmpty() && desc != "null" && !desc.contains("-")) && !desc.startsWith(binding.description.context.getString(StringResources.payment_request_destination_template))) {
                val description = binding.description
                ViewVisibility.show(description)
                description.text = desc
            } else {
                ViewVisibility.hide(binding.description)
            }

            // The reference code view shows only when a non-empty code exists, which also controls
            // whether the copy tap is reachable.
            if (destination.transferRefCode == null || destination.transferRefCode!!.isEmpty()) {
                ViewVisibility.hide(binding.referenceCode)
            } else {
                ViewVisibility.show(binding.referenceCode)
                TextFormatter.setFormattedText(
                        binding.referenceCode, StringResources.reference_code_holder, destination.transferRefCode ?: ""
                )
            }

            // One payDate string feeds both the date and the time views.
            if (destination.payDate != null && destination.payDate!!.isNotEmpty()) {
                ViewVisibility.show(binding.payDate)
                binding.payDate.text = BankNumberUtils.formatDate(destination.payDate)
                ViewVisibility.show(binding.payTime)
                binding.payTime.text = BankNumberUtils.formatTime(destination.payDate)
            } else {
                ViewVisibility.hide(binding.payTime)
                ViewVisibility.hide(binding.payDate)
            }

            // Holders are recycled, so these views are reset on every bind, and the branches below
            // re-show what applies.
            ViewVisibility.hide(binding.successMessage)
            ViewVisibility.hide(binding.warningTv)
            ViewVisibility.show(binding.statusText)
            // The payment id shows only when it is non-empty, formatted through its placeholder.
            if (destination.paymentId == null || destination.paymentId!!.isEmpty()) {
                ViewVisibility.hide(binding.destinationPayid)
            } else {
                ViewVisibility.show(binding.destinationPayid)
                binding.destinationPayid.text = binding.destinationPayid.context.getString(
                        StringResources.payid_placeholder, destination.paymentId
                )
            }

            // The label is the type's text plus a space and a suffix: the cheque type name for
            // cheques, the bill type title for bills, or nothing. A null type leaves the view
            // untouched.
            val type= destination.transferTypeCode
                if (type !== null){
                binding.transferType.setIconResource(type.icResId)
                binding.transferType.setText(type.textResId)
                binding.transferType.append(
                    " " +
                            (if (destination is ChequeDestination) destination.chequeTypeName else
                                if (destination.transferTypeCode == TransferTypeCode.BILL) binding.transferType.context.getString(
                                    BankResolver.billTypeOf(
                                        destination.accountNo!!
                                    ).titleRes()
                                ) else "")
                )

            }

            if (destination.showStatus()) {
                binding.statusText.text = destination.stateText

                // The state color tints the status background with SRC_ATOP, and the state icon is
                // drawn at the start.
                binding.statusText.background.setColorFilter(ContextCompat.getColor(binding.statusText.context, destination.stateColor), PorterDuff.Mode.SRC_ATOP)
                binding.statusText.setCompoundDrawablesWithIntrinsicBounds(destination.stateIcon, 0, 0, 0)

                // A failure message appears only for FAIL or WAIT destinations and only if it is
                // non-empty.
                if ((destination.state === PaymentDestination.DestinationState.STATE_FAIL) || (destination.state === PaymentDestination.DestinationState.STATE_WAIT)) {
                    if (!destination.failureMessage.isNullOrEmpty()) {
                        ViewVisibility.show(binding.failureMessage)
                        binding.failureMessage.text = destination.failureMessage
                    } else {
                        ViewVisibility.hide(binding.failureMessage)
                    }

                } else {

                    // With the config flag on, a successful PAYA destination replaces stateText
                    // with a fixed label and shows the success and warning views.
                    if (AppConfig.getInstance().isPayaRegisteredStateEnabled() && destination.state === PaymentDestination.DestinationState.STATE_SUCCESS) {
                        if (destination.transferTypeCode != null && destination.transferTypeCode!!.value == TransferTypeCode.PAYA.value) {
                            binding.statusText.text = "ثبت شده"
                            ViewVisibility.hide(binding.failureMessage)
                            ViewVisibility.show(binding.successMessage)
                            ViewVisibility.show(binding.warningTv)
                        } else {
                            ViewVisibility.hide(binding.failureMessage)
                        }

                    } else {
                        ViewVisibility.hide(binding.failureMessage)
                    }

                }
            } else {
                ViewVisibility.hide(binding.statusText)
                ViewVisibility.hide(binding.failureMessage)
                ViewVisibility.hide(binding.successMessage)
                ViewVisibility.hide(binding.warningTv)
            }

            // Listeners are set on every bind so they capture this bind's destination, not the one
            // the recycled holder first showed.
            binding.imgEdit.setOnClickListener { v ->
                onEditClick(
                        this@DestinationAdapter, destination, v
                )
            }
            binding.imgDelete.setOnClickListener { v ->
                onDeleteClick(
                        this@DestinationAdapter, destination, v
                )
            }

        }
    }
}
