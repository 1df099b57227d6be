package unnamed;

/** BankNumberUtils under the name the payment-request and favourite-deposit adapters call it by. */
public final class FormatUtils extends BankNumberUtils {
    private FormatUtils() {
    }
}
