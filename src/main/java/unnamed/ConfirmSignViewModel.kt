package unnamed

import android.content.Context
import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.framework.core.domain.model.Token
import java.io.IOException
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * The key tab's sign-in (KilidConfirmSignFragment): the login ({nid}/auth/login) is signed with the
 * signature the user's confirmation unlocked, or where the prompt gives none (this flavour) with the
 * key store's key, and the tokens it answers become the session; then
 * ConfirmSignEvent.Done. A key the bank has not activated (403 with ForbiddenHandler's block header)
 * gives ViewEvent.NotActivated, or Done when the user asked to activate (the screen's signature
 * check then leads to the activation options). States: Loading while the request runs, then Done.
 */
class ConfirmSignViewModel(
    private val context: Context,
    private val api: BankingApi,
) : BaseViewModel<ViewState, GetToken, ViewEvent>(ViewState.Idle) {

    override fun handleIntent(intent: GetToken) {
        if (intent is GetToken.Params) getToken(intent)
    }

    fun getToken(params: GetToken.Params) = viewModelScope.launch {
        val nid = UserInfo.nid
        if (nid == null) {
            setEffect(ViewEvent.Error(message = context.getString(R.string.retrofit_server_err)))
            return@launch
        }
        setState(ViewState.Loading)
        val response: Response<Token>
        try {
            response = api.login(params.signature, nid)
        } catch (e: IOException) {
            setState(ViewState.Done)
            setEffect(ViewEvent.Error(message = context.getString(R.string.no_network_available)))
            return@launch
        }
        setState(ViewState.Done)
        val token = response.body()
        when {
            response.isSuccessful && token != null -> {
                Prefs.of(context).edit()
                    .putString(SessionManager.ACCESS_TOKEN, token.accessToken)
                    .putString(SessionManager.REFRESH_TOKEN, token.refreshToken)
                    .commit()
                setEffect(ConfirmSignEvent.Done(params.goToRemoteActivation))
            }
            response.code() == 403 && ForbiddenHandler.isNotActivated(response.headers().names()) ->
                setEffect(if (params.goToRemoteActivation == true) ConfirmSignEvent.Done(true) else ViewEvent.NotActivated)
            else ->
                setEffect(ViewEvent.Error(response.code(), ApiCallback.parseError(response).message, response.headers().names()))
        }
    }
}

/** KilidConfirmSignFragment's own event: signed in, go on to the signature check. */
sealed class ConfirmSignEvent : ViewEvent {
    class Done(val goToRemoteActivation: Boolean?) : ConfirmSignEvent()
}
