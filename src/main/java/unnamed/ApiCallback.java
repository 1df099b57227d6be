package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ir.dradevo.kilid.app.KilidApplication;
import ir.dradevo.kilid.common.domain.model.ResponseError;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback that hands a successful response on as a Response and anything else as a
 * ResponseError. Subclasses override the pair of names they use: onResponse/onFailure,
 * onSuccess/onError or handleSuccess/handleError; each default passes the call on to the next name.
 * Those that want the body itself override onSuccess(T).
 */
public abstract class ApiCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onResponse(response);
        } else {
            onFailure(parseError(response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // No answer from the server (a call the app cancelled too): the app's text for an
        // IOException, as HttpErrorHandling's safeCall gives it.
        onFailure(new ResponseError(KilidApplication.getContext().getString(StringResources.retrofit_server_err)));
    }

    public void onResponse(Response response) {
        onSuccess(response);
    }

    public void onSuccess(Response response) {
        handleSuccess(response);
    }

    @SuppressWarnings("unchecked")
    public void handleSuccess(Response response) {
        onSuccess((T) response.body());
    }

    public void onSuccess(T result) {
    }

    public void onFailure(ResponseError error) {
        onError(error);
    }

    public void onError(ResponseError error) {
        handleError(error);
    }

    public void handleError(ResponseError error) {
    }

    /**
     * Reads the server's error body ({"message", "url", "modal"}) of a response, with the response's
     * HTTP status as the code. A body that is missing or not JSON gives a ResponseError without a
     * message.
     */
    public static ResponseError parseError(Response<?> response) {
        String message = null;
        String url = null;
        boolean modal = false;
        ResponseBody body = response.errorBody();
        if (body != null) {
            try {
                JsonElement element = JsonParser.parseString(body.string());
                if (element.isJsonObject()) {
                    JsonObject json = element.getAsJsonObject();
                    message = string(json, "message");
                    url = string(json, "url");
                    JsonElement modalElement = json.get("modal");
                    modal = modalElement != null && modalElement.isJsonPrimitive() && modalElement.getAsBoolean();
                }
            } catch (Exception e) {
                // Not JSON: no message.
            }
        }
        return new ResponseError(message, response.code(), url, modal);
    }

    private static String string(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
