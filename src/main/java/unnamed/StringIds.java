package unnamed;

public abstract class StringIds {
    /**
     * A non-final copy of the resource id, read at runtime and not inlined.
     */
    public static int account = R.string.account;
    public static int account_closing = R.string.account_closing;
    public static int app_name = R.string.app_name;
    public static int go_next = R.string.go_next;
}
