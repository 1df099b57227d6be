package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.framework.data.remote.errorhandling.module.safeCall
import kotlinx.coroutines.flow.flow

/** The reasons the bank takes for a cheque (scope "cheque"). */
class GetChequeReasonsUseCase(private val api: BankingApi) {
    operator fun invoke() = flow { emit(safeCall { api.getChequeReasons(UserInfo.nid.orEmpty(), "cheque") }) }
}

/** A customer's name by their identifier (the bank knows one kind, the national code). */
class GetCustomerNameUseCase(private val api: BankingApi) {
    operator fun invoke(identifier: String, identifierType: String) =
        flow { emit(safeCall { api.getCustomerName(UserInfo.nid.orEmpty(), identifier, null) }) }
}
