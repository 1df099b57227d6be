/*
 * Each step's outcome is emitted as a UiState into its own shared flow, which the screen collects
 * through the two getters. Callers run sendOtp and verifyOtp from their own coroutine; this
 * ViewModel launches nothing.
 */
package unnamed

import androidx.lifecycle.ViewModel
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.model.body.CheckOtpRegistrationBody
import ir.dradevo.kilid.model.body.SendOtpRegistrationBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import retrofit2.Response

/** A new mobile number: the one-time code sent to it, then the code checked by the bank. */
class ChangeMobileNumberViewModel(private val api: BankingApi) : ViewModel() {
    /**
     * With replay = 1, a collector that subscribes late still receives the latest result.
     */
    private val sendOtp = MutableSharedFlow<UiState>(replay = 1)
    private val verifyOtp = MutableSharedFlow<UiState>(replay = 1)

    fun sendOtpState(): Flow<UiState> = sendOtp

    fun verifyOtpState(): Flow<UiState> = verifyOtp

    suspend fun sendOtp(mobile: String) =
        sendOtp.emit(stateOf { api.sendOtpRegistration(UserInfo.nid.orEmpty(), SendOtpRegistrationBody(mobile)) })

    suspend fun verifyOtp(mobile: String, otp: String) =
        verifyOtp.emit(stateOf { api.validateRegistrationOtp(UserInfo.nid.orEmpty(), CheckOtpRegistrationBody(mobile, otp)) })

    /**
     * Maps CoroutineRunner's Resource onto UiState. Resource.Failure becomes UiState.Error with a
     * message and cause. Resource.Error becomes UiState.Failure with a message. Any other Resource
     * becomes Loading.
     */
    private suspend fun <T> stateOf(request: suspend () -> Response<T>): UiState =
        when (val result = CoroutineRunner.execute(request)) {
            is Resource.Success -> UiState.Success(result.data)
            is Resource.Failure -> UiState.Error(result.error?.message, result.error?.cause)
            is Resource.Error -> UiState.Failure(result.message)
            else -> UiState.Loading
        }
}
