package unnamed;

/**
 * Non-final copies of R.drawable ids of the cheque services, read at runtime and not inlined.
 */
public abstract class ChequeDrawables {
    public static int ic_pichak_service = R.drawable.ic_pichak_service;
}
