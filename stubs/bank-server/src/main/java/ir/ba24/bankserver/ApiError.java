// Stand-in for the bank's API server: an error reply, in the shape the app parses
// ({code, message, cause, url, modal}: unnamed.ApiCallback.parseError and HttpErrorHandling).
package ir.ba24.bankserver;

import com.google.gson.JsonObject;

final class ApiError extends RuntimeException {
    final int status;
    final String reason;
    String url;
    boolean modal;
    /** A 403 because the user's signature (device key) is not active: the reply carries INACTIVE_HEADER. */
    boolean signatureInactive;

    /** The header the bank adds to a 403 when the signature is not active (unnamed.ForbiddenHandler). */
    static final String INACTIVE_HEADER = "X-Signature-Inactive";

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

    static ApiError signatureInactive(String message) {
        ApiError error = forbidden(message);
        error.signatureInactive = true;
        return error;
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
