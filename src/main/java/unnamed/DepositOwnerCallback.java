package unnamed;

import ir.dradevo.kilid.common.domain.model.ResponseError;

/**
 * The result of a repository call: onSuccess with the body, or onError. Callers that name the error
 * hook onFailure get it through onError.
 */
public interface DepositOwnerCallback<T> {
    void onSuccess(T result);

    default void onError(ResponseError error) {
        onFailure(error);
    }

    default void onFailure(ResponseError error) {
    }
}
