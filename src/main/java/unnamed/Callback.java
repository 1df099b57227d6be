package unnamed;

/** The result of a load: onSuccess with the value, or onError. */
public interface Callback<T> {
    void onSuccess(T result);

    void onError(ApiError error);
}
