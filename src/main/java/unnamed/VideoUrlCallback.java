/*
 * Forwards a configuration response to a DepositOwnerCallback, passing the body uncast. Failures
 * go to onError.
 */
package unnamed;

import ir.dradevo.kilid.common.domain.model.ResponseError;

import retrofit2.Response;

public final class VideoUrlCallback extends ApiCallback {
    public final DepositOwnerCallback callback;

    public VideoUrlCallback(DepositOwnerCallback depositOwnerCallback) {
        this.callback = depositOwnerCallback;
    }

    @Override
    public final void onFailure(ResponseError e) {
        this.callback.onError(e);
    }

    @Override
    public final void onResponse(Response response) {
        DepositOwnerCallback depositOwnerCallback = this.callback;
        // Unlike the other adapters, a null response is reported as an error carrying a new
        // ResponseError instead of onSuccess(null).
        if (response != null) {
            depositOwnerCallback.onSuccess(response.body());
        } else {
            depositOwnerCallback.onError(new ResponseError("error"));
        }
    }
}
