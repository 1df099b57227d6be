/*
 * Methods fall into three groups: the video queue (request a place, poll its position, fetch the
 * conference info, cancel), document actions keyed by a UUID, and deposit lookups. The queue and
 * configs methods type their results as nullable, so their callbacks may be handed null.
 */
package unnamed

import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.CeremoniesAndPersonList
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.model.Configs
import ir.dradevo.kilid.model.History
import ir.dradevo.kilid.model.VideoConferenceInfo
import ir.dradevo.kilid.model.VideoQueuePosition
import ir.dradevo.kilid.model.VideoQueueResult
import ir.dradevo.kilid.model.body.SignBody
import ir.dradevo.kilid.model.kept.Document
import java.security.Signature

/**
 * The video-call queue, the documents to sign and the deposits, each answering through its
 * callback. VideoCallApiImpl sends them through RestApi.
 */
interface VideoCallRepository {
    /** Cancels the queue and deposit calls still running. */
    fun stopWaiting()

    fun fetchConfigs(callBack: DepositOwnerCallback<Configs?>)

    fun requestQueue(callBack: DepositOwnerCallback<VideoQueueResult?>)

    /**
     * Both ids are passed as strings, naming the queue and the item in it.
     */
    fun fetchPosition(queueId: String, queueItemId: String, callBack: DepositOwnerCallback<VideoQueuePosition?>)

    fun fetchConferenceInfo(qId: String, itemId: String, callBack: DepositOwnerCallback<VideoConferenceInfo?>)

    /**
     * The callback itself is nullable here, and itemID comes last, after the callback, unlike the
     * other queue methods, so argument order matters in calls from Java.
     */
    fun cancelQueueItem(nid: String, queueId: String, callback: DepositOwnerCallback<Any?>?, itemID: String)

    /**
     * Takes any number of status strings and answers with a single list of documents.
     */
    fun fetchByStatus(callback: DepositOwnerCallback<List<Document>>, vararg documentStatus: String)

    fun fetchDocument(documentUUID: String, callback: DepositOwnerCallback<Document>)

    /**
     * The SignBody carries what is signed; the callback gets the resulting Document.
     */
    fun signDocument(documentUUID: String, signBody: SignBody, callback: DepositOwnerCallback<Document>)

    fun unsignDocument(documentUUID: String, callback: DepositOwnerCallback<Document>)

    /**
     * The Signature is a java.security.Signature and may be null; hideDocument takes it the same
     * way.
     */
    fun rejectDocument(documentUUID: String, callback: DepositOwnerCallback<Document>, signature: Signature?)

    fun hideDocument(documentUUID: String, callback: DepositOwnerCallback<Document>, signature: Signature?)

    fun addComment(commentText: String, documentUUID: String, callback: DepositOwnerCallback<History?>)

    fun getDocumentAudit(documentUUID: String, callback: DepositOwnerCallback<History?>)

    /**
     * paymentRequest may be null; the deposit is given as a string.
     */
    fun getCeremonies(deposit: String, paymentRequest: PaymentRequest?, callback: DepositOwnerCallback<CeremoniesAndPersonList?>)

    fun getAccounts(callback: DepositOwnerCallback<ArrayList<Account>>)
}
