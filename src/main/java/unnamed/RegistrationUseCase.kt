package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.CivilInquiryBody
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import kotlinx.coroutines.flow.Flow

/** The civil inquiry step (birth date and national card serial) of a registration scenario. */
class RegistrationUseCase(private val repository: KilidRepository) {
    suspend fun sendCivilInquiry(scenario: Scenario, baseUrl: String, body: CivilInquiryBody): Flow<Resource<RegisterStepResponse>> =
        repository.civilInquiry(scenario.stepUrl(baseUrl), body)
}

/** Where a scenario's steps go: below the registration address, under the user's display phone. */
fun Scenario.stepUrl(baseUrl: String): String = baseUrl + UserInfo.getDisplayPhone() + "/" + path
