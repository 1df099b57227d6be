package unnamed;

public abstract class StringIds {
    /**
     * A non-final copy of the resource id, read at runtime and not inlined.
     */
    public static int account = R.string.account;
    public static int account_closing = R.string.account_closing;
    public static int app_name = R.string.app_name;
    public static int finished = R.string.finished;
    public static int go_next = R.string.go_next;
    public static int ready_to_pay = R.string.ready_to_pay;
    public static int waiting_for_sign = R.string.waiting_for_sign;
}
