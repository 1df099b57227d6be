/*
 * Adapts a ceremonies response to a DepositOwnerCallback. Errors go to onError, and the body is
 * cast to CeremoniesAndPersonList and passed to onSuccess.
 */
package unnamed;

import ir.dradevo.kilid.common.domain.model.CeremoniesAndPersonList;
import ir.dradevo.kilid.common.domain.model.ResponseError;

import retrofit2.Response;

public final class CeremoniesCallback extends ApiCallback {
    public final DepositOwnerCallback callback;

    public CeremoniesCallback(DepositOwnerCallback depositOwnerCallback) {
        this.callback = depositOwnerCallback;
    }

    @Override
    public final void onFailure(ResponseError e) {
        this.callback.onError(e);
    }

    @Override
    public final void onResponse(Response response) {
        // A null response is reported as onSuccess(null), not as an error.
        this.callback.onSuccess(response != null ? (CeremoniesAndPersonList) response.body() : null);
    }
}
