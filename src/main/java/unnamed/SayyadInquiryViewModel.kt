package unnamed

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.framework.core.domain.model.SayyadInquiryInfoEntity
import ir.dradevo.kilid.model.InquiryKeyValue
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

/** The cheque a Sayyad inquiry asks about, as the inquiry screen reads it. */
data class SayyadInquiryRequest(val sayyadCode: String, val date: String, val amount: String, val nid: String)

/** The inquiry's rows: details, and the holders as groups of rows. */
class SayyadInquiryResponse(val result: ArrayList<InquiryKeyValue>)

sealed class SayyadInquiryIntent {
    class Inquire(val request: SayyadInquiryRequest) : SayyadInquiryIntent()
    class QrScanned(val contents: String) : SayyadInquiryIntent()
}

/**
 * The public Sayyad inquiry (BankingApi.inquirePublicPichakCheque): the screen sends intents on
 * userIntent; scannedCode gives the 16-digit Sayyad id read from a cheque's QR code, inquiryResult
 * the inquiry's states (Loading, Success with a SayyadInquiryResponse, Error).
 */
class SayyadInquiryViewModel(private val api: BankingApi, private val app: Application) : ViewModel() {
    val userIntent = Channel<SayyadInquiryIntent>(Channel.UNLIMITED)

    private val _scannedCode = MutableSharedFlow<UiState>(extraBufferCapacity = 8)
    val scannedCode: SharedFlow<UiState> = _scannedCode

    private val _inquiryResult = MutableSharedFlow<UiState>(extraBufferCapacity = 8)
    val inquiryResult: SharedFlow<UiState> = _inquiryResult

    init {
        viewModelScope.launch {
            userIntent.consumeAsFlow().collect { intent ->
                when (intent) {
                    is SayyadInquiryIntent.Inquire -> inquire(intent.request)
                    is SayyadInquiryIntent.QrScanned -> _scannedCode.emit(
                        sayyadIdOf(intent.contents)?.let { UiState.Success(it) }
                            ?: UiState.Error(app.getString(R.string.invalid_sayyad_code_scanned))
                    )
                }
            }
        }
    }

    private suspend fun inquire(request: SayyadInquiryRequest) {
        _inquiryResult.emit(UiState.Loading)
        val body = SayyadInquiryInfoEntity(request.sayyadCode, request.date, request.amount, request.nid)
        val state = when (val result = CoroutineRunner.execute { api.inquirePublicPichakCheque(UserInfo.nid.orEmpty(), body) }) {
            is Resource.Success -> UiState.Success(SayyadInquiryResponse(ArrayList(result.data!!.inquiryResult.map { row ->
                InquiryKeyValue(row.key, row.value, cheques = row.valueArray?.map { group ->
                    group.map { InquiryKeyValue(it.key, it.value) }
                })
            })))
            is Resource.Failure -> UiState.Error(result.message)
            else -> UiState.Error((result as Resource.Error).message)
        }
        _inquiryResult.emit(state)
    }

    /** The first run of 16 digits (Persian digits read as Latin) in a scanned QR code's text. */
    private fun sayyadIdOf(contents: String): String? =
        Regex("\\d{16}").find(BankNumberUtils.convertToEnglishDigits(contents))?.value
}
