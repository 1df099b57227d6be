/*
 * A view model for a certificate request screen. On creation it loads the user's data and then the
 * list of states. Intents either fetch a state's cities or run generation in a fixed order: key
 * pair, CSR, bank signing, a customer status refresh, then navigation. Every network call goes
 * through safeCall, and any non-success result goes through failed and message as a Failed state
 * plus a ShowError event.
 */
package ir.dradevo.kilid.cheque.chakad.digitalcert.generate

import android.app.Application
import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.Certificate
import ir.dradevo.kilid.common.domain.model.ChakadUserStatusResponse
import ir.dradevo.kilid.common.domain.model.City
import ir.dradevo.kilid.common.domain.model.CountryState
import ir.dradevo.kilid.common.domain.model.DigitalCertificate
import ir.dradevo.kilid.common.domain.model.DigitalCertificateInfo
import ir.dradevo.kilid.common.domain.model.DigitalSignatureUserInfo
import ir.dradevo.kilid.common.domain.model.UserProfileStatus
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.framework.data.remote.errorhandling.module.safeCall
import kotlinx.coroutines.launch
import unnamed.ApiResult
import unnamed.BankingApi
import unnamed.BaseViewModel
import unnamed.ChakadUserInfo
import unnamed.CsrGenerator
import unnamed.KeyStoreHelper
import unnamed.ViewEvent
import java.security.KeyPair

/**
 * The certificate request (GenerateDigitalSignFragment): the user's data as the bank holds it and
 * the states (Success with ViewState.Data), a state's cities, and the certificate itself: a key
 * pair in the key store ("ChakadKey"), a CSR signed with it, the bank's certificate for it, then
 * the customer's new status and the result screen (NavigateResult).
 */
class DigitalCertificateViewModel(
    private val api: BankingApi,
    private val context: Application
) : BaseViewModel<ViewState, Intent, ViewEvent>(ViewState.Idle) {
    private var userInfo: DigitalSignatureUserInfo? = null
    /**
     * Stays null until loadStates succeeds, so a failed load can be retried by a later LoadStates
     * intent.
     */
    private var states: List<CountryState>? = null

    /**
     * Loading begins as soon as the view model exists; loadStates is chained from a successful
     * user-info load.
     */
    init {
        loadUserInfo()
    }

    override fun handleIntent(intent: Intent) {
        when (intent) {
            is Intent.GenerateCertificate -> {
                // Key creation and CSR building run directly inside handleIntent. Only the bank
                // call is launched in a coroutine.
                updateState(ViewState.Loading)
                generateKeys(intent.info)
            }
            is Intent.SelectState -> loadCities(intent.stateCode)
            // The list may already have arrived through loadUserInfo, in which case nothing is
            // fetched.
            Intent.LoadStates -> if (states == null) loadStates()
        }
    }

    private fun generateKeys(info: DigitalSignatureUserInfo) {
        try {
            // The key pair is created first; the two getters below read that same pair back to
            // build the CSR. Any failure up to launching the signing coroutine shows the
            // key-generation error.
            KeyStoreHelper.createChakadKeyPair(context)
            // The CSR is written into the same info object that signCertificate later sends to the
            // bank.
            info.csr = CsrGenerator.generate(keyPair = KeyPair(
                KeyStoreHelper.getChakadPublicKey(),
                KeyStoreHelper.getChakadPrivateKey()
            ), info)
            // This returns as soon as the coroutine is launched, so errors raised inside it are
            // not caught by this try.
            signCertificate(info)
        } catch (e: Exception) {
            updateState(ViewState.Failed<Any>())
            postEffect(ViewEvent.ShowError(context.getString(R.string.error_generate_keys_chakad)))
        }
    }

    private fun signCertificate(info: DigitalSignatureUserInfo) = viewModelScope.launch {
        // When UserInfo.nid is null, an empty string is sent as the nid, here and in every other
        // call.
        when (val result = safeCall { api.getCertificate(UserInfo.nid.orEmpty(), info) }) {
            is ApiResult.Success -> {
                // A success with null data is treated as a failure and shows the server-not-found
                // message.
                val certificate = result.data as DigitalCertificate?
                if (certificate == null) {
                    failed(context.getString(R.string.retrofit_server_not_found))
                    return@launch
                }
                // Both values are cached before the status check. chakadStatus may be overwritten
                // below by the server's hasValidCertificate.
                ChakadUserInfo.certificate = certificate.certificate ?: ""
                ChakadUserInfo.chakadStatus = true
                // The returned info's nid is replaced with the locally held one; if info is null,
                // this step is skipped.
                certificate.info?.nid = UserInfo.nid.orEmpty()
                checkUserStatus(certificate)
            }
            else -> failed(message(result))
        }
    }

    /** Caches the user's status flags, then shows the given certificate. */
    private suspend fun checkUserStatus(certificate: DigitalCertificate) {
        // If the status data is null, the flags set in signCertificate remain and navigation still
        // happens. A missing profileStatus falls back to NotRegistered, and missing booleans fall
        // back to false.
        when (val result = safeCall { api.getChakadCustomerStatus(UserInfo.nid.orEmpty()) }) {
            is ApiResult.Success -> {
                (result.data as ChakadUserStatusResponse?)?.let { status ->
                    ChakadUserInfo.profileStatus = status.profileStatus?.value ?: UserProfileStatus.NotRegistered.value
                    ChakadUserInfo.activeChequebook = status.hasActiveChequebook ?: false
                    ChakadUserInfo.chakadStatus = status.hasValidCertificate ?: false
                }
                // The state returns to Idle so the screen is no longer loading when the result
                // screen opens.
                updateState(ViewState.Idle)
                postEffect(ViewEvent.NavigateResult(DigitalCertificateInfo(
                    Certificate(certificate.expireDate, certificate.createdDate),
                    certificate.info, certificate.customer, certificate.revoke
                )))
            }
            else -> failed(message(result))
        }
    }

    private fun loadUserInfo() = viewModelScope.launch {
        updateState(ViewState.Loading)
        when (val result = safeCall { api.getDigitalSignatureUserInfo(UserInfo.nid.orEmpty()) }) {
            is ApiResult.Success -> {
                // The user's nid from the server is replaced with the locally held value.
                userInfo = (result.data as DigitalSignatureUserInfo).also { it.nid = UserInfo.nid.orEmpty() }
                // Each Success carries only the field just loaded: info here, states and cities in
                // the later calls.
                updateState(ViewState.Success(ViewState.Data(info = userInfo)))
                loadStates()
            }
            else -> {
                // Without the user's data there is nothing to fill: the error closes the screen.
                updateState(ViewState.Failed<Any>())
                postEffect(ViewEvent.ShowError(message(result), closeOnDismiss = true))
            }
        }
    }

    private fun loadStates() = viewModelScope.launch {
        when (val result = safeCall { api.getCountryStates(UserInfo.nid.orEmpty()) }) {
            is ApiResult.Success -> {
                @Suppress("UNCHECKED_CAST")
                states = result.data as List<CountryState>
                updateState(ViewState.Success(ViewState.Data(states = states)))
            }
            else -> failed(message(result))
        }
    }

    /**
     * Cities are not cached, so each SelectState fetches again.
     */
    private fun loadCities(stateCode: String) = viewModelScope.launch {
        when (val result = safeCall { api.getCities(UserInfo.nid.orEmpty(), stateCode) }) {
            is ApiResult.Success -> {
                @Suppress("UNCHECKED_CAST")
                updateState(ViewState.Success(ViewState.Data(cities = result.data as List<City>)))
            }
            else -> failed(message(result))
        }
    }

    /**
     * This is shared by every error path except the user-info load, which also closes the screen.
     */
    private fun failed(message: String?) {
        updateState(ViewState.Failed<Any>())
        postEffect(ViewEvent.ShowError(message))
    }

    /**
     * Error takes the message from its nested error and Failure its own; Success gives null, so
     * the error text would be null.
     */
    private fun message(result: ApiResult): String? = when (result) {
        is ApiResult.Error -> result.error.message
        is ApiResult.Failure -> result.message
        is ApiResult.Success -> null
    }
}
