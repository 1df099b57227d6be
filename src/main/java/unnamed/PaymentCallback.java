package unnamed;

/** The result of a payment: the request with the HTTP status, or an ApiError. */
public interface PaymentCallback<T> {
    void onSuccess(T result, int statusCode);

    void onError(ApiError error);
}
