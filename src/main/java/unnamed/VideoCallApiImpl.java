/*
 * Implements VideoCallRepository by building Retrofit calls on RestApi and enqueueing each one
 * with a small adapter that reports to a DepositOwnerCallback. Document requests are keyed by
 * UserInfo.getNid(), while video-queue and config requests use UserInfo.getDisplayPhone(). Calls
 * for configs, conference info, queue position, queue entry and accounts are added to the calls
 * list so that stopWaiting can cancel them together. Document, comment and queue-removal requests
 * are enqueued without tracking. Queue requests choose between a plain endpoint and a WithAuth
 * endpoint depending on UserInfo.isActive().
 */
package unnamed;

import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.common.domain.model.PaymentRequest;
import ir.dradevo.kilid.model.PaymentRequestHistory;
import ir.dradevo.kilid.model.VideoCallQueue;
import ir.dradevo.kilid.model.VideoPutCallToQueue;
import ir.dradevo.kilid.model.body.SignBody;

import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import retrofit2.Call;

public final class VideoCallApiImpl implements VideoCallRepository {
    /**
     * Source of every Retrofit Call that this class enqueues.
     */
    public final RestApi restClient;
    // Calls that stopWaiting() cancels
    public final ArrayList calls;

    public VideoCallApiImpl(RestApi restClient) {
        this.restClient = restClient;
        // The list starts empty, grows by one for each tracked request, and is emptied by
        // stopWaiting.
        this.calls = new ArrayList();
    }

    @Override
    public final void stopWaiting() {
        // Entries are removed after cancelling, so a later stopWaiting reaches only calls
        // tracked since.
        Iterator it = this.calls.iterator();
        while (it.hasNext()) {
            ((Call) it.next()).cancel();
            // Removing through the iterator avoids the ConcurrentModificationException that
            // calling list.remove would raise inside the loop.
            it.remove();
        }
    }

    @Override
    public final void addComment(String commentText, String documentUUID, DepositOwnerCallback callback) {
        // Only the comment text is set on the history entry.
        // This call is not tracked, so stopWaiting leaves it running.
        this.restClient.addDocumentHistory(UserInfo.getNid(), documentUUID, new PaymentRequestHistory(commentText)).enqueue(new AddCommentCallback(callback));
    }

    @Override
    public final void signDocument(String documentUUID, SignBody signBody, DepositOwnerCallback callback) {
        // The response reaches the caller through SignDocumentCallback, which casts the body to
        // Document.
        this.restClient.signDocument(UserInfo.getNid(), documentUUID, signBody).enqueue(new SignDocumentCallback(callback));
    }

    @Override
    public final void fetchDocument(String documentUUID, DepositOwnerCallback callback) {
        // Document fetches are not tracked, so stopWaiting never cancels them.
        this.restClient.getDocument(UserInfo.getNid(), documentUUID).enqueue(new DocumentCallback(callback));
    }

    @Override
    public final void fetchConferenceInfo(String qId, String itemId, DepositOwnerCallback callBack) {
        // Added to calls before enqueue so that stopWaiting can stop it while it is in flight.
        Call call = this.restClient.getVideoConferenceInfo(UserInfo.getDisplayPhone(), qId, itemId);
        this.calls.add(call);
        call.enqueue(new ConferenceInfoCallback(callBack));
    }

    @Override
    public final void unsignDocument(String documentUUID, DepositOwnerCallback callback) {
        // Unsigning reports through GetDocumentCallback, so the caller receives a Document.
        this.restClient.unsignDocument(UserInfo.getNid(), documentUUID).enqueue(new GetDocumentCallback(callback));
    }

    @Override
    public final void rejectDocument(String documentUUID, DepositOwnerCallback callback, Signature signature) {
        // The Signature is passed to the REST call as given; VerifyDocumentCallback delivers the
        // resulting Document.
        this.restClient.rejectDocument(UserInfo.getNid(), documentUUID, signature).enqueue(new VerifyDocumentCallback(callback));
    }

    @Override
    public final void fetchConfigs(DepositOwnerCallback callBack) {
        // This call is tracked like the conference-info call. VideoUrlCallback reports a null
        // response as an error rather than as success.
        Call call = this.restClient.getConfigs(UserInfo.getDisplayPhone());
        this.calls.add(call);
        call.enqueue(new VideoUrlCallback(callBack));
    }

    @Override
    public final void fetchPosition(String queueId, String queueItemId, DepositOwnerCallback callBack) {
        // An active user hits getVideoQueuePosition; otherwise the WithAuth variant is called with
        // an extra argument. In both branches the call is tracked and reports through
        // QueuePositionCallback.
        if (UserInfo.isActive()) {
            Call call = this.restClient.getVideoQueuePosition(UserInfo.getDisplayPhone(), queueId, queueItemId);
            this.calls.add(call);
            call.enqueue(new QueuePositionCallback(callBack));
            return;
        }
        Call call = this.restClient.getVideoQueuePositionWithAuth(UserInfo.getDisplayPhone(), "", queueId, queueItemId);
        this.calls.add(call);
        call.enqueue(new QueuePositionCallback(callBack));
    }

    @Override
    public final void requestQueue(DepositOwnerCallback callBack) {
        // The body carries the display phone, which is also sent as the first argument in both
        // branches.
        VideoPutCallToQueue body = new VideoPutCallToQueue(UserInfo.getDisplayPhone());
        if (UserInfo.isActive()) {
            // This uses the same active/WithAuth split as fetchPosition. Either call is tracked,
            // so stopWaiting can withdraw a pending queue request.
            Call call = this.restClient.addVideoCallQueueItem(UserInfo.getDisplayPhone(), body);
            this.calls.add(call);
            call.enqueue(new PutCallToQueueCallback(callBack));
            return;
        }
        Call call = this.restClient.addVideoCallQueueItemWithAuth(UserInfo.getDisplayPhone(), "", body);
        this.calls.add(call);
        call.enqueue(new PutCallToQueueCallback(callBack));
    }

    @Override
    public final void getDocumentAudit(String documentUUID, DepositOwnerCallback callback) {
        // Document history reads are not added to calls.
        this.restClient.getDocumentHistories(UserInfo.getNid(), documentUUID).enqueue(new DocumentHistoryCallback(callback));
    }

    @Override
    public final void fetchByStatus(DepositOwnerCallback callback, String... documentStatus) {
        // The varargs statuses are copied into a new array of the same length before going to
        // getDocuments. With no statuses, an empty array is sent.
        this.restClient.getDocuments(UserInfo.getNid(), Arrays.copyOf(documentStatus, documentStatus.length)).enqueue(new DocumentsByStatusCallback(callback));
    }

    @Override
    public final void cancelQueueItem(String nid, String queueId, DepositOwnerCallback callback, String itemID) {
        if (UserInfo.isActive()) {
            // Uses the nid passed in, not UserInfo.getNid(). Neither branch adds its call to
            // calls, so stopWaiting does not stop a removal.
            Call call = this.restClient.updateVideoCallQueueItem(nid, queueId, new VideoCallQueue(itemID));
            call.enqueue(new RemoveFromQueueCallback(callback));
            return;
        }
        // Inactive users go through the WithAuth variant. In both branches the item id is wrapped
        // in a VideoCallQueue.
        Call call = this.restClient.updateVideoCallQueueItemWithAuth(nid, queueId, "", new VideoCallQueue(itemID));
        call.enqueue(new RemoveFromQueueCallback(callback));
    }

    @Override
    public final void hideDocument(String documentUUID, DepositOwnerCallback callback, Signature signature) {
        // Hiding reports through ConfirmDocumentCallback, which casts the body to Document.
        this.restClient.hideDocument(UserInfo.getNid(), documentUUID, signature).enqueue(new ConfirmDocumentCallback(callback));
    }

    @Override
    public final void getCeremonies(String deposit, PaymentRequest paymentRequest, DepositOwnerCallback callback) {
        // The request carries the nid and deposit; CeremoniesCallback casts the body to
        // CeremoniesAndPersonList.
        this.restClient.getCeremonies(UserInfo.getNid(), deposit).enqueue(new CeremoniesCallback(callback));
    }

    @Override
    public final void getAccounts(DepositOwnerCallback callback) {
        // This call is tracked, so stopWaiting cancels it too. QueueResultCallback passes the body
        // to onSuccess uncast.
        Call call = this.restClient.getAccounts(UserInfo.getNid());
        this.calls.add(call);
        call.enqueue(new QueueResultCallback(callback));
    }
}
