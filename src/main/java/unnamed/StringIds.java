package unnamed;

public abstract class StringIds {
    /**
     * A non-final copy of the resource id, read at runtime and not inlined.
     */
    public static int account = R.string.account;
    public static int account_closing = R.string.account_closing;
    public static int app_name = R.string.app_name;
    public static int are_you_sure_to_delete_favorite_deposit = R.string.are_you_sure_to_delete_favorite_deposit;
    public static int depositDeletedSuccessfully = R.string.depositDeletedSuccessfully;
    public static int favorite_deposits_title = R.string.favorite_deposits_title;
    public static int go_next = R.string.go_next;
    public static int no_deposit_found = R.string.no_deposit_found;
}
