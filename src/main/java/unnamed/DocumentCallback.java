/*
 * Forwards the result of a document fetch to a DepositOwnerCallback. Errors go to onError, and the
 * body is cast to Document and passed to onSuccess.
 */
package unnamed;

import ir.dradevo.kilid.common.domain.model.ResponseError;
import ir.dradevo.kilid.model.kept.Document;

import retrofit2.Response;

public final class DocumentCallback extends ApiCallback {
    public final DepositOwnerCallback callback;

    public DocumentCallback(DepositOwnerCallback depositOwnerCallback) {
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
        // With a null callback the response is ignored; a null response becomes onSuccess(null).
        if (depositOwnerCallback != null) {
            depositOwnerCallback.onSuccess(response != null ? (Document) response.body() : null);
        }
    }
}
