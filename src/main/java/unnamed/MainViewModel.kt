package unnamed

import android.content.SharedPreferences
import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.view.state.ViewState
import java.io.IOException
import java.security.Signature
import kotlinx.coroutines.launch

/**
 * RootActivity's view model: the unlock of the new lock flow. The unlocked key signs the bank's
 * login, whose tokens reopen the session; a refused login locks again (Locked), or, when the bank
 * no longer accepts the key, ends it (Expired).
 */
class MainViewModel(
    private val api: BankingApi,
    private val sessionManager: SessionManager,
    private val preferences: SharedPreferences,
    private val authStateHolder: AuthStateHolder,
) : BaseViewModel<ViewState, MainIntent, ViewEvent>(ViewState.Idle) {

    override fun handleIntent(intent: MainIntent) {
        when (intent) {
            is MainIntent.Unlock -> unlock(intent.signature)
        }
    }

    private fun unlock(signature: Signature?) {
        // A prompt that unlocked no key (none to sign with) leaves the session as it is.
        if (signature == null) {
            unlocked()
            return
        }
        setState(ViewState.Loading)
        viewModelScope.launch {
            val response = try {
                api.login(signature, UserInfo.nid.orEmpty())
            } catch (e: IOException) {
                null
            }
            val token = response?.body()
            when {
                response != null && response.isSuccessful && token != null -> {
                    preferences.edit()
                        .putString(SessionManager.ACCESS_TOKEN, token.accessToken)
                        .putString(SessionManager.REFRESH_TOKEN, token.refreshToken)
                        .commit()
                    sessionManager.restart()
                    sessionManager.setAuthEnabled(true)
                    unlocked()
                }
                response != null && response.code() == 403 && ForbiddenHandler.hasBlockHeader(response.headers().names()) ->
                    authStateHolder.update(AuthState.Expired)
                else -> {
                    response?.let { ApiCallback.parseError(it).message }?.let { setEffect(ViewEvent.ShowMessage(it)) }
                    authStateHolder.update(AuthState.Locked)
                }
            }
            setState(ViewState.Content)
        }
    }

    private fun unlocked() {
        authStateHolder.update(AuthState.Unlocked)
        setEffect(MainViewEvent.Unlocked)
    }
}
