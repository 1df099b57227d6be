package unnamed;

/**
 * Non-final copies of the cheque screens' R.layout ids, read at runtime and not inlined.
 */
public abstract class ChequeLayouts {
    public static int fragment_cheque_service = R.layout.fragment_cheque_service;
}
