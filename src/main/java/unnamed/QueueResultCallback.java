/*
 * Forwards a response to a DepositOwnerCallback without casting the body, so onSuccess receives
 * whatever object Retrofit produced. Errors go to onError.
 */
package unnamed;

import ir.dradevo.kilid.common.domain.model.ResponseError;

import retrofit2.Response;

public final class QueueResultCallback extends ApiCallback {
    public final DepositOwnerCallback callback;

    public QueueResultCallback(DepositOwnerCallback depositOwnerCallback) {
        this.callback = depositOwnerCallback;
    }

    @Override
    public final void onFailure(ResponseError responseError) {
        DepositOwnerCallback depositOwnerCallback = this.callback;
        // The callback may be null, in which case the error is dropped without any report.
        if (depositOwnerCallback != null) {
            depositOwnerCallback.onError(responseError);
        }
    }

    @Override
    public final void onResponse(Response response) {
        DepositOwnerCallback depositOwnerCallback = this.callback;
        if (depositOwnerCallback != null) {
            // The body is passed on uncast, and response itself is used directly.
            depositOwnerCallback.onSuccess(response.body());
        }
    }
}
