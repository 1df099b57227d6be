/*
 * Runs the registration step requests. handleIntent routes each request intent to one use-case
 * call, which sets Loading, launches in viewModelScope and collects the returned flow. Each call
 * uses its own collector, and every collector hands each Resource to handleRegisterResult. That
 * one handler turns results into Finished or Error states and Success or Error effects. The
 * deposits list is state shared across calls: setDeposits must run before the call whose success
 * response should carry it.
 */
package ir.dradevo.kilid.sharedfeatures.fragment

import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.common.domain.model.ActivateWithCardBody
import ir.dradevo.kilid.common.domain.model.CivilInquiryBody
import ir.dradevo.kilid.common.domain.model.DepositsBody
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import okhttp3.RequestBody
import unnamed.MviViewModel
import unnamed.RegistrationUseCase
import unnamed.Resource
import unnamed.Scenario
import unnamed.SendAccountsUseCase
import unnamed.SendCardInfoUseCase
import unnamed.UiEffect
import unnamed.UiIntent
import unnamed.UiState
import unnamed.UploadMediaUseCase

class RegistrationStepViewModel(
    private val registrationUseCase: RegistrationUseCase,
    private val uploadMediaUseCase: UploadMediaUseCase,
    private val sendAccountsUseCase: SendAccountsUseCase,
    private val sendCardInfoRemoteUseCase: SendCardInfoUseCase
) :
    MviViewModel<UiState, UiIntent, UiEffect>(UiState.Initial()) {

    /**
     * Null means nothing is filled in, so a response's own null deposits stay null.
     */
    private var deposits: List<DepositResponse>? = null

    /**
     * The type checks are separate ifs, not else-ifs; an intent that matches none of them is
     * ignored.
     */
    override fun handleIntent(intent: UiIntent) {
        if (intent is RegistrationRequest.SendCardInfoRequest)
            activateWithCard(intent.scenario, intent.baseUrl, intent.body)
        if (intent is RegistrationRequest.CivilInquiryRequest)
            sendCivilInquiry(intent.scenario, intent.baseUrl, intent.body)
        if (intent is RegistrationRequest.UploadImageRequest)
            submitMedia(intent.baseUrl, intent.body, intent.typedFile)
        if (intent is RegistrationRequest.SendVideoChallengeRequest)
            uploadMedia(intent.baseUrl, intent.body, intent.typedFile, intent.scenario)
        if (intent is RegistrationRequest.SendAccountsRequest)
            sendDeposits(intent.baseUrl, intent.body)

    }

    /**
     * Public, so it can be called directly as well as through handleIntent. Loading is set before
     * the launch, so it is in place before this returns.
     */
    fun sendCivilInquiry(scenario: Scenario, baseUrl: String, body: CivilInquiryBody) {
        setState(UiState.Loading)
        viewModelScope.launch {
            registrationUseCase.sendCivilInquiry(scenario, baseUrl, body)
                .collect(CivilInquiryCollector(this@RegistrationStepViewModel::handleRegisterResult))
        }
    }

    /**
     * Every result first sets Finished. Error and Failure then replace it with an Error state.
     */
    private fun handleRegisterResult(response: Resource<Any>) {
        setState(UiState.Finished)
        when (response) {
            is Resource.Success -> {
                (response.data as RegisterStepResponse?)?.let {
                    // The held list is copied in only when the response has none; a response's own
                    // deposits always win. For example, a response with null deposits and a held
                    // list of two items sends an effect carrying those two.
                    if (it.deposits == null)
                        it.deposits = deposits
                    sendEffect(UiEffect.Success(it))
                }
            }

            is Resource.Error -> {
                // apply binds the message as this, so the same message reaches both the Error
                // state and the Error effect.
                response.message.apply {
                    setState(UiState.Error(message = this))
                    sendEffect(UiEffect.Error(this))
                }
            }

            is Resource.Failure -> {
                // Both prefer the error message and fall back to its cause (the state shows its
                // description when it has no message). If the error is null, both are null.
                sendEffect(UiEffect.Error(response.error?.message ?: response.error?.cause))
                // Here the effect is sent before the state, the reverse of the Error branch.
                setState(UiState.Error(response.error?.message, response.error?.cause))
            }
        }

    }

    /**
     * Image upload without a scenario; its results go through MediaCollector rather than
     * CardMediaCollector.
     */
    private fun submitMedia(baseUrl: String, body: RequestBody, file: MultipartBody.Part) {
        setState(UiState.Loading)
        viewModelScope.launch {
            uploadMediaUseCase.submitMedia(baseUrl, body, file)
                .collect(MediaCollector(this@RegistrationStepViewModel::handleRegisterResult))
        }
    }

    /**
     * Passing null clears the held list, so later success responses are no longer filled in.
     */
    fun setDeposits(deposits: List<DepositResponse>?) {
        this.deposits = deposits
    }

    private fun sendDeposits(baseUrl: String, body: DepositsBody) {
        setState(UiState.Loading)
        viewModelScope.launch {
            sendAccountsUseCase.sendDeposits(baseUrl, body)
                .collect(DepositsCollector(this@RegistrationStepViewModel::handleRegisterResult))
        }

    }

    private fun activateWithCard(
        scenario: Scenario,
        baseUrl: String,
        body: ActivateWithCardBody
    ) {
        // Unlike the other calls, Loading is set inside the launched coroutine, when that
        // coroutine starts running.
        viewModelScope.launch {
            setState(UiState.Loading)
            sendCardInfoRemoteUseCase.activateWithCard(scenario, baseUrl, body)
                .collect(ActivateCardCollector(this@RegistrationStepViewModel::handleRegisterResult))
        }
    }

    /**
     * Public, like sendCivilInquiry. It uploads with a scenario and collects through
     * CardMediaCollector.
     */
    fun uploadMedia(
        baseUrl: String,
        body: RequestBody,
        file: MultipartBody.Part,
        scenario: Scenario
    ) {
        setState(UiState.Loading)
        viewModelScope.launch {
            uploadMediaUseCase.uploadMedia(scenario, baseUrl, body, file)
                .collect(
                    CardMediaCollector(
                        this@RegistrationStepViewModel::handleRegisterResult
                    )
                )
        }
    }
}
