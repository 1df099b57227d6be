package unnamed;

/**
 * The result of a service call. The service calls onSuccess(result, code) or onError; callers
 * override the names they use (onSuccess with or without the status code, onError or onFailure).
 */
public interface ResultCallback<T> {
    default void onSuccess(T result, int code) {
        onSuccess(result);
    }

    default void onSuccess(T result) {
    }

    default void onError(ApiError error) {
        onFailure(error);
    }

    default void onFailure(ApiError error) {
    }
}
