/*
 * Fetches one loan's details with a suspend API call, run in a new main-thread coroutine, and
 * reports the outcome to a ResultCallback.
 */
package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.Loan
import ir.dradevo.kilid.framework.data.remote.errorhandling.module.safeCall
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** A loan's details from the bank (its remaining amount and instalments), answered on the main thread. */
class LoanRepository(private val api: BankingApi) {

    fun fetchLoan(number: String, callback: ResultCallback<Loan>) = MainScope().launch {
        // On Success the data goes on with code 200. On Error the server's message and code go on,
        // with 0 for a missing code. On Failure only the message goes on, with code 0.
        when (val result = safeCall { api.getLoan(UserInfo.nid.orEmpty(), number) }) {
            is ApiResult.Success -> callback.onSuccess(result.data as Loan?, 200)
            is ApiResult.Error -> callback.onError(ApiError(result.error.message, result.error.code ?: 0))
            is ApiResult.Failure -> callback.onError(ApiError(result.message, 0))
        }
    }
}
