package ir.dradevo.kilid.cheque.chakad.digitalcert.generate

import android.app.Application
import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.Certificate
import ir.dradevo.kilid.common.domain.model.ChakadUserStatusResponse
import ir.dradevo.kilid.common.domain.model.DigitalCertificate
import ir.dradevo.kilid.common.domain.model.DigitalCertificateInfo
import ir.dradevo.kilid.common.domain.model.DigitalSignatureUserInfo
import ir.dradevo.kilid.common.domain.model.UserProfileStatus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import unnamed.ChakadUseCase
import unnamed.ChakadUserInfo
import unnamed.ChequebookState
import unnamed.CsrGenerator
import unnamed.DigitalSignUseCase
import unnamed.Effect
import unnamed.Intent2
import unnamed.KeyStoreHelper
import unnamed.MviViewModel
import unnamed.Resource
import unnamed.SharedPrefUseCase
import java.security.KeyPair

class DigitalCertificateViewModel(
    private val digitalSignUseCase: DigitalSignUseCase,
    private val sharedPrefUseCase: SharedPrefUseCase,
    private val chakadUseCase: ChakadUseCase,
    private val context: Application
) : MviViewModel<ChequebookState, Intent2, Effect>(ChequebookState.Initial()) {
    /**
     * Shared by SignatureCollector, which replaces it, and CertificateListCollector, which mutates
     * it, so a list reload keeps the loaded userInfo.
     */
    private var formState = ChequebookState.FormState()
    init {
        loadChequebook()
    }
    override fun handleIntent(intent: Intent2) {
        when (intent) {
            is DigitalCertificateIntent.GenerateKeys ->{
                updateState(ChequebookState.Loading)
                generateKeys(intent.info)
            }
            is DigitalCertificateIntent.SendCode -> sendCode(intent.phone)
            is DigitalCertificateIntent.LoadCertificates -> loadCertificateList()
        }
    }
    private fun generateKeys(info:DigitalSignatureUserInfo){
        try {
            // The key pair is created first; the two getters below read that same pair back to
            // build the CSR. Any failure up to launching the signing coroutine resets the state to
            // Idle and shows the key-generation error.
            KeyStoreHelper.createChakadKeyPair(context)
            info.csr = CsrGenerator.generate(keyPair = KeyPair(
                KeyStoreHelper.getChakadPublicKey(),
                KeyStoreHelper.getChakadPrivateKey()
            ), info)
            // Signing runs in a launched coroutine, so its failures never reach the catch above.
            signCertificate(info)
        } catch (e: Exception){
            updateState(ChequebookState.Idle)
            postEffect(Effect.ShowError(messageResId = R.string.error_generate_keys_chakad))
        }
    }
    private fun signCertificate(info:DigitalSignatureUserInfo){
        viewModelScope.launch {
            // Throws if no display phone is set.
            digitalSignUseCase.sign(UserInfo.displayPhone!!,info).collect(CertificateCollector())
        }
    }
    private suspend fun checkUserStatus(certificate: DigitalCertificate){
        chakadUseCase.status().collect(UserStatusCollector(certificate))
    }
    private fun sendCode(phone: String) {
        viewModelScope.launch {
            updateState(ChequebookState.Loading)
            digitalSignUseCase.requestCode(sharedPrefUseCase.getNationalId()!!, phone).collect(
                CertificatesCollector()
            )
        }
    }

    private fun loadChequebook() {
        viewModelScope.launch {
            updateState(ChequebookState.Loading)
            // combine waits until both flows have emitted once, then re-emits on each new value of
            // either.
            combine(
                digitalSignUseCase.getSignatureInfo(sharedPrefUseCase.getNationalId()!!),
                digitalSignUseCase.getCertificates(sharedPrefUseCase.getNationalId()!!)
            ) { a, b -> a to b }.collect(SignatureCollector())
        }
    }

    private fun loadCertificateList() {
        viewModelScope.launch {
            updateState(ChequebookState.Loading)
            digitalSignUseCase.getCertificates(sharedPrefUseCase.getNationalId()!!).collect(
                CertificateListCollector()
            )

        }
    }
    /**
     * Caches the user's status flags, then shows the given certificate. A null body only returns
     * to Idle, with no effect.
     */
    private inner class UserStatusCollector(private val certificate: DigitalCertificate): FlowCollector<Resource<ChakadUserStatusResponse?>> {
        override suspend fun emit(value: Resource<ChakadUserStatusResponse?>) {
            when (value) {
                is Resource.Success -> {
                    val cStatus = value.data
                    if (cStatus != null) {
                        // Missing fields default to NotRegistered and false.
                        ChakadUserInfo.profileStatus = cStatus.profileStatus?.value?: UserProfileStatus.NotRegistered.value
                        ChakadUserInfo.activeChequebook = cStatus.hasActiveChequebook?:false
                        ChakadUserInfo.chakadStatus = cStatus.hasValidCertificate?:false
                        postEffect(Effect.CertificateInfo(DigitalCertificateInfo(Certificate(certificate.expireDate,certificate.createdDate),certificate.info,certificate.customer,certificate.revoke)))
                        updateState(ChequebookState.Idle)
                    } else updateState(ChequebookState.Idle)
                }

                else -> {
                    updateState(state = ChequebookState.Idle)
                    postEffect(value.toErrorEffect())
                }
            }
        }
    }
    /**
     * A success with null data is shown as a server-not-found error.
     */
    private inner class CertificateCollector() : FlowCollector<Resource<DigitalCertificate?>> {
        override suspend fun emit(value: Resource<DigitalCertificate?>) {
            when (value) {
                is Resource.Success -> {
                    value.data?.let {
                        // A null certificate string is stored as "".
                        ChakadUserInfo.certificate = it.certificate ?: ""
                        ChakadUserInfo.chakadStatus = true
                        // Runs in this coroutine, so the status check finishes before this emit
                        // returns.
                        checkUserStatus(certificate = it)
                    }?:ServerNotFoundAction().showServerError()
                }

                else -> updateState(ChequebookState.Idle).also { updateState(state = value.toErrorState()) }
            }
        }
    }
    private inner class ServerNotFoundAction(){
        fun showServerError(){
            updateState(ChequebookState.Idle)
            postEffect(Effect.ShowError(messageResId = R.string.retrofit_server_not_found))
        }
    }
    private inner class CertificateListCollector() :
        FlowCollector<Resource<List<DigitalCertificate>?>> {
        override suspend fun emit(value: Resource<List<DigitalCertificate>?>) {
            // Each emission clears Loading before setting the result state.
            updateState(state = ChequebookState.Idle)
            when (value) {
                is Resource.Success -> {
                    formState.certificates = value.data
                    updateState(state = ChequebookState.Loaded(formState))
                }

                else -> updateState(state = value.toErrorState())
            }
        }
    }

    private inner class SignatureCollector :
        FlowCollector<Pair<Resource<DigitalSignatureUserInfo?>, Resource<List<DigitalCertificate>?>>> {
        override suspend fun emit(value: Pair<Resource<DigitalSignatureUserInfo?>, Resource<List<DigitalCertificate>?>>) {
            updateState(state = ChequebookState.Idle)
            // Built fresh on each emission. A failed half leaves its field unset, and Loaded is
            // still posted after the error state.
            val newState = ChequebookState.FormState()
            when (value.first) {
                is Resource.Success -> newState.userInfo = (value.first as Resource.Success).data
                else -> updateState(state = value.first.toErrorState())
            }
            when (value.second) {
                is Resource.Success -> newState.certificates =
                    (value.second as Resource.Success).data

                else -> updateState(state = value.second.toErrorState())
            }
            formState = newState
            updateState(state = ChequebookState.Loaded(newState))
        }
    }

    /**
     * Builds a new FormState holding only certificates, without touching formState, so userInfo is
     * absent from this state.
     */
    private inner class CertificatesCollector :
        FlowCollector<Resource<List<DigitalCertificate>?>> {
        override suspend fun emit(value: Resource<List<DigitalCertificate>?>) {
            updateState(ChequebookState.Idle)
            when (value) {
                is Resource.Success -> {
                    updateState(
                        ChequebookState.Loaded(
                            ChequebookState.FormState(certificates = value.data)
                        )
                    )
                }

                else -> updateState(state = value.toErrorState())
            }
        }
    }
}
