package unnamed

import ir.dradevo.kilid.common.domain.model.DepositsBody
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import kotlinx.coroutines.flow.Flow

/** The deposits the user chose in a registration step. */
class SendAccountsUseCase(private val repository: KilidRepository) {
    suspend fun sendDeposits(baseUrl: String, body: DepositsBody): Flow<Resource<RegisterStepResponse>> =
        repository.checkDeposits(baseUrl, body)
}
