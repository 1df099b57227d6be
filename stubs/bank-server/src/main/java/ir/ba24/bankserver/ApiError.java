// Stand-in for the bank's API server: an error reply, in the shape the app parses
// ({code, message, cause, url, modal}: unnamed.ApiCallback.parseError and HttpErrorHandling).
package ir.ba24.bankserver;

import com.google.gson.JsonObject;

final class ApiError extends RuntimeException {
    final int status;
    final String reason;
    String url;
    boolean modal;

    ApiError(int status, String message, String reason) {
        super(message);
        this.status = status;
        this.reason = reason;
    }

    static ApiError badRequest(String message) {
        return new ApiError(400, message, "BAD_REQUEST");
    }

    static ApiError unauthorized(String message) {
        return new ApiError(401, message, "UNAUTHORIZED");
    }

    static ApiError forbidden(String message) {
        return new ApiError(403, message, "FORBIDDEN");
    }

    static ApiError notFound(String message) {
        return new ApiError(404, message, "NOT_FOUND");
    }

    /** A request the data does not allow now (not enough money, wrong state, a wrong code). */
    static ApiError refused(String message) {
        return new ApiError(422, message, "REFUSED");
    }

    ApiError modal() {
        modal = true;
        return this;
    }

    JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("code", status);
        json.addProperty("message", getMessage());
        json.addProperty("cause", reason);
        json.addProperty("url", url == null ? "" : url);
        json.addProperty("modal", modal);
        return json;
    }
}
