package unnamed

import android.content.Context
import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.framework.core.domain.model.Token
import ir.dradevo.kilid.framework.data.remote.interceptor.NoInternetException
import java.io.IOException
import java.net.UnknownHostException
import java.security.Signature
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * The splash screen's unlock: an active user's key signs the login ({nid}/auth/login; with no
 * signature from the prompt, as in this flavour, the request signer signs with the device key), and the
 * tokens it answers become the session. States: Loading while the request runs, then Done. Events:
 * SplashViewEvent.Unlocked, or ViewEvent.Error with the HTTP code, the message and the reply's
 * header names (a 403 with ForbiddenHandler's block header means the key is no longer active).
 */
class SplashAuthViewModel(
    private val context: Context,
    private val api: BankingApi,
    private val sessionManager: SessionManager,
) : BaseViewModel<ViewState, SplashIntent, ViewEvent>(ViewState.Idle) {

    override fun handleIntent(intent: SplashIntent) {
        when (intent) {
            is SplashIntent.Unlock -> unlock(intent.signature)
        }
    }

    private fun unlock(signature: Signature?) = viewModelScope.launch {
        val nid = UserInfo.nid
        if (nid == null) {
            setEffect(ViewEvent.Error(message = context.getString(R.string.retrofit_server_err)))
            return@launch
        }
        setState(ViewState.Loading)
        val response: Response<Token>
        try {
            response = api.login(signature, nid)
        } catch (e: IOException) {
            setState(ViewState.Done)
            val noNetwork = e is UnknownHostException || e is NoInternetException
            setEffect(ViewEvent.Error(message = context.getString(
                if (noNetwork) R.string.no_network_available else R.string.retrofit_server_err)))
            return@launch
        }
        setState(ViewState.Done)
        val token = response.body()
        if (response.isSuccessful && token != null) {
            Prefs.of(context).edit()
                .putString(SessionManager.ACCESS_TOKEN, token.accessToken)
                .putString(SessionManager.REFRESH_TOKEN, token.refreshToken)
                .commit()
            sessionManager.restart()
            sessionManager.setAuthEnabled(true)
            setEffect(SplashViewEvent.Unlocked)
        } else {
            setEffect(ViewEvent.Error(response.code(), ApiCallback.parseError(response).message, response.headers().names()))
        }
    }
}
