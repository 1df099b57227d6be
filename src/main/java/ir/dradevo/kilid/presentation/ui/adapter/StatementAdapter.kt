/*
 * Feeds a RecyclerView with one account statement: a header row followed by transaction rows, with
 * sticky date strips and a credit/debit filter. setStatement stores the statement, records each
 * distinct transaction date, and hands the transactions to addTransactions. addTransactions
 * appends them to allTransactions, groups them by date and reruns the filter. The filter publishes
 * into filteredItems, which alone drives item count, view types, row binding and sticky header
 * ids; a null entry in it marks the header. Taps go back through AdapterListener, and clearAll
 * empties every list so the next setStatement starts again with a fresh header entry.
 */
package ir.dradevo.kilid.presentation.ui.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.KeyValue
import ir.dradevo.kilid.model.Statement
import ir.dradevo.kilid.model.Transaction

import java.util.Collections

import unnamed.BankNumberUtils
import unnamed.R
import unnamed.HeaderStatementBinding
import unnamed.LayoutResources
import unnamed.RowStatementBinding
import unnamed.StickyHeaderAdapter
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar
import unnamed.StringResources
import unnamed.UiResourceIds

class StatementAdapter(
    resources: Resources,
    private val mAccount: Account,
    private val adapterListener: AdapterListener,
    startDate: PersianCalendar?,
    endDate: PersianCalendar?
) : RecyclerView.Adapter<ViewHolder>(), StickyHeaderAdapter<StatementAdapter.StickyHeaderHolder>, Filterable {

    /**
     * Selects which transactions the filter keeps: 0 keeps all, 2 keeps credits ("c"), and any
     * other value keeps debits ("d"); the null header entry survives every choice.
     */
    private var filterType = 0

    /**
     * Receives taps: a transaction row with the statement's currency unit, the header's filter
     * button, and its from and to date buttons.
     */
    interface AdapterListener {
        fun onTransactionSelected(transaction: Transaction, unit: String)
        fun onFilterClicked()
        fun onFirstAction()
        fun onSecondAction()
    }

    /** The statement's date range (from, to) shown on the header's date buttons; null before one is picked. */
    private var fromDate: PersianCalendar? = startDate
    private var toDate: PersianCalendar? = endDate

    /**
     * Last non-null statement passed to setStatement; the header is bound from it and amounts take
     * their currency unit from it.
     */
    private var statement: Statement? = null
    /**
     * Unfiltered entries: a null header at index 0, added by setStatement, followed by
     * transactions in the order they were received.
     */
    private var allTransactions: MutableList<Transaction?> = mutableListOf()
    /**
     * What the RecyclerView shows; only publishResults replaces it, and with filter type 0 it
     * becomes the very same list object as allTransactions.
     */
    private var filteredItems: MutableList<Transaction?> = mutableListOf()
    /**
     * Copy of allTransactions taken on each getFilter call; non-zero filter types read this copy
     * instead of the live list while filtering in the background.
     */
    private var filterSource: List<Transaction?> = emptyList()
    private var statementFilter: Filter? = null
    /**
     * Transactions grouped by their date string, filled by addTransactions and emptied by
     * clearAll.
     */
    private val transactionsByDate: MutableMap<String, MutableList<Transaction>> = HashMap()
    /**
     * Expanded state per transaction; index k belongs to allTransactions[k + 1], because the
     * header entry gets no flag.
     */
    private var expandedFlags: MutableList<Boolean> = mutableListOf()
    /**
     * Whether a tap may toggle a row's expansion, indexed like expandedFlags; addTransactions adds
     * each new flag as false.
     */
    private val selectableFlags: MutableList<Boolean> = mutableListOf()
    /**
     * Distinct transaction dates in first-seen order; a row's sticky header id is the index of its
     * date here.
     */
    private val dates = ArrayList<String>()

    private val contentWidth: Int =
        resources.displayMetrics.widthPixels - resources.getDimensionPixelSize(R.dimen.default_margin) * 2

    /**
     * Appends a batch in its received order: the batch is reversed in place and then copied from
     * its end, so [a, b, c] becomes [c, b, a] and lands as a, b, c. The caller's list is left
     * reversed.
     */
    private fun addTransactions(newItems: MutableList<Transaction>?) {
        newItems?.reverse()
        if (allTransactions.isEmpty()) {
            allTransactions = mutableListOf()
            expandedFlags = mutableListOf()
        }
        val initialSize = allTransactions.size
        if (newItems != null) {
            // Grows the three parallel lists by the batch size with placeholders, so the indexed
            // writes below stay in range and the flags stay aligned with their rows.
            allTransactions.addAll(Collections.nCopies(newItems.size, Transaction()))
            expandedFlags.addAll(Collections.nCopies(newItems.size, false))
            selectableFlags.addAll(Collections.nCopies(newItems.size, false))
            var j = 0
            var i = newItems.size - 1
            while (i >= 0 && j < newItems.size) {
                allTransactions[initialSize + j] = newItems[i]
                i--
                j++
            }
        }

        // Only the new tail is grouped, and a date seen before extends its existing group; each
        // new transaction needs a non-null date or the map insert throws.
        for (i in initialSize until allTransactions.size) {
            val item = allTransactions[i]!!
            val transactions = transactionsByDate[item.date]
            if (transactions == null) {
                val arrayList = ArrayList<Transaction>()
                arrayList.add(item)
                transactionsByDate[item.date!!] = arrayList
            } else {
                transactions.add(item)
            }
        }
        // Filtering publishes asynchronously, so the notify below first redraws the previous
        // filteredItems and publishResults redraws again later.
        applyFilter(filterType)
        notifyDataSetChanged()
    }


    /**
     * View type 2, given by getItemViewType to the null header entry, gets the header layout;
     * every other type gets a transaction row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == 2) {
            val statementHeaderBinding =
                HeaderStatementBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return HeaderHolder(statementHeaderBinding)
        }

        val rowStatementBinding =
            RowStatementBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TransactionHolder(
            rowStatementBinding
        )
    }

    inner class TransactionHolder(
        val binding: RowStatementBinding
    ) : ViewHolder(binding.root), View.OnClickListener {
        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            val adapterPosition = adapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return
            // Position 0 is the header, so row position p reads flag index p - 1; the row flips
            // and redraws only when its selectable flag is set.
            if (selectableFlags[adapterPosition - 1]) {
                expandedFlags[adapterPosition - 1] =
                    !expandedFlags[adapterPosition - 1]
                notifyItemChanged(adapterPosition)
            }
        }
    }

    inner class HeaderHolder(binding: HeaderStatementBinding) :
        ViewHolder(binding.root), View.OnClickListener {
        private val containerLayout: ConstraintLayout
        private val childContainer: LinearLayout
        private val accountIndicator: ImageView
        private val label: TextView
        private val filterButton: Button
        private val fromButton: Button = itemView.requireViewById(UiResourceIds.from_date)
        private val toButton: Button = itemView.requireViewById(UiResourceIds.to_date)

        init {
            containerLayout = itemView.requireViewById(UiResourceIds.headerContainer)
            childContainer = itemView.requireViewById(UiResourceIds.holder)
            accountIndicator = itemView.requireViewById(UiResourceIds.account_indicator)
            label = itemView.requireViewById(UiResourceIds.label)
            filterButton = itemView.requireViewById(UiResourceIds.filter)
            filterButton.setOnClickListener(this)
            fromButton.setOnClickListener(this)
            toButton.setOnClickListener(this)
            // The filter button is only ever made visible here; with the config flag off it keeps
            // the layout's own visibility.
            if (AppConfig.getInstance().isFilterEnabled) {
                filterButton.visibility = View.VISIBLE
            }
        }

        /**
         * Rebuilds the header from the account and the statement's key/value entries.
         */
        fun bindHeaderData(mapList: ArrayList<KeyValue?>?) {
            // A parsed color of 0 leaves the indicator untinted.
            if (mAccount.parsedColor != 0) accountIndicator.setColorFilter(
                mAccount.parsedColor, PorterDuff.Mode.SRC_ATOP
            )
            label.backgroundTintList = ColorStateList.valueOf(
                label.context.resources.getColor(
                    R.color.accent_color
                )
            )
            label.text = mAccount.type.nameInPersian
            // An unset date falls back to the from or to placeholder string.
            fromButton.text = fromDate?.let(::dateLabel) ?: fromButton.context.getString(StringResources.from_date)
            toButton.text = toDate?.let(::dateLabel) ?: toButton.context.getString(StringResources.to_date)
            // Clearing first keeps a recycled holder from stacking rows left over from an earlier
            // bind.
            childContainer.removeAllViews()
            if (mapList != null) {
                for (map in mapList) {
                    var child: StatementHeaderChild? = null
                    // Entries that are null, untyped or have an empty value are skipped and get no
                    // row.
                    if (map != null && map.type != null && !TextUtils.isEmpty(map.value)) {
                        child = StatementHeaderChild(childContainer.context, map)
                    }
                    if (child != null) {
                        childContainer.addView(child)
                    }
                }
            }
        }

        override fun onClick(view: View) {
            if (view.id == UiResourceIds.filter) {
                // notify adapter listener
                adapterListener.onFilterClicked()
            } else if (view.id == UiResourceIds.from_date) {
                adapterListener.onFirstAction()
            } else if (view.id == UiResourceIds.to_date) {
                adapterListener.onSecondAction()
            }
        }

        /**
         * One key/value row in the header. Only entries typed "number" show the copy control,
         * which puts the value on the clipboard with a message naming its key.
         */
        inner class StatementHeaderChild(context: Context, keyValue: KeyValue) :
            LinearLayout(context) {
            init {
                inflate(context, LayoutResources.row_statement_header_child, this)
                val key = findViewById<TextView>(UiResourceIds.key)
                key!!.text = keyValue.key
                val value = findViewById<TextView>(UiResourceIds.value)
                value!!.text = keyValue.value
                if (keyValue.type != null && keyValue.type == "number") {
                    val copy = findViewById<View>(UiResourceIds.copy)
                    copy!!.visibility = View.VISIBLE
                    copy!!.setOnClickListener { view: View ->
                        copyValueToClipboard(
                            keyValue, context,
                            view
                        )
                    }
                }
            }

            fun copyValueToClipboard(keyValue: KeyValue, context: Context, view: View) {
                BankNumberUtils.copyToClipboard(
                    view.context, keyValue.value,
                    context.getString(StringResources.copied_to_clipboard, keyValue.key)
                )
            }
        }
    }

    /**
     * Sticky strip over each date group, showing the first element that BankNumberUtils.splitDate
     * returns for the group's date.
     */
    class StickyHeaderHolder(itemView: View) :
        ViewHolder(itemView) {
        private val dataView: TextView = itemView.requireViewById(UiResourceIds.tv_data)

        fun bindDate(date: String) {
            dataView.text = BankNumberUtils.splitDate(date)[0]
        }

        /**
         * Used when the position under the strip has no date group, such as the header.
         */
        fun clearText() {
            dataView.text = ""
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null entry is the header, bound only once a statement is set; anything else is a
        // transaction row.
        if (filteredItems.get(position) == null) {
            if (statement != null) bindHeader(holder as HeaderHolder)
        } else bindTransactionRow(holder as TransactionHolder, position)

    }

    private fun bindHeader(headerHolder: HeaderHolder) {
        headerHolder.bindHeaderData(statement?.headerMapList)
    }

    private fun bindTransactionRow(holder: TransactionHolder, position: Int) {
        val transaction = filteredItems.get(position)!!
        val amountView = holder.binding.transactionAmount
        // Type "d" rows get the avoid color and a minus sign; any other type is shown as a credit,
        // with the success color and a plus sign.
        if (transaction.type == "d") {
            amountView.setTextColor(amountView.context.getColor(R.color.state_avoid))
        } else {
            amountView.setTextColor(amountView.context.getColor(R.color.state_success))
        }
        val signView = holder.binding.transactionSign
        if (transaction.type == "d") {
            signView.setTextColor(amountView.context.getColor(R.color.state_avoid))
        } else {
            signView.setTextColor(amountView.context.getColor(R.color.state_success))
        }
        signView.text = if (transaction.type == "d") "-" else "+"
        val amount = transaction.amount

        amountView.text = "$amount ${statement?.currency?.unit}"

        val descriptionView = holder.binding.transactionDescription
        descriptionView.text = transaction.description
        val timeView = holder.binding.transactionTime
        timeView.text = BankNumberUtils.formatTime(transaction.time)
        val dateView = holder.binding.transactionDate
        dateView.text = BankNumberUtils.splitDate(transaction.date)[0]

        val balance = transaction.balance
        val balanceView = holder.binding.transactionBalance
        balanceView.text = "$balance ${statement?.currency?.unit}"
        // The listener is replaced on each bind, so it reports the transaction now held by this
        // holder; a missing currency unit is passed as an empty string.
        holder.binding.transactionContainer.setOnClickListener {
            val unit = statement?.currency?.unit ?: ""
            adapterListener.onTransactionSelected(transaction, unit)
        }
    }

    /**
     * Empties every list, the header entry included, but keeps statement and filterType; the next
     * setStatement adds the header back.
     */
    fun clearAll() {
        allTransactions.clear()
        filteredItems.clear()
        dates.clear()
        selectableFlags.clear()
        expandedFlags.clear()
        transactionsByDate.clear()
        notifyDataSetChanged()
    }

    override fun onBindHeaderViewHolder(stickyHeaderHolder: StickyHeaderHolder?, position: Int) {
        // An id of -1 marks the header or an out-of-range position and clears the strip; any other
        // id indexes dates.
        if (getHeaderId(position).toInt() != -1) stickyHeaderHolder?.bindDate(dates[getHeaderId(position).toInt()]) else stickyHeaderHolder?.clearText()
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): StickyHeaderHolder {
        return StickyHeaderHolder(
            LayoutInflater.from(parent.context)
                .inflate(LayoutResources.row_header_sticky_strip, parent, false)
        )
    }

    /**
     * Only stores the range; the header buttons show it at their next bind.
     */
    fun prepareStatement(startDate: PersianCalendar?, endDate: PersianCalendar?) {
        fromDate = startDate
        toDate = endDate
    }

    /**
     * persianMonth counts from zero, hence the + 1; the fields are zero-padded to four, two and
     * two digits.
     */
    private fun dateLabel(date: PersianCalendar) =
        String.format("%04d/%02d/%02d", date.persianYear, date.persianMonth + 1, date.persianDay)

    /**
     * Rows sharing a date share an id: with dates [d1, d2], every row dated d2 gets 1. The header
     * and any position past the list get -1.
     */
    override fun getHeaderId(position: Int): Long {
        try {
            if (filteredItems[position] == null) return -1
        } catch (e: IndexOutOfBoundsException) {
            return -1
        }
        return dates.indexOf(filteredItems[position]!!.date).toLong()
    }

    override fun getFilter(): Filter {
        // One filter serves every call, so its results publish in the order asked; it reads the
        // copy taken here, on the main thread, at each call.
        filterSource = allTransactions.toList()
        statementFilter?.let { return it }
        // Per android.widget.Filter, performFiltering runs off the main thread and publishResults
        // runs back on it; the char sequence argument is ignored.
        statementFilter = object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val filtered: MutableList<Transaction?>
                if (filterType == 0) { // we need to set all items
                    filtered = allTransactions
                } else {
                    // filter type 2 keeps credits, any other non-zero type keeps debits
                    val code = if (filterType == 2) "c" else "d"
                    // Null is kept so the header stays at the top of any filtered view.
                    filtered = filterSource.filter {
                        it == null || it.type == code
                    }.toMutableList()
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                filteredItems = filterResults.values as MutableList<Transaction?>
                notifyDataSetChanged()
            }
        }
        return statementFilter!!
    }

    override fun getItemCount(): Int {
        return filteredItems.size
    }

    /**
     * Each call appends: dates and allTransactions grow and are never reset here, since only
     * clearAll empties them.
     */
    fun setStatement(statement: Statement?, startDate: PersianCalendar?, endDate: PersianCalendar?) {
        prepareStatement(startDate, endDate)
        if (allTransactions.isEmpty()) { // we need header
            allTransactions.add(null)
        }

        if (statement != null) {
            this.statement = statement
            // Dates are recorded only when the first transaction is non-null; after that, each
            // distinct date is added once, in first-seen order.
            if (statement.transactions != null && statement.transactions!!.isNotEmpty() && statement.transactions!![0] != null) {
                dates.add(statement.transactions!![0]!!.date)
                for (transaction in statement.transactions!!) {
                    if (!dates.contains(transaction!!.date)) dates.add(transaction.date)
                }
            }
            // Runs even for a null transaction list, which still reruns the filter and redraws.
            addTransactions(statement.transactions)
        }
    }

    // a null entry stands for the statement header
    override fun getItemViewType(position: Int): Int {
        return if (filteredItems[position] == null) 2 else 1
    }

    /**
     * A repeat of the current type is ignored, so no extra filter pass runs.
     */
    fun setFilterType(filter: Int) {
        if (filter != filterType) applyFilter(filter)
    }

    /**
     * filterType must be set before filter() because performFiltering reads the field; the
     * getFilter call behind filter also refreshes filterSource.
     */
    private fun applyFilter(type: Int) {
        filterType = type
        filter.filter("")
    }

    companion object
}
