package unnamed;

import ir.dradevo.kilid.common.domain.model.ResponseError;

/**
 * The result of a service call: onSuccess(result, status) or an error, as a ResponseError from the
 * bank's API or an ApiError from a service. Callers override the names they use.
 */
public interface ResponseCallback<T> {
    default void onSuccess(T result, int status) {
        onSuccess(result);
    }

    default void onSuccess(T result) {
    }

    default void onError(ResponseError error) {
        onFailure(error);
    }

    default void onFailure(ResponseError error) {
    }

    default void onError(ApiError error) {
    }
}
