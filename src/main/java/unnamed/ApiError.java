package unnamed;

/**
 * An error a service reports to its caller: the message to show and the HTTP status code.
 */
public class ApiError {
    private final String message;
    private final int code;

    public ApiError(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public String message() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
