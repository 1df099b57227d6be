package unnamed;

public abstract class StringIds {
    /**
     * A non-final copy of the resource id, read at runtime and not inlined.
     */
    public static int app_name = R.string.app_name;
    public static int go_next = R.string.go_next;
    public static int messages = R.string.messages;
    public static int no_message_found = R.string.no_message_found;
    public static int loading_message = R.string.loading_message;
}
