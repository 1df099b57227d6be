package unnamed;

/** BankNumberUtils under the name the presentation adapters and dialogs call it by. */
public final class MoneyFormatter extends BankNumberUtils {
    private MoneyFormatter() {
    }

    /** A payment rule's stamp: its type and, when it has one, its value ("type value"). */
    public static String formatStamp(String type, String value) {
        return value == null || value.isEmpty() ? type : type + " " + value;
    }
}
