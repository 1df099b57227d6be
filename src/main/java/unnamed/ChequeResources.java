package unnamed;

public abstract class ChequeResources {
    /**
     * A non-final copy of the resource id, read at runtime and not inlined.
     */
    public static int cheque_reminder_title = R.string.cheque_reminder_title;
}
