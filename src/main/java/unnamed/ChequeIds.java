package unnamed;

/**
 * Non-final copies of the cheque screens' R.id ids (nav actions), read at runtime and not inlined.
 */
public abstract class ChequeIds {
    public static int action_servicesMenuFragment_self = R.id.action_servicesMenuFragment_self;
    public static int action_servicesMenuFragment_to_chekadFragment = R.id.action_servicesMenuFragment_to_chekadFragment;
    public static int action_chequeIssuingFragment_to_chequeIssuingConfirmFragment = R.id.action_chequeIssuingFragment_to_chequeIssuingConfirmFragment;
    public static int action_servicesMenuFragment_to_createChakadProfileFragment = R.id.action_servicesMenuFragment_to_createChakadProfileFragment;
}
