package unnamed;

/** String ids shared by several features, as non-final copies read at runtime. */
public abstract class CommonStringIds {
    public static int invalid_nid = R.string.invalid_nid;
}
