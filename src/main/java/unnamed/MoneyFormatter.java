package unnamed;

/** BankNumberUtils under the name the presentation adapters and dialogs call it by. */
public final class MoneyFormatter extends BankNumberUtils {
    private MoneyFormatter() {
    }
}
