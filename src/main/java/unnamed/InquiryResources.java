package unnamed;

/**
 * Non-final copies of R.string ids of the cheque inquiries, read at runtime and not inlined.
 */
public abstract class InquiryResources {
    public static int cheque_inquiry_validation = R.string.cheque_inquiry_validation;
    public static int sayyad_inquiry = R.string.sayyad_inquiry;
}
