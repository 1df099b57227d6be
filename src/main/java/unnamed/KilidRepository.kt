package unnamed

import ir.dradevo.kilid.common.domain.model.ActivateWithCardBody
import ir.dradevo.kilid.common.domain.model.CivilInquiryBody
import ir.dradevo.kilid.common.domain.model.DepositsBody
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import kotlinx.coroutines.flow.Flow
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The registration steps of remote activation and account opening. token is the registration
 * address the step is sent to. Each flow sends its request when collected and emits one result.
 */
interface KilidRepository {
    suspend fun activateWithCard(token: String, body: ActivateWithCardBody): Flow<Resource<RegisterStepResponse>>

    suspend fun civilInquiry(token: String, body: CivilInquiryBody): Flow<Resource<RegisterStepResponse>>

    suspend fun register(token: String, body: RequestBody, options: MultipartBody.Part): Flow<Resource<RegisterStepResponse>>

    suspend fun checkDeposits(token: String, body: DepositsBody): Flow<Resource<RegisterStepResponse>>

    suspend fun patchRegistration(token: String, body: RequestBody, options: MultipartBody.Part): Flow<Resource<RegisterStepResponse>>
}
