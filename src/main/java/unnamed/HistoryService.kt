package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.model.History
import ir.dradevo.kilid.model.PaymentRequestHistory

/**
 * The history and comments of a document or of a deposit's payment request (HistoryFragment, through
 * serviceProvider().documentService() and depositHistoryService()). searchHistory adds a comment and
 * answers with the history that holds it.
 */
class HistoryService(private val api: RestApi) {

    fun getHistory(documentUuid: String, callback: ResultCallback<History>) =
        api.getDocumentHistories(UserInfo.getNid(), documentUuid).enqueue(Answer(callback))

    fun searchHistory(comment: String, documentUuid: String, callback: ResultCallback<History>) =
        api.addDocumentHistory(UserInfo.getNid(), documentUuid, PaymentRequestHistory(comment)).enqueue(Answer(callback))

    fun getHistory(deposit: String, requestId: String, callback: ResultCallback<History>) =
        api.getRequestHistories(UserInfo.getNid(), deposit, requestId).enqueue(Answer(callback))

    fun searchHistory(deposit: String, requestId: String, comment: String, callback: ResultCallback<History>) =
        api.addRequestHistory(UserInfo.getNid(), deposit, requestId, PaymentRequestHistory(comment)).enqueue(Answer(callback))

    private class Answer(private val callback: ResultCallback<History>) : ApiCallback<History>() {
        override fun onSuccess(result: History?) = callback.onSuccess(result)

        override fun onError(error: ResponseError) = callback.onError(ApiError(error.message, error.code))
    }
}
