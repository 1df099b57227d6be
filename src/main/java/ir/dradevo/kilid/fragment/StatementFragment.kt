/*
 * Shows an account's statement as a paged list with sticky headers that can be filtered by date.
 * onViewCreated binds the views, installs the scroll listener and adapter, then calls
 * loadStatement. loadStatement asks the statement service for 50 rows at offset loadedCount, and
 * the service answers through onStatementLoaded or onStatementError on this fragment. Each loaded
 * page adds its row count to loadedCount, so later calls from EndlessScrollListener fetch the
 * following page. Choosing both dates through the first and second adapter actions, or pulling to
 * refresh, resets loadedCount, replaces the adapter through setupAdapter and loads again from
 * offset zero.
 */
package ir.dradevo.kilid.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog
import com.vc.videochat.R

import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.ui.adapter.StatementAdapter

import unnamed.StickyHeaderDecoration
import unnamed.ApiCallback
import unnamed.ApiError
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar as PersianDateCalendar
import unnamed.StatementResponse
import androidx.core.os.bundleOf
import java.util.Locale
import unnamed.hide
import unnamed.show

/**
 * It is its own refresh listener, adapter action listener and API callback, so every statement
 * response and list action comes back to this fragment.
 */
class StatementFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, StatementAdapter.ActionListener, ApiCallback<StatementResponse> {

    @BindView(R.id.swipeRefreshLayout)
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout

    @BindView(R.id.recyclerView)
    lateinit var mRecyclerView: RecyclerView

    @BindView(R.id.messageLayout)
    lateinit var mMessageLayout: View

    @BindView(R.id.message)
    lateinit var mMessageTextView: TextView

    @BindView(R.id.title)
    lateinit var mTitleTextView: TextView

    /**
     * It is captured once when the fragment is created and serves as the default and upper limit
     * for both date pickers.
     */
    private val today = PersianDateCalendar()
    /**
     * It is the offset for the next request and counts rows received since the last reset, not
     * pages.
     */
    private var loadedCount = 0
    /**
     * A null date means no filter is applied, and a range is sent only once both dates are set.
     */
    private var startDate: PersianDateCalendar? = null
    private var endDate: PersianDateCalendar? = null

    private lateinit var mAccount: Account
    private lateinit var layoutManger: LinearLayoutManager
    private lateinit var mAdapter: StatementAdapter

    private var unbinder: Unbinder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireArguments throws when the fragment has no arguments, so create it through
        // newInstance, which stores the account under this key.
        mAccount = requireArguments().getSerializable("ACCOUNT_TAG") as Account
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_statement, container, false)

    override fun onDestroyView() {
        // Unbinding releases the bound views, so the view checks in the API callbacks stop late
        // responses from touching them.
        unbinder?.unbind()

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)

        layoutManger = LinearLayoutManager(context)

        mSwipeRefreshLayout.setOnRefreshListener(this)

        mRecyclerView.run {
            layoutManager = layoutManger
            setHasFixedSize(true)
            // The listener calls loadStatement when the list cannot scroll down any further, which
            // fetches the next page at the current offset.
            addOnScrollListener(EndlessScrollListener(this, this@StatementFragment, layoutManger))
        }

        setupAdapter()

        mTitleTextView.text = getString(R.string.all_report_title, mAccount.number, mAccount.name)

        loadStatement()
    }

    override fun onStatementLoaded(statement: StatementResponse?) {
        // A response can arrive after the view is destroyed, and the bound views are then
        // unusable, so the result is dropped.
        view ?: return
        if (context == null) return

        hideLoading()
        hideProgress()

        mSwipeRefreshLayout.isRefreshing = false

        if (statement != null) {
            if (statement.items != null) {
                // For example, after two full pages loadedCount is 100, so the next request starts
                // at row 100.
                loadedCount += statement.items.size
            }

            mAdapter.setData(statement, startDate, endDate)

            // A non-null response always shows the list, even when it carries no items.
            mRecyclerView.show()
            mMessageLayout.hide()

            return
        }

        // A null response keeps the rows already shown, and the empty-state message appears only
        // when nothing has been loaded yet.
        if (mAdapter.itemCount == 0) {
            mRecyclerView.hide()
            mMessageLayout.show()
            mMessageTextView.setText(R.string.all_statement_info_message)
        }
    }

    override fun onStatementError(e: ApiError?) {
        if (!isViewAvailable()) return

        mSwipeRefreshLayout.isRefreshing = false

        if (mAdapter.itemCount == 0) {
            mRecyclerView.hide()
            mMessageLayout.show()
            mMessageTextView.setText(R.string.all_statement_info_message)
        }

        super.onStatementError(e)
    }

    override fun onFirstAction() {
        // Cloning keeps the one-month step below from changing startDate or today, which the other
        // picker also reads.
        val date = (startDate ?: today).clone() as PersianDateCalendar
        if (startDate == null) {
            // Without a chosen start date, suggest one month (field 2) before today
            date.addPersianDate(2, -1)
        }

        val pickerDialog =
                DatePickerDialog.newInstance(
                        { pickerDialog, year, month, dayOfMonth ->
                            onStartDateSelected(pickerDialog, year, month, dayOfMonth)
                        },
                        date.getPersianYear(),
                        date.getPersianMonth(),
                        date.getPersianDay()
                )

        // The start date may not be later than the end date
        pickerDialog.setMaxDate(endDate ?: today)
        pickerDialog.show(parentFragmentManager, null)
    }

    override fun onSecondAction() {
        val date = endDate ?: today

        val pickerDialog =
                DatePickerDialog.newInstance(
                        { pickerDialog, year, month, dayOfMonth ->
                            onEndDateSelected(pickerDialog, year, month, dayOfMonth)
                        },
                        date.getPersianYear(),
                        date.getPersianMonth(),
                        date.getPersianDay()
                )

        pickerDialog.setMaxDate(today)
        // The end date cannot come before the chosen start date or after today.
        pickerDialog.setMinDate(startDate)
        pickerDialog.show(parentFragmentManager, null)
    }

    override fun onRefresh() {
        // Pulling to refresh drops the date filter and starts again from offset zero with a fresh
        // adapter.
        loadedCount = 0

        mAdapter.clear()

        startDate = null
        endDate = null

        setupAdapter()

        loadStatement()
    }

    // Formats a date as yyyyMMdd followed by a zero time part
    private fun formatDate(calendar: PersianDateCalendar?) = calendar?.let {
        // The month is raised by one for the output, so year 1402 with month index 0 and day 5
        // gives 14020105000000, and a null calendar gives null.
        String.format(Locale.US, "%4d%02d%02d000000", it.getPersianYear(), it.getPersianMonth() + 1, it.getPersianDay())
    }

    private fun setupAdapter() {
        showLoading()

        // A new adapter is built with the current dates so that its labels match the active
        // filter.
        mAdapter = StatementAdapter(resources, mAccount, this, startDate, endDate)

        val adapterDecorator = StickyHeaderDecoration(mAdapter)

        mMessageLayout.show()
        mMessageTextView.setText(R.string.all_loading_message)

        with(mRecyclerView) {
            setAdapter(mAdapter)
            // The previous adapter's headers give way to this one's.
            if (itemDecorationCount > 0) removeItemDecorationAt(0)
            addItemDecoration(adapterDecorator)
            // The list stays hidden behind the loading message until onStatementLoaded shows it.
            hide()
        }
    }

    fun loadStatement() {
        showLoading()

        mMessageTextView.setText(R.string.all_loading_message)

        val statementService = appComponent().apiClient().statementService()

        // Requests the next page of 50 rows, starting after the rows already loaded
        if (startDate != null && endDate != null) {
            statementService.getStatement(mAccount.number, 50, loadedCount, formatDate(startDate), formatDate(endDate), this)
        } else {
            // Without a full range the request has no filter, even when one of the two dates is
            // set.
            statementService.getStatement(mAccount.number, 50, loadedCount, null, null, this)
        }
    }

    private fun refreshAdapterDates() {
        // This only updates the labels and redraws the row at position 0; no data is fetched.
        mAdapter.setFooterLabels(startDate, endDate)
        mAdapter.notifyItemChanged(0)
    }

    private fun onStartDateSelected(
        @Suppress("UNUSED_PARAMETER") dialog: DatePickerDialog,
        year: Int,
        month: Int,
        day: Int,
    ) {
        startDate = PersianDateCalendar(year, month, day)

        refreshAdapterDates()

        // A reload happens only once both ends of the range are set. The offset must be reset
        // before loadStatement runs, because loadStatement reads loadedCount.
        if (startDate != null && endDate != null) {
            loadedCount = 0

            mAdapter.clear()

            setupAdapter()

            loadStatement()
        }
    }

    private fun onEndDateSelected(
        @Suppress("UNUSED_PARAMETER") dialog: DatePickerDialog,
        year: Int,
        month: Int,
        day: Int,
    ) {
        endDate = PersianDateCalendar(year, month, day)

        refreshAdapterDates()

        // This mirrors onStartDateSelected: whichever date completes the range, or changes it
        // afterwards, triggers the reload.
        if (startDate != null && endDate != null) {
            loadedCount = 0

            mAdapter.clear()

            setupAdapter()

            loadStatement()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(account: Account): StatementFragment {
            return with(StatementFragment()) {
                // onCreate reads this value back with getSerializable under the same key.
                arguments = bundleOf(
                        "ACCOUNT_TAG" to account
                )

                this
            }
        }
    }
}
