package unnamed;

import ir.dradevo.kilid.common.domain.model.ResponseError;

/** The result of a registration call: onSuccess with the body, or onError. */
public interface UserCallback<T> {
    void onSuccess(T result);

    void onError(ResponseError error);
}
