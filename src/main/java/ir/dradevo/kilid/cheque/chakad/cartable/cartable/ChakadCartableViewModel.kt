/*
 * A load request reaches handleIntent, directly or through processIntent, and goes to mock or to
 * load. Each outcome reaches the screen as an effect. load also moves the state to Loading and, on
 * success, to Success with the raw response. The mock switch and response type are plain fields
 * read when LoadCartable arrives, so they must be set before it is sent.
 */
package ir.dradevo.kilid.cheque.chakad.cartable.cartable

import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.cheque.chakad.cartable.model.CartableChequeStatus
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ChakadCartableDataBody
import ir.dradevo.kilid.common.domain.model.ChakadCartableRawResponse
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.framework.data.remote.errorhandling.module.safeCall
import kotlinx.coroutines.launch
import unnamed.ApiResult
import unnamed.BankingApi
import unnamed.BaseViewModel
import unnamed.CartableCheque
import unnamed.ViewEvent

/**
 * The Chakad cartable (ChakadCartableFragment): the user's cheques from the bank as CartableLoaded,
 * else Error. In mock mode (beta and debug builds) it answers without the bank: a cheque of each
 * status, or an error.
 */
class ChakadCartableViewModel(private val api: BankingApi) :
    BaseViewModel<ViewState, CartableIntent, ViewEvent>(ViewState.Idle) {

    enum class MockResponseType { Success, Error }

    private var mockEnabled = false
    private var mockResponseType = MockResponseType.Success

    fun setMockEnabled(enabled: Boolean) {
        mockEnabled = enabled
    }

    fun setMockResponseType(type: MockResponseType) {
        mockResponseType = type
    }

    fun processIntent(intent: CartableIntent) = handleIntent(intent)

    override fun handleIntent(intent: CartableIntent) {
        when (intent) {
            CartableIntent.LoadCartable -> if (mockEnabled) mock() else load()
        }
    }

    private fun load() = viewModelScope.launch {
        setState(ViewState.Loading)
        // A missing national id is sent as an empty string. On success the data is cast to
        // ChakadCartableRawResponse, and a null cheque list becomes empty.
        when (val result = safeCall { api.getChakadCartable(UserInfo.nid.orEmpty(), ChakadCartableDataBody()) }) {
            is ApiResult.Success -> {
                setState(ViewState.Success(result.data))
                setEffect(CartableEvent.CartableLoaded((result.data as ChakadCartableRawResponse).cheques.orEmpty()))
            }
            is ApiResult.Error -> setEffect(ViewEvent.Error(result.error.code, result.error.message))
            is ApiResult.Failure -> setEffect(ViewEvent.Error(message = result.message))
        }
    }

    private fun mock() {
        if (mockResponseType == MockResponseType.Error) {
            setEffect(ViewEvent.Error())
            return
        }
        // Runs at once with no Loading state and makes one cheque per status of
        // CartableChequeStatus.all(), nine in all. The third, for example, gets
        // "0000000000000003", "3" and "3000000", with its status's code last.
        setEffect(CartableEvent.CartableLoaded(CartableChequeStatus.all().mapIndexed { i, status ->
            CartableCheque("%016d".format(i + 1), "1", "${i + 1}", "${(i + 1) * 1_000_000}", "1403/01/01", null, status.code)
        }))
    }
}

sealed class CartableIntent {
    object LoadCartable : CartableIntent()
}

sealed class CartableEvent : ViewEvent {
    class CartableLoaded(val items: List<CartableCheque>) : CartableEvent()
}
