package unnamed

import ir.dradevo.kilid.common.domain.model.ActivateWithCardBody
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import kotlinx.coroutines.flow.Flow

/** The card step of a scenario: card number, second password (or its one-time code), CVV2 and expiry. */
class SendCardInfoUseCase(private val repository: KilidRepository) {
    suspend fun activateWithCard(scenario: Scenario, baseUrl: String, body: ActivateWithCardBody): Flow<Resource<RegisterStepResponse>> =
        repository.activateWithCard(scenario.stepUrl(baseUrl), body)
}
