/*
 * Shows one loan in a list header, with the user's non-loan accounts below it, each offering a pay
 * action. The loan comes from navigation arguments in onCreate and is fetched again by its number
 * once the view is built. Every refresh redraws the header and the account list from the cached
 * loan. Paying from an account builds a single-destination request from the amount typed in the
 * header and submits it. On success it navigates to a target built by the factory, choosing the
 * authenticated or unauthenticated variant from app config. Callbacks stop early once the view is
 * gone.
 */
package ir.dradevo.kilid.presentation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import butterknife.BindView
import butterknife.ButterKnife
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.Loan
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.TransferTypeCode
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.presentation.ui.adapter.LoanAdapter
import ir.dradevo.kilid.presentation.ui.customview.LoanHeaderView
import java.math.BigDecimal
import org.koin.android.ext.android.inject
import unnamed.AccountStore as AccountRepository
import unnamed.ApiError
import ir.dradevo.kilid.app.AppConfig
import unnamed.LoanArgs
import unnamed.LoanDestination
import unnamed.LoanRepository
import unnamed.MoneyFormatter
import unnamed.PaymentCallback
import unnamed.PaymentService
import unnamed.RequestFactories
import ir.dradevo.kilid.common.domain.model.Status as RequestStatus
import unnamed.ResultCallback

class LoanFragment : BaseFragment(), LoanAdapter.OnPayClickListener {

    private val loanRepository: LoanRepository by inject()
    private val accountRepository: AccountRepository by inject()
    private val paymentService: PaymentService by inject()
    /**
     * A fixed default rather than an injected one; it builds the navigation target after a
     * successful submit.
     */
    private val requestFactory: RequestFactories.RequestFactory = RequestFactories.DEFAULT
    private val argsHolder: LoanArgs by navArgs()

    @BindView(R.id.listview_account)
    lateinit var mListView: ListView

    /**
     * Set in onCreate, which runs before onCreateView, so the loan!! uses in loadLoan and the
     * submit path rely on that order.
     */
    private var loan: Loan? = null
    /**
     * The account from the latest pay tap, read again inside the submit success callback.
     */
    private var account: Account? = null
    private var loanAdapter: LoanAdapter? = null
    private var paymentRequest: PaymentRequest? = null
    private var headerView: LoanHeaderView? = null

    private val viewCache = mutableMapOf<Int, View?>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootLayout = inflater.inflate(R.layout.fragment_loan, container, false)
        ButterKnife.bind(this, rootLayout)

        initToolbar(rootLayout, R.string.label_loan)

        // The header is not selectable as a list item. It must exist before loadLoan and
        // refreshLoanView, which both dereference headerView!!.
        headerView = LoanHeaderView(requireContext())
        mListView.addHeaderView(headerView, null, false)
        loanAdapter = LoanAdapter(this)
        mListView.adapter = loanAdapter
        // The fetch is asynchronous. refreshLoanView draws the argument loan at once, and a
        // successful fetch redraws it.
        loadLoan()
        refreshLoanView()
        return rootLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loan = argsHolder.loan()
    }

    override fun onPay(account: Account) {
        this.account = account
        submitLoanPayment()
    }

    private fun submitLoanPayment() {
        val amount = headerView!!.amount
        // Strips commas and the two escaped separator characters, so "1,250,000" becomes
        // "1250000". An empty field maps to null.
        var num = when (amount) {
            "" -> null
            else -> amount.replace("\u066c", "").replace(",", "").replace("\u066b", "")
        }

        // Both an empty field and a field holding only separators end here.
        if (num.isNullOrEmpty()) {
            showMessage(getString(R.string.msg_enter_amount))
            return
        }

        num = MoneyFormatter.normalize(num)
        val value = BigDecimal(num)
        // toLong drops the fraction, so an amount such as 0.5 counts as zero and gets the same
        // prompt as an empty field.
        if (value.toLong() != 0L) {
            // The request's source is the chosen account number. It holds one loan-type
            // destination for the full value, hence a count of 1.
            paymentRequest = PaymentRequest(account!!.accountNo, RequestStatus.CREATED).also {
                val destination = LoanDestination(context, loan!!, value).also {
                    it.transferType = TransferTypeCode.LOAN
                }
                it.addDestination(destination)
                clearErrors()
                it.amount = value
                it.count = 1
            }
            val source = paymentRequest!!.source
            paymentService.submit(source, paymentRequest!!, object : PaymentCallback<PaymentRequest> {

                override fun onSuccess(value: PaymentRequest?, statusCode: Int) {
                    // Leaves state untouched if the view was destroyed before the response
                    // arrived.
                    view ?: return
                    paymentRequest = value
                    hideLoading()
                    // The auth setting is read when the response arrives, not when the request was
                    // submitted.
                    val navigate = if (AppConfig.getInstance().isAuthEnabled()) {
                        requestFactory.buildAuthenticated(paymentRequest, account!!, null, false)
                    } else {
                        requestFactory.buildUnauthenticated(paymentRequest, account!!, null, false)
                    }
                    findNavController().navigate(navigate)
                }

                override fun onError(error: ApiError) {
                    view ?: return
                    hideLoading()
                    handleError(error)
                }
            })
        } else {
            showMessage(getString(R.string.msg_enter_amount))
        }
    }

    private fun updateAccountList(list: List<Account>) {
        val sourcePureAccounts: MutableList<Account> = mutableListOf()
        list.forEach {
            // Loan-type accounts are left out, so only other accounts get a pay action.
            if (Account.AccountType.TYPE_LOAN != it.type) {
                sourcePureAccounts.add(it)
            }
        }

        loanAdapter!!.setAccounts(sourcePureAccounts)
        loanAdapter!!.notifyDataSetChanged()

    }

    private fun loadLoan() {
        showLoading()
        clearErrors()
        // The fetch uses the number of the loan from the arguments.
        loanRepository.fetchLoan(loan!!.number, object : ResultCallback<Loan> {

            override fun onSuccess(t: Loan?) {
                view ?: return
                hideProgress()
                hideLoading()
                var fetchedLoan = t
                // The requested loan number is copied onto the fetched loan. A null result keeps
                // the loan already shown.
                fetchedLoan?.number = loan!!.number
                hideLoading()
                loan = fetchedLoan ?: loan
                refreshLoanView()
            }

            override fun onError(error: ApiError) {
                view ?: return
                hideProgress()
                hideLoading()
                // The first matching branch wins. A 404 puts a persistent not-found message in the
                // header. Any other error with a message becomes a snackbar anchored to the
                // activity's container view. Everything else goes to handleError.
                when {
                    error.code == 404 -> headerView!!.setLoanNotFound(R.string.message_has_no_valid_loan)
                    error.message != null -> {
                        showSnackbar(error.message!!, requireActivity().findViewById(R.id.container))
                        dismissErrorView()
                    }
                    else -> handleError(error)
                }

            }
        })
    }

    private fun refreshLoanView() {
        // If the fetch has not returned yet, this may still be the loan from the arguments.
        headerView!!.setViewData(loan)
        // 16: account action for creating a request
        val accounts = accountRepository.findPendingAccounts(16)
        updateAccountList(accounts)
    }

    // Errors show as message bars that close by themselves; the header's loan-not-found message is
    // the one error the screen keeps in view.
    private fun clearErrors() {
        headerView?.mMessageTv?.visibility = View.GONE
    }

    private fun dismissErrorView() = clearErrors()

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object
}
