package unnamed;

/**
 * Non-final copies of R.drawable ids of the cheque cartable, read at runtime and not inlined.
 */
public abstract class CartableDrawableResources {
    public static int ic_return_cheque = R.drawable.ic_return_cheque;
}
