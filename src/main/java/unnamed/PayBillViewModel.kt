package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.framework.data.remote.errorhandling.module.safeCall
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.model.UserRest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The view model the pay-bill screens name: for the splash screen, its signature repository (attach
 * checks a user's key with the bank); for the add-bill sheet, the bill inquiry.
 */
class PayBillViewModel(
    private val userService: UserService,
    private val signatureStatusProvider: SignatureStatusProvider,
) : BaseViewModel<ViewState, PageState, ViewEvent>(ViewState.Idle), KoinComponent {

    private val api: BankingApi by inject()

    /** The add-bill sheet's inquiries; each is asked of the bank and answered on inquiryResultState. */
    val inquiryRequests = MutableSharedFlow<BillInquiryAction>()
    private val inquiryResult = MutableStateFlow<UiState>(UiState.Idle)
    val inquiryResultState: StateFlow<UiState> = inquiryResult

    init {
        viewModelScope.launch { inquiryRequests.collect { inquire(it) } }
    }

    private suspend fun inquire(action: BillInquiryAction) {
        if (action !is BillInquiryAction.BillKey) return
        inquiryResult.value = when (val result = safeCall { api.getBillInfo(UserInfo.nid.orEmpty(), action.billId, action.payId) }) {
            is ApiResult.Success -> UiState.Success(result.data)
            is ApiResult.Error -> UiState.Error(result.error.message)
            is ApiResult.Failure -> UiState.Error(result.message)
        }
    }

    /**
     * For a user whose key is active or issued, asks the bank about the signature; a 403 with the
     * block header is posted as SignatureStatus.Inactive. The request is cancelled when the screen
     * is destroyed.
     */
    fun attach(owner: LifecycleOwner) {
        if (UserInfo.nid == null || !(UserInfo.isActive() || UserInfo.isIssued())) return
        val call = userService.checkSignature(object : Callback<UserRest> {
            override fun onResponse(call: Call<UserRest>, response: Response<UserRest>) {
                if (response.code() == 403 && ForbiddenHandler.hasBlockHeader(response.headers().names())) {
                    signatureStatusProvider.post(SignatureStatus.Inactive)
                }
            }

            // No answer says nothing of the signature.
            override fun onFailure(call: Call<UserRest>, t: Throwable) {}
        })
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) call.cancel()
        })
    }
}
