/*
 * Shows a paged, scrolling list of cheques deposited to one account, with the account, optional
 * date range and toolbar title read from the arguments set by newInstance. loadCheques asks the
 * cheque service for the current page and keeps the pending call in request; onSuccess or onError
 * clears it, and onSuccess adds any items and advances page. Scrolling to the end loads the next
 * page only while no call is pending, and pull-to-refresh resets page to zero and empties the
 * adapter before reloading. The date range is sent only when the session settings say date
 * filtering is supported.
 */
package ir.dradevo.kilid.presentation.ui.fragment.cheque

import ir.dradevo.kilid.common.view.base.BaseFragment
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.domain.model.Account
import retrofit2.Call
import unnamed.ApiError
import unnamed.DepositedChequesAdapter
import ir.dradevo.kilid.model.kept.DepositedCheques
import unnamed.EndlessScrollListener
import unnamed.ResponseCallback
import unnamed.SessionManager
import unnamed.SpacingItemDecoration
import unnamed.hide
import unnamed.show

class DepositedChequesFragment : BaseFragment(), ResponseCallback<DepositedCheques>, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.item_account_indicator)
    lateinit var accountIndicator: ImageView

    @BindView(R.id.item_account_names)
    lateinit var accountNames: TextView

    @BindView(R.id.item_account_number)
    lateinit var accountNumber: TextView

    /**
     * Read lazily on first use, so the arguments must have been set through newInstance with the
     * same keys; requireArguments throws if there are none.
     */
    private val account: Account by lazy { requireArguments().getSerializable("ACCOUNT_TAG") as Account }
    private val fromDate: String? by lazy { requireArguments().getString("from_date") }
    private val toDate: String? by lazy { requireArguments().getString("to_date") }
    /**
     * String resource id given to setupToolbar.
     */
    private val title: Int by lazy { requireArguments().getInt("title") }

    var fromCalendar: PersianCalendar? = null
    var toCalendar: PersianCalendar? = null
    /**
     * Zero-based page to ask for next; reset to zero on view creation and on refresh.
     */
    var page = 0
    /**
     * Call still in flight, or null when none is pending; the scroll listener uses null as its
     * signal to allow the next page.
     */
    var request: Call<DepositedCheques>? = null
    private var unbinder: Unbinder? = null
    private val chequesAdapter = DepositedChequesAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_deposited_cheque, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)
        initDatePickers()

        val layoutManager = LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false)

        val endlessRecyclerOnScrollListener = object : EndlessScrollListener(layoutManager) {
            override fun onLoadMore() {
                // A page still loading is not asked for again, nor cancelled.
                if (request == null) loadCheques()
            }
        }

        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recycler_view)!!
        recyclerView.adapter = chequesAdapter
        recyclerView.layoutManager = layoutManager
        recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener)
        recyclerView.addItemDecoration(SpacingItemDecoration.Builder(recyclerView.resources)
                .spacing(R.dimen.spacing_vertical)
                .build())

        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)!!.setOnRefreshListener(this)

        setupToolbar(view, title)

        val whiteLoading: View = view.findViewById<View>(R.id.progress_bar)!!

        whiteLoading.show()

        // A fresh view always starts from the first page.
        page = 0
        loadCheques()

        showAccountHeader()
    }

    // The range starts one month before today
    private fun initDatePickers() {
        fromCalendar = PersianCalendar().apply { setPersianDate(persianYear, persianMonth - 1, persianDay) }
        toCalendar = PersianCalendar()
    }

    override fun onDestroy() {
        val request = this.request
        // Cancels the pending page request when the fragment goes away for good, which
        // onDestroyView alone does not do.
        if (request != null && request.isExecuted()) {
            request.cancel()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        unbinder?.unbind()
        super.onDestroyView()
    }

    override fun onSuccess(result: DepositedCheques) {
        // Cleared before the UI check, so the next page can still be requested even when this
        // result is dropped.
        request = null
        if (!isUiAvailable()) {
            return
        }
        hideProgress()
        val whiteLoading: View = view!!.findViewById<View>(R.id.progress_bar)!!
        whiteLoading.hide()

        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)!!.isRefreshing = false

        // An empty page neither advances page nor touches the list: after page 0 returns 10 items
        // page is 1, and a later empty reply leaves it at 1.
        if (result.count != 0) {
            val textView: View = view!!.findViewById<View>(R.id.empty_text)!!
            textView.hide()
            chequesAdapter.addItems(result)
            page++
        }

        // The empty message depends on the whole adapter, so it shows only when no page so far had
        // items.
        if (chequesAdapter.itemCount == 0) {
            val textView: View = view!!.findViewById<View>(R.id.empty_text)!!
            textView.show()
        }
    }

    override fun onError(error: ApiError?) {
        request = null
        if (!isUiAvailable()) {
            return
        }
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)!!.isRefreshing = false
        val whiteLoading: View = view!!.findViewById<View>(R.id.progress_bar)!!
        whiteLoading.hide()
        handleError(error)
    }

    private fun showAccountHeader() {
        // A parsed colour of 0 leaves the indicator with its own tint.
        if (account.parsedColor != 0) {
            accountIndicator.setColorFilter(account.parsedColor, PorterDuff.Mode.SRC_ATOP)
        }

        accountNumber.text = account.accountNo
        accountNames.text = account.alias
    }

    override fun onRefresh() {
        page = 0
        // Items are cleared before loading, so the new page 0 is not appended to old rows.
        chequesAdapter.clear()
        val whiteLoading: View = view!!.findViewById<View>(R.id.progress_bar)!!
        whiteLoading.show()
        loadCheques()
    }

    fun loadCheques() {
        val textView: View = view!!.findViewById<View>(R.id.empty_text)!!
        textView.hide()

        // A call still running, such as a page request when the user pulls to refresh, is
        // cancelled before the new call replaces it in request.
        val request = this.request
        if (request != null && request.isExecuted()) {
            request.cancel()
        }

        showProgress()

        this.request = if (SessionManager.settings().supportsDateFilter()) {
            // Every slash is stripped from both dates, so "12/34" is sent as "1234"; a null date
            // stays null.
            app().dataManager().chequeService().getDepositedCheques(
                    account.accountNo,
                    page,
                    fromDate?.replace("/", ""),
                    toDate?.replace("/", ""),
                    this
            )
        } else {
            app().dataManager().chequeService().getDepositedCheques(
                    account.accountNo,
                    page,
                    null,
                    null,
                    this
            )
        }
    }

    companion object {
        /**
         * Packs the arguments under the keys the lazy properties read; title is a string resource
         * id.
         */
        fun newInstance(
            account: Account,
            fromDate: String,
            toDate: String,
            title: Int
        ): DepositedChequesFragment = DepositedChequesFragment().apply {
            arguments = bundleOf(
                "ACCOUNT_TAG" to account,
                "from_date" to fromDate,
                "to_date" to toDate,
                "title" to title
            )
        }
    }
}
