package unnamed;

/** Non-final copies of the string ids the account-type step reads. */
public abstract class TextIds {
    public static int toman_placeholder = R.string.toman_placeholder;
    public static int type_unknown = R.string.type_unknown;
}
