package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.PaymentDestination
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.ReasonKeyValue
import ir.dradevo.kilid.common.domain.model.Status
import ir.dradevo.kilid.presentation.ui.fragment.paymentRequest.PaymentRequestAction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withStarted
import ir.dradevo.kilid.common.view.state.ViewState
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.UserAuthResult
import org.koin.java.KoinJavaComponent

/** The transfer-type screen's form: its destination, title and chosen type. */
class LoadedState(val title: String?, val destination: PaymentDestination, val adapterState: TransferTypeAdapter.State) : UiState

/** The reasons to offer were (re)loaded. */
object ReasonsUpdated : UiState

/** A request to review before it is saved, and its source's account. */
class ReviewNavigation(val request: PaymentRequest, val account: Account?)

/**
 * A destination added to a payment request: the screen sends its actions, the view model answers
 * with states. Submit writes the chosen transfer type, reason, description and pay id into the
 * destination, adds it to the (unsaved) request and sends the request to its review.
 * In the cartable (scoped to its container) it tells the other pages to load again once a page's
 * action has moved a request.
 */
class PaymentRequestViewModel(private val context: Context) : ViewModel() {
    val actions = Channel<PaymentRequestAction>(Channel.UNLIMITED)
    private val states = Channel<UiState>(Channel.UNLIMITED)
    val viewState: Flow<UiState> = states.receiveAsFlow()

    // Every page hears each event (a channel would hand each to one of them), also a page that
    // starts listening later (an offscreen page is not started): the last event of each page is kept.
    private val containerEvents = MutableSharedFlow<ViewEvent>(replay = CartablePage.values().size, extraBufferCapacity = 8)

    private lateinit var request: PaymentRequest
    private lateinit var destination: PaymentDestination
    private val adapterState = TransferTypeAdapter.State()

    init {
        viewModelScope.launch {
            for (action in actions) handle(action)
        }
    }

    fun observe(owner: LifecycleOwner, doOnViewState: ((ViewState) -> Unit)?, doOnViewEvent: ((ViewEvent) -> Unit)?) {
        owner.lifecycleScope.launch {
            owner.withStarted {}
            containerEvents.collect { owner.withStarted { doOnViewEvent?.invoke(it) } }
        }
    }

    fun sendIntent(intent: CartableContainerIntent) {
        when (intent) {
            is CartableContainerIntent.UpdateContainer ->
                CartablePage.values().filter { it != intent.type }.forEach { containerEvents.tryEmit(CartableContainerEvent.Reload(it)) }
        }
    }

    // The details screen: a payment confirmed by the user waits here for the one-time code the bank sends.
    private val api: BankingApi by KoinJavaComponent.inject(BankingApi::class.java)
    private val paymentEvents = Channel<ViewEvent>(Channel.UNLIMITED)
    lateinit var pendingVerification: UserAuthResult
        private set

    fun observeEvents(owner: LifecycleOwner, doOnViewState: ((ViewState) -> Unit)?, doOnViewEvent: ((ViewEvent) -> Unit)?) {
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                for (event in paymentEvents) doOnViewEvent?.invoke(event)
            }
        }
    }

    fun dispatch(action: PaymentAction) {
        if (action !is PaymentAction.RequestOtp) return // the screen shows a payment's outcome itself
        viewModelScope.launch {
            val request = action.verify.paymentRequest
            when (val result = CoroutineRunner.execute { api.sendDepositOtp(UserInfo.nid!!, request.source, DepositOtpBody()) }) {
                is Resource.Success -> {
                    pendingVerification = action.verify
                    paymentEvents.send(PaymentRequestEvent.ShowOtp(request to OtpInfo(UserInfo.phone)))
                }
                is Resource.Failure -> paymentEvents.send(ViewEvent.Error(message = result.error?.message))
                is Resource.Error -> paymentEvents.send(ViewEvent.Error(message = result.message))
            }
        }
    }

    /** The entry of an optional reason that stands for none. */
    fun defaultReason() = ReasonKeyValue(null, context.getString(R.string.no_reason))

    private suspend fun handle(action: PaymentRequestAction) {
        when (action) {
            is PaymentRequestAction.Init -> {
                request = action.paymentRequest
                destination = action.destination
                states.send(LoadedState(destination.receiverName, destination, adapterState))
            }
            PaymentRequestAction.Confirm -> states.send(ReasonsUpdated)
            is PaymentRequestAction.Submit -> {
                destination.transferTypeCode = action.transferTypeCode
                destination.description = action.description
                destination.requestReason = action.reason?.takeIf { it != defaultReason() }
                destination.paymentId = action.paymentId?.takeIf { it.isNotBlank() }
                if (request.destinations?.contains(destination) != true) request.addDestination(destination)
                request.status = Status.NOT_SAVED
                // The review needs the source's account: the one the account list stored, else the number alone.
                val account = KoinJavaComponent.get<AccountStore>(AccountStore::class.java).findByDepositNumber(request.source)
                    ?: Account().apply { accountNo = request.source }
                states.send(UiState.Navigate(ReviewNavigation(request, account)))
            }
        }
    }
}
