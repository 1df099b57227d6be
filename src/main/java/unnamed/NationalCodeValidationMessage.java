package unnamed;

/** Whether a national code is valid, and the message to show when it is not. */
public final class NationalCodeValidationMessage {
    private final boolean valid;
    private final String message;

    public NationalCodeValidationMessage(boolean valid, String message) {
        this.valid = valid;
        this.message = message;
    }

    public boolean isValid() {
        return valid;
    }

    public String getMessage() {
        return message;
    }
}
