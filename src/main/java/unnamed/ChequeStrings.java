package unnamed;

/**
 * Non-final copies of R.string ids of the cheque service groups, read at runtime and not inlined.
 */
public abstract class ChequeStrings {
    public static int pichak_service = R.string.pichak_service;
    public static int pichak_system_title = R.string.pichak_system_title;
    public static int cheque_service = R.string.cheque_service;
    public static int electronic_certificate = R.string.electronic_certificate;
    public static int chakad_profile = R.string.chakad_profile;
    public static int other_services = R.string.other_services;
}
