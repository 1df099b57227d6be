/*
 * Sends the user's Chakad profile changes to the bank and mirrors a successful status change into
 * the shared ChakadUserInfo object. handleIntent picks the API call, the status to store and the
 * effect to publish. submit runs all three the same way: Loading, the request, then Success with
 * the effect, or Error with an error effect.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.UserProfileStatus
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.framework.data.remote.errorhandling.module.safeCall
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * The Chakad profile (ChakadProfileFragment): activates, deactivates or updates it with requests
 * signed by the user's signature; on success the profile's status in ChakadUserInfo follows and
 * the matching ChequebookEffect goes out, else ViewEvent.Error with the bank's message.
 */
class ChakadProfileViewModel(private val api: BankingApi) :
    BaseViewModel<ViewState, ChequebookIntent, ViewEvent>(ViewState.Idle) {

    fun processIntent(intent: ChequebookIntent) = handleIntent(intent)

    override fun handleIntent(intent: ChequebookIntent) {
        // Read once per intent; an absent national id is sent as an empty string.
        val nid = UserInfo.nid.orEmpty()
        // Only the three profile intents act here; any other ChequebookIntent is ignored. An
        // update passes a null status, so the stored profile status stays as it was.
        when (intent) {
            is ChequebookIntent.ActivateProfile -> submit(UserProfileStatus.Activated, ChequebookEffect.ProfileActivated()) {
                api.activateChakadCustomerTbs(nid, intent.signature)
            }
            is ChequebookIntent.DeactivateProfile -> submit(UserProfileStatus.Deactivated, ChequebookEffect.ProfileDeactivated()) {
                api.deactivateChakadCustomer(nid, intent.signature)
            }
            is ChequebookIntent.UpdateProfile -> submit(null, ChequebookEffect.ProfileUpdated()) {
                api.updateChakadCustomerTbs(nid, intent.signature)
            }
            else -> {}
        }
    }

    /**
     * The done effect is built when the intent is handled, before the request runs. It is
     * published only after a successful response.
     */
    private fun submit(status: UserProfileStatus?, done: ChequebookEffect, request: suspend () -> Response<*>) =
        viewModelScope.launch {
            setState(ViewState.Loading)
            when (val result = safeCall(request)) {
                is ApiResult.Success -> {
                    // The enum's numeric value is stored, because ChakadUserInfo.profileStatus is
                    // an Int.
                    status?.let { ChakadUserInfo.profileStatus = it.value }
                    setState(ViewState.Success(result.data))
                    setEffect(done)
                }
                is ApiResult.Error -> {
                    // Unlike the inquiry screen, a failure here leaves an Error state carrying the
                    // message and also sends an error effect.
                    setState(ViewState.Error(result.error.message))
                    setEffect(ViewEvent.Error(result.error.code, result.error.message))
                }
                is ApiResult.Failure -> {
                    // Failure carries no error code, so the effect is built from the message
                    // alone.
                    setState(ViewState.Error(result.message))
                    setEffect(ViewEvent.Error(message = result.message))
                }
            }
        }
}
