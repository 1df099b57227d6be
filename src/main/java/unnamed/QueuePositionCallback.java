/*
 * Adapts a queue-position response to a DepositOwnerCallback. Errors go to onError, and the body
 * is cast to VideoQueuePosition and passed to onSuccess.
 */
package unnamed;

import ir.dradevo.kilid.common.domain.model.ResponseError;
import ir.dradevo.kilid.model.VideoQueuePosition;

import retrofit2.Response;

public final class QueuePositionCallback extends ApiCallback {
    public final DepositOwnerCallback callback;

    public QueuePositionCallback(DepositOwnerCallback depositOwnerCallback) {
        this.callback = depositOwnerCallback;
    }

    @Override
    public final void onFailure(ResponseError e) {
        this.callback.onError(e);
    }

    @Override
    public final void onResponse(Response response) {
        // A null response is reported as onSuccess(null), not as an error.
        this.callback.onSuccess(response != null ? (VideoQueuePosition) response.body() : null);
    }
}
