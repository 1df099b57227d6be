/*
 * Declares the Retrofit endpoints for documents awaiting signature, payment-request histories,
 * deposits and the video-call queue. Each method only builds a Call, and nothing is sent until the
 * caller executes or enqueues it. Every path is relative and starts with a {nid} segment, so it
 * resolves against the Retrofit instance's base URL. A document's sign, unsign, reject, hide and
 * history calls all share the {nid}/documents/{uuid} prefix.
 */
package unnamed;

import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.common.domain.model.CeremoniesAndPersonList;
import ir.dradevo.kilid.model.Configs;
import ir.dradevo.kilid.model.History;
import ir.dradevo.kilid.model.PaymentRequestHistory;
import ir.dradevo.kilid.model.VideoCallQueue;
import ir.dradevo.kilid.model.VideoConferenceInfo;
import ir.dradevo.kilid.model.VideoPutCallToQueue;
import ir.dradevo.kilid.model.VideoQueuePosition;
import ir.dradevo.kilid.model.VideoQueueResult;
import ir.dradevo.kilid.model.body.SignBody;
import ir.dradevo.kilid.model.kept.Document;

import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Tag;

/**
 * Documents to sign, deposits and the video-call queue, in BankingApi's path style. Document
 * requests are keyed by the national id, queue requests by the display phone. The WithAuth queue
 * variants are for users not yet activated and carry a token header (the app sends it empty).
 */
public interface RestApi {

    // Documents

    /**
     * status repeats once per element; an empty array sends none.
     */
    @GET("{nid}/documents")
    Call<List<Document>> getDocuments(@Path("nid") String nid, @Query("status") String[] statuses);

    /**
     * Retrofit URL-encodes path values and rejects a null nid or uuid with an
     * IllegalArgumentException instead of sending the request.
     */
    @GET("{nid}/documents/{uuid}")
    Call<Document> getDocument(@Path("nid") String nid, @Path("uuid") String uuid);

    @POST("{nid}/documents/{uuid}/sign")
    Call<Document> signDocument(@Path("nid") String nid, @Path("uuid") String uuid, @Body SignBody body);

    @POST("{nid}/documents/{uuid}/unsign")
    Call<Document> unsignDocument(@Path("nid") String nid, @Path("uuid") String uuid);

    /**
     * The Signature goes into the request's tags, keyed by its type, and not into the URL or body.
     * Only code that reads tags from the OkHttp request, such as an interceptor, can see it.
     */
    @POST("{nid}/documents/{uuid}/reject")
    Call<Document> rejectDocument(@Path("nid") String nid, @Path("uuid") String uuid, @Tag Signature signature);

    /**
     * Uses the same scheme as rejectDocument: the body is empty and the Signature travels only as
     * a request tag.
     */
    @POST("{nid}/documents/{uuid}/hide")
    Call<Document> hideDocument(@Path("nid") String nid, @Path("uuid") String uuid, @Tag Signature signature);

    @GET("{nid}/documents/{uuid}/histories")
    Call<History> getDocumentHistories(@Path("nid") String nid, @Path("uuid") String uuid);

    /**
     * This is the same path as getDocumentHistories. The HTTP method alone decides whether the
     * list is read or one entry is posted.
     */
    @POST("{nid}/documents/{uuid}/histories")
    Call<History> addDocumentHistory(@Path("nid") String nid, @Path("uuid") String uuid,
                                     @Body PaymentRequestHistory history);

    // A payment request's history and comments

    @GET("{nid}/deposits/{deposit}/requests/{request}/histories")
    Call<History> getRequestHistories(@Path("nid") String nid, @Path("deposit") String deposit,
                                      @Path("request") String requestId);

    @POST("{nid}/deposits/{deposit}/requests/{request}/histories")
    Call<History> addRequestHistory(@Path("nid") String nid, @Path("deposit") String deposit,
                                    @Path("request") String requestId, @Body PaymentRequestHistory history);

    // Deposits

    @GET("{nid}/deposits")
    Call<ArrayList<Account>> getAccounts(@Path("nid") String nid);

    @GET("{nid}/deposits/{deposit}/ceremonies")
    Call<CeremoniesAndPersonList> getCeremonies(@Path("nid") String nid, @Path("deposit") String deposit);

    // Video-call queue

    @GET("{nid}/configs/android")
    Call<Configs> getConfigs(@Path("nid") String phone);

    /**
     * The parameter is named phone, but Retrofit binds it by the annotation's value to the {nid}
     * placeholder, not by the Java name.
     */
    @POST("{nid}/video/queues/items")
    Call<VideoQueueResult> addVideoCallQueueItem(@Path("nid") String phone, @Body VideoPutCallToQueue body);

    /**
     * This is the same endpoint as addVideoCallQueueItem with a token header added. Retrofit skips
     * a header whose value is null, so a null token makes the two requests identical.
     */
    @POST("{nid}/video/queues/items")
    Call<VideoQueueResult> addVideoCallQueueItemWithAuth(@Path("nid") String phone, @Header("token") String token,
                                                         @Body VideoPutCallToQueue body);

    /**
     * A Retrofit Call runs only once, so repeated position polls each need a fresh call from this
     * method or clone().
     */
    @GET("{nid}/video/queues/{queue}/items/{item}/position")
    Call<VideoQueuePosition> getVideoQueuePosition(@Path("nid") String phone, @Path("queue") String queueId,
                                                   @Path("item") String itemId);

    @GET("{nid}/video/queues/{queue}/items/{item}/position")
    Call<VideoQueuePosition> getVideoQueuePositionWithAuth(@Path("nid") String phone, @Header("token") String token,
                                                           @Path("queue") String queueId, @Path("item") String itemId);

    @GET("{nid}/video/queues/{queue}/items/{item}/conference")
    Call<VideoConferenceInfo> getVideoConferenceInfo(@Path("nid") String phone, @Path("queue") String queueId,
                                                     @Path("item") String itemId);

    /**
     * Takes the item the body names out of the queue.
     */
    @POST("{nid}/video/queues/{queue}/items/PATCH")
    Call<Void> updateVideoCallQueueItem(@Path("nid") String nid, @Path("queue") String queueId,
                                        @Body VideoCallQueue body);

    /**
     * The path ends in the literal segment PATCH while the HTTP method stays POST. The request is
     * the same as updateVideoCallQueueItem plus the token header.
     */
    @POST("{nid}/video/queues/{queue}/items/PATCH")
    Call<Void> updateVideoCallQueueItemWithAuth(@Path("nid") String nid, @Path("queue") String queueId,
                                                @Header("token") String token, @Body VideoCallQueue body);
}
