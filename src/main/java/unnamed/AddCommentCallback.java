/*
 * Adapts the result of an add-comment request to the wrapped DepositOwnerCallback. Failures go to
 * onError unchanged, and the response body is cast to History and passed to onSuccess.
 */
package unnamed;

import ir.dradevo.kilid.common.domain.model.ResponseError;
import ir.dradevo.kilid.model.History;

import retrofit2.Response;

public final class AddCommentCallback extends ApiCallback {
    public final DepositOwnerCallback callback;

    public AddCommentCallback(DepositOwnerCallback depositOwnerCallback) {
        this.callback = depositOwnerCallback;
    }

    @Override
    public final void onFailure(ResponseError responseError) {
        this.callback.onError(responseError);
    }

    @Override
    public final void onResponse(Response response) {
        // A null response is reported as onSuccess(null), not as an error.
        this.callback.onSuccess(response != null ? (History) response.body() : null);
    }
}
