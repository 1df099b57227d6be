package unnamed

import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.model.CardOtpRequest
import ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardtransfer.CardTransferBody
import kotlinx.coroutines.launch

/**
 * ViewModel برای مدیریت فرآیند درخواست OTP و انتقال وجه کارت به کارت.
 * با استفاده از UseCaseها پشتیبانی می‌شود.
 */
class CardTransferViewModel(
    private val otpUseCase: OtpUseCase,
    private val transferUseCase: TransferUseCase,
) : BaseViewModel<UiState, UiIntent, UiEffect>(initialState = UiState.Initial()) {

    // ارسال وضعیت جدید به صورت state یک‌طرفه
    internal fun postState(state: UiState) { setState(state) }

    /**
     * اجرای عملیات انتقال با استفاده از Flow
     */
    fun transfer(body: CardTransferBody) {
        // Each call launches its own coroutine without cancelling earlier ones, so repeated calls
        // run concurrently and their states interleave.
        viewModelScope.launch {
            // Loading is shown once before collecting; the collector hides it again for every
            // emitted result, so a flow emitting several results posts HideLoading each time.
            postState(UiState.ShowLoading)
            transferUseCase(body).collect(TransferCollector(this@CardTransferViewModel))
        }
    }

    /**
     * درخواست OTP
     */
    fun requestOtp(request: CardOtpRequest) {
        viewModelScope.launch {
            postState(UiState.ShowLoading)
            otpUseCase(request).collect(OtpCollector(this@CardTransferViewModel))
        }
    }

    override fun handleIntent(intent: UiIntent) {
        // مدیریت intentهای مختلف
        when (intent) {
            is FavoriteIntents.RequestOtp -> requestOtp(intent.request)
            is FavoriteIntents.Transfer -> transfer(intent.body)
            else -> {} // سایر intentها نادیده گرفته می‌شوند
        }
    }
}
