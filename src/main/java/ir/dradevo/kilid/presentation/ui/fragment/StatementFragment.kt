/*
 * Shows an account's transactions as a paged list. Pages of LIMIT rows come from the repository
 * and are appended to StatementAdapter as each response arrives through onSuccess or onFailure.
 * Paging state is offset, transactionCount and isLoading: each page moves offset forward, and the
 * scroll listener asks for another page only while isLoading is false. Choosing both dates, or
 * pulling to refresh, resets offset to 0, rebuilds the adapter and reloads from the start, while
 * the chosen filter is passed to the adapter. A transaction sent back from the details sheet under
 * "SHARE_INFO" is shared as plain text.
 */
package ir.dradevo.kilid.presentation.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.presentation.OpenAccountItemSelectorBottomSheetDialog
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.databinding.FragmentStatementBinding
import ir.dradevo.kilid.model.FilterModel
import ir.dradevo.kilid.model.Statement
import ir.dradevo.kilid.model.Transaction
import ir.dradevo.kilid.presentation.ui.adapter.StatementAdapter
import org.koin.android.ext.android.inject
import java.util.Calendar
import java.util.Locale
import unnamed.BankNumberUtils
import unnamed.DepositOwnerCallback
import unnamed.EndlessScrollListener
import unnamed.LayoutResources
import unnamed.StatementRepository
import unnamed.StatementViewModel
import unnamed.StickyHeaderDecoration
import unnamed.StringResources
import unnamed.exposed
import unnamed.gone
import by.kirich1409.viewbindingdelegate.viewBinding

class    StatementFragment : BaseFragment(
            LayoutResources.fragment_statement
        ), SwipeRefreshLayout.OnRefreshListener,
    StatementAdapter.AdapterListener, DepositOwnerCallback<Any?> {

    private val binding: FragmentStatementBinding by viewBinding(FragmentStatementBinding::bind)
    private val directionsFactory = StatementFragmentDirections.Companion
    private val statementRepository: StatementRepository by inject()
    private val viewModel: StatementViewModel by navArgs()
    /**
     * Choices for the filter selector; the picked entry's type number is passed to the adapter.
     */
    private val filters = arrayListOf(FilterModel(0, "همه"), FilterModel(1, "برداشت"), FilterModel(2, "واریز"))
    /**
     * Size of the last page received; when it is a multiple of LIMIT, onLoadMore asks for the next
     * page.
     */
    private var transactionCount = 0
    /**
     * Set while a page request is expected so scrolling does not start another; cleared on success
     * or error.
     */
    private var isLoading = false
    private lateinit var mAccount: Account

    /**
     * Count of transactions already received, sent as the next request's offset; after two full
     * pages it is 100.
     */
    private var offset = 0
    private lateinit var layoutManger: LinearLayoutManager
    private lateinit var mAdapter: StatementAdapter
    /**
     * Set when the fragment is built; it is the latest day either picker allows and the default
     * day shown.
     */
    private val today = PersianCalendar()

    /**
     * The date range; null means no date chosen. A request carries dates only when both are set.
     */
    private var startDate: PersianCalendar? = null
    private var endDate: PersianCalendar? = null

    /**
     * Asks for the next LIMIT transactions starting at offset, passing this fragment as the
     * callback so the answer returns through onSuccess or onFailure. If only one date is set, both
     * date arguments are null and no range is sent.
     */
    private fun loadStatements() {
        notifyHost()
        binding.messageText.setText(StringResources.loading_msg)
        statementRepository.getStatement(
            mAccount.accountNo,
            LIMIT,
            offset,
            if (startDate != null && endDate != null) formatDate(startDate) else null,
            if (startDate != null && endDate != null) formatDate(endDate) else null,
            this@StatementFragment
        )
    }

    /**
     * Wraps ACTION_SEND text in a chooser; when no app can take it, an alert is shown instead of
     * starting an activity.
     */
    private fun shareTransaction(info: String) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, getString(StringResources.transaction_details, info))
            type = "text/plain"
        }
        if (sendIntent.resolveActivity(requireActivity().packageManager) != null) {
            val shareIntent =
                Intent.createChooser(sendIntent, getString(StringResources.share_transaction_details))
            requireActivity().startActivity(shareIntent)
        } else {
            showAlertMessage(StringResources.share_intent_not_resolve)
        }
    }

    fun setLoading(isLoading: Boolean = true) {
        this.isLoading = isLoading
    }

    /**
     * Builds a fresh adapter for the current account and date range, puts in a matching
     * sticky-header decoration, and leaves the list hidden behind the loading message until
     * onStatementLoaded shows it.
     */
    private fun setupAdapter() {
        notifyHost()
        mAdapter = StatementAdapter(
            resources,
            mAccount,
        this,
            startDate,
            endDate)
        val decoration = StickyHeaderDecoration(mAdapter)
        binding.messageLayout.exposed()
        binding.messageText.setText(StringResources.loading_msg)
        binding.statementList.apply {
            adapter = mAdapter
            // The previous adapter's headers give way to this one's.
            if (itemDecorationCount > 0) removeItemDecorationAt(0)
            addItemDecoration(decoration)
            gone()
        }
    }

    fun onStatementLoaded(statement: Statement?) {
        // A response may arrive after the view is gone; reaching binding then would fail, so the
        // response is dropped.
        if (!isViewReady()) {
            return
        }
        notifyHostError()
        hideWaitDialog()
        val statements: List<Transaction>?
        binding.swipeRefreshLayout.isRefreshing = false
        if (statement != null) {
            statements = statement.transactions
            // A page of 50 leaves paging open; a page of 30 ends it, because 30 % 50 is not 0.
            transactionCount = statements?.size ?: 0
            // offset grows by the rows received, so the next request starts right after them.
            statement.transactions?.let { offset += it.size }
            setLoading(false)
            mAdapter.setStatement(statement, startDate, endDate)
            binding.statementList.exposed()
            binding.messageLayout.gone()
        } else if (mAdapter.itemCount == 0) {
            binding.statementList.gone()
            binding.messageLayout.exposed()
            binding.messageText.setText(StringResources.empty_page_message)
        }
    }

    override fun onServiceError(error: ResponseError?) {
        if (!isViewReady()) {
            return
        }
        binding.swipeRefreshLayout.isRefreshing = false
        setLoading(false)
        // Rows already shown are kept on error; the empty message replaces the list only when it
        // has no items.
        if (mAdapter.itemCount == 0) {
            binding.statementList.gone()
            binding.messageLayout.exposed()
            binding.messageText.setText(StringResources.empty_page_message)
        }
        // The error goes on to the base class once the list and refresh state are settled.
        super.onServiceError(error)
    }

    override fun onTransactionSelected(transaction: Transaction, currencyType: String) {
        findNavController().navigate(directionsFactory.actionToMoreDetailsBottomSheet(transaction, currencyType))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mAccount must be set here, before onViewCreated builds the adapter and sends the first
        // request.
        mAccount = viewModel.account
    }

    // The repository reports a failed request here; it is handled as the screen's service error.
    override fun onFailure(error: ResponseError) = onServiceError(error)

    override fun onSuccess(response: Any?) {
        // The untyped result is cast to Statement; a null result reaches onStatementLoaded as no
        // statement.
        onStatementLoaded(response as Statement?)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        layoutManger = LinearLayoutManager(context)
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        binding.statementList.apply {
            layoutManager = layoutManger
            setHasFixedSize(true)
            addOnScrollListener(object : EndlessScrollListener(layoutManger) {
                override fun onLoadMore() {
                    if (isLoading) {
                        return
                    }
                    // Only a full last page means more transactions may follow
                    if (transactionCount % LIMIT == 0) {
                        loadStatements()
                    }
                    setLoading()
                }
            })
        }
        // The adapter must exist before the first response, since onStatementLoaded and
        // onServiceError both read mAdapter.
        setupAdapter()
        loadStatements()

        // The details sheet sends a Transaction under SHARE_INFORMATION and its currency under
        // CURRENCY; they become four labelled lines joined by newlines.
        setFragmentResultListener("SHARE_INFO") { _, bundle ->
            val model =
                bundle.getSerializable("SHARE_INFORMATION") as Transaction
            val amount = "مبلغ: ${model.amount} ${bundle.getString("CURRENCY")}"
            // Only the first part returned by splitDate goes into the date line, followed by the
            // formatted time.
            val date = "تاریخ: ${BankNumberUtils.splitDate(model.date)[0]} ${BankNumberUtils.formatTime(model.time)}"
            val description = "توضیحات: ${model.description}"
            val ref = "کد رهگیری: ${model.referenceNumber}"
            shareTransaction("$amount\n$date\n$description\n$ref")
        }
    }

    override fun onRefresh() {
        // Pull-to-refresh drops the date range too.
        startDate = null
        endDate = null
        offset = 0
        mAdapter.clearAll()
        setupAdapter()
        loadStatements()
    }

    override fun onFilterClicked() {
            // The picked FilterModel's type (0, 1 or 2 from filters) is handed to the adapter
            // through setFilterType.
            OpenAccountItemSelectorBottomSheetDialog.newInstance(filters, "\u0651FilterTag", title = "فیلتر", gravity = Gravity.START) { bundle ->
                val model = OpenAccountItemSelectorBottomSheetDialog.getSelectedItem(bundle) as FilterModel
                mAdapter.setFilterType(model.type)
            }.show(parentFragmentManager, null)
    }

    override fun onFirstAction() {
        // Cloned so that stepping back a month changes neither today nor startDate.
        val date = (startDate ?: today).clone() as PersianCalendar
        if (startDate == null) {
            // Without a chosen start date, suggest one month before today
            date.addPersianDate(Calendar.MONTH, -1)
        }
        val pickerDialog = DatePickerDialog.newInstance(
            { _, year, month, day -> onDateSelected(PersianCalendar(year, month, day), endDate) },
            date.persianYear, date.persianMonth, date.persianDay
        )
        // The start date may not be later than the end date
        pickerDialog.setMaxDate(endDate ?: today)
        pickerDialog.show(parentFragmentManager, null)
    }

    /**
     * The end picker opens on the current end date or today, bounded above by today and below by
     * startDate, which may still be null.
     */
    override fun onSecondAction() {
        val date = endDate ?: today
        val pickerDialog = DatePickerDialog.newInstance(
            { _, year, month, day -> onDateSelected(startDate, PersianCalendar(year, month, day)) },
            date.persianYear, date.persianMonth, date.persianDay
        )
        pickerDialog.setMaxDate(today)
        pickerDialog.setMinDate(startDate)
        pickerDialog.show(parentFragmentManager, null)
    }

    /**
     * Choosing one date only updates the header's labels. Once both are set, the list is rebuilt
     * and reloaded from offset 0 for that range.
     */
    private fun onDateSelected(start: PersianCalendar?, end: PersianCalendar?) {
        startDate = start
        endDate = end
        // The first item is redrawn so it shows the newly chosen dates.
        mAdapter.prepareStatement(startDate, endDate)
        mAdapter.notifyItemChanged(0)
        if (startDate != null && endDate != null) {
            offset = 0
            mAdapter.clearAll()
            setupAdapter()
            loadStatements()
        }
    }

    // A date as yyyyMMdd followed by a zero time part: Farvardin (month index 0) 5th, 1402 is
    // "14020105000000".
    private fun formatDate(calendar: PersianCalendar?) = calendar?.let {
        // The picker's month index starts at 0, hence the + 1; Locale.US keeps the digits ASCII.
        String.format(Locale.US, "%4d%02d%02d000000", it.persianYear, it.persianMonth + 1, it.persianDay)
    }

    private companion object {
        /**
         * Page size for each request, and the divisor that decides whether more pages may follow.
         */
        private const val LIMIT = 50
    }
}
