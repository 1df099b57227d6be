package unnamed

import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import kotlinx.coroutines.flow.Flow
import okhttp3.MultipartBody
import okhttp3.RequestBody

/** A photo or video of a registration step: the JSON part naming it and the file part. */
class UploadMediaUseCase(private val repository: KilidRepository) {
    /** To the registration's own upload address ({phone}/registrations/PATCH). */
    suspend fun submitMedia(baseUrl: String, body: RequestBody, file: MultipartBody.Part): Flow<Resource<RegisterStepResponse>> =
        repository.patchRegistration(baseUrl, body, file)

    /** To the scenario's address, through the gateway. */
    suspend fun uploadMedia(scenario: Scenario, baseUrl: String, body: RequestBody, file: MultipartBody.Part): Flow<Resource<RegisterStepResponse>> =
        repository.register(scenario.stepUrl(baseUrl), body, file)
}
