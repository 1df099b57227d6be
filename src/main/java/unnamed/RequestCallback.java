package unnamed;

import ir.dradevo.kilid.common.domain.model.ResponseError;

/**
 * The result of a request together with the code it was made with, or its error; list rows that
 * start requests also get the action taken on an item.
 */
public interface RequestCallback<T> {
    default void onSuccess(T result, int requestCode) {
    }

    default void onError(ResponseError error) {
    }

    default void onItemAction(T request, int action) {
    }
}
