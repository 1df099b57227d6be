/*
 * Drives one cartable page of a deposit. Each intent runs in its own coroutine. load fetches LIMIT
 * requests for the page's statuses and remembers the query and the running offset. act runs a
 * signed or plain request. On success it tells the container through CartableEvent.Update and
 * reloads from offset 0 with the last query. Errors become ViewEvent.Error effects. A saved scroll
 * position is sent with the next page that loads and then cleared.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.model.RequestSummery
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * One cartable page of a deposit: its requests (by the page's statuses, searched, a page of LIMIT at
 * a time) and the actions on them. A signed action carries the user's signature; after an action the
 * page loads again, and the container hears that a request may have changed pages.
 */
class CartableViewModel(
    private val account: Account,
    private val page: CartablePage,
    private val api: BankingApi,
) : BaseViewModel<ViewState, CartableIntent, ViewEvent>(ViewState.Idle) {

    /**
     * The last search text; act reloads with it so that the filter survives an action.
     */
    private var query = ""
    /**
     * The offset just past the rows loaded so far, which is where Paging continues. A first page
     * of 20 sets it to 20, and the next Paging then asks for offset 20.
     */
    private var loaded = 0
    /**
     * -1 means no position is saved.
     */
    private var scrollPosition = -1

    fun saveScrollPosition(position: Int) {
        scrollPosition = position
    }

    override fun handleIntent(intent: CartableIntent) {
        // Intents are not queued, so two intents sent close together can run and change state at
        // the same time.
        viewModelScope.launch {
            when (intent) {
                is CartableIntent.Reload -> load(intent.query, intent.page * LIMIT)
                is CartableIntent.Paging -> load(intent.query, loaded)
                is CartableIntent.Sign -> act { api.signPaymentRequest(nid, account.accountNo, intent.request.id, summary(intent.request), intent.signature) }
                is CartableIntent.Unsign -> act { api.unsignPaymentRequest(nid, account.accountNo, intent.request.id, summary(intent.request), intent.signature) }
                is CartableIntent.Pay -> act {
                    api.payPaymentRequest(nid, account.accountNo, intent.request.id, summary(intent.request, intent.otpCode), intent.signature)
                }
                is CartableIntent.Archive -> act { api.archivePaymentRequest(nid, account.accountNo, intent.request.id, summary(intent.request), intent.signature) }
                is CartableIntent.Delete -> act { api.deletePaymentRequest(nid, account.accountNo, intent.request.id, intent.signature).execute() }
                is CartableIntent.Inquiry -> act { api.getPaymentRequestInquiry(nid, account.accountNo, intent.request.id) }
                // A copy is a new request with the same rows, to be reviewed before it is saved.
                is CartableIntent.Clone -> setEffect(OtpEvent.Navigate(copyOf(intent.request)))
                is CartableIntent.Load -> loadLimits(intent.deposit)
            }
        }
    }

    /**
     * Throws when UserInfo.nid is null, so every request here needs a logged-in user.
     */
    private val nid get() = UserInfo.nid!!

    /**
     * Maps each tab to the server statuses it lists: WAIT is created and pending, READY is signed,
     * and PAID is inProgress and done.
     */
    private fun statuses() = arrayListOf(*when (page) {
        CartablePage.WAIT -> arrayOf("created", "pending")
        CartablePage.READY -> arrayOf("signed")
        CartablePage.PAID -> arrayOf("inProgress", "done")
    })

    private suspend fun load(query: String, offset: Int) {
        this.query = query
        setState(ViewState.Loading)
        val result = CoroutineRunner.execute { api.getPaymentRequests(nid, account.accountNo, statuses(), query, LIMIT, offset) }
        setState(ViewState.Done)
        when (result) {
            is Resource.Success -> {
                val requests: List<PaymentRequest> = result.data.orEmpty()
                loaded = offset + requests.size
                // Only an empty first page shows the empty message. An empty later page is still
                // sent as Loaded, with no rows, and the list stays as it was.
                if (offset == 0 && requests.isEmpty()) {
                    setState(CartableViewState.Error(R.string.cartable_empty))
                } else {
                    // offset == 0 marks a first page, which the list uses to replace its rows
                    // instead of appending to them.
                    setState(ViewState.Loaded(PageState.Page(scrollPosition, requests, offset == 0)))
                    scrollPosition = -1
                }
            }
            is Resource.Failure -> setEffect(ViewEvent.Error(message = result.error?.message))
            is Resource.Error -> setEffect(ViewEvent.Error(message = result.message))
        }
    }

    private suspend fun loadLimits(deposit: String) {
        setState(ViewState.Loading)
        when (val result = CoroutineRunner.execute { api.getDailyTransferLimit(nid, deposit) }) {
            is Resource.Success -> setState(ViewState.Limits(result.data))
            else -> setState(ViewState.Error())
        }
    }

    /**
     * Loading is shown for the length of the call. Done comes before the outcome, and a success
     * then runs a full load of its own.
     */
    private suspend fun <T> act(request: suspend () -> Response<T>) {
        setState(ViewState.Loading)
        val result = CoroutineRunner.execute(request)
        setState(ViewState.Done)
        when (result) {
            is Resource.Success -> {
                // Sent before the reload so the container can refresh the other tabs that the
                // request may have moved to; isBusiness is true for a non-personal deposit.
                setEffect(CartableEvent.Update(UserInfo.nid, !account.isPersonal, page))
                load(query, 0)
            }
            is Resource.Failure -> setEffect(ViewEvent.Error(message = result.error?.message))
            is Resource.Error -> setEffect(ViewEvent.Error(message = result.message))
        }
    }

    /**
     * The amount and count come from the request itself; the one-time code is set only for Pay.
     */
    private fun summary(request: PaymentRequest, otp: String? = null) = RequestSummery(request.amount, request.count, otp)

    /**
     * Only the source and destinations are copied; every other field starts fresh in the new
     * PaymentRequest.
     */
    private fun copyOf(request: PaymentRequest) = PaymentRequest().apply {
        source = request.source
        destinations = request.destinations
    }

    private companion object {
        /**
         * The page size, and also the step between Reload page numbers.
         */
        const val LIMIT = 20
    }
}
