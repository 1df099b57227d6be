package unnamed;

/** BankNumberUtils under the name the older screens (fragment/, activity/, lock/, cheque/) call it by. */
public final class AmountFormatter extends BankNumberUtils {
    private AmountFormatter() {
    }
}
