/*
 * Reports the outcome of a queue-removal request. Errors go to onError, and any response, whatever
 * its body, becomes onSuccess(null).
 */
package unnamed;

import ir.dradevo.kilid.common.domain.model.ResponseError;

import retrofit2.Response;

public final class RemoveFromQueueCallback extends ApiCallback {
    public final DepositOwnerCallback callback;

    public RemoveFromQueueCallback(DepositOwnerCallback depositOwnerCallback) {
        this.callback = depositOwnerCallback;
    }

    @Override
    public final void onFailure(ResponseError e) {
        DepositOwnerCallback depositOwnerCallback = this.callback;
        // The callback may be null, in which case the error is dropped without any report.
        if (depositOwnerCallback != null) {
            depositOwnerCallback.onError(e);
        }
    }

    @Override
    public final void onResponse(Response response) {
        DepositOwnerCallback depositOwnerCallback = this.callback;
        if (depositOwnerCallback != null) {
            // The body is ignored, so the caller learns only that the request completed.
            depositOwnerCallback.onSuccess(null);
        }
    }
}
