package unnamed;

import ir.dradevo.kilid.common.domain.model.ResponseError;

/** The result of a service call: onSuccess with the body, or onError (also reached as onFailure). */
public interface ServiceCallback<T> {
    void onSuccess(T result);

    default void onError(ResponseError error) {
        onFailure(error);
    }

    default void onFailure(ResponseError error) {
    }
}
