/*
 * Handles each edit of the amount field. Input of at most 15 characters that matches pattern, or
 * the empty string, is reduced to its digits and stored in amount. It then clears the amountError
 * flag and is passed to onChanged when one is set. Any other input leaves all state untouched.
 */
package unnamed;

final public class AmountInputFilter extends Lambda implements Function1 {

    public AmountInputFilter(String pattern, MutableState amount, MutableState amountError, Function1 onChanged) {

        super(1);
        this.pattern = pattern;
        this.amount = amount;
        this.amountError = amountError;
        this.onChanged = onChanged;

    }

    final public String pattern;

    final public MutableState amount;

    final public MutableState amountError;

    /**
     * May be null, in which case accepted input only updates the two states.
     */
    final public Function1 onChanged;

    public final void invoke(String str) {

        try {
            Intrinsics.checkNotNullParameter(str, "it");
            // Read as (length <= 15 && matches) || empty. With AmountField's pattern, "450" is
            // accepted, while "0450" and a 16-digit string are refused.
            if (str.length() <= 15 && new Regex(pattern).matches(str) || Intrinsics.areEqual(str, "")) {
                MutableState target;

                target = amount;
                // Keep only the digits of the accepted input
                StringBuilder digits = new StringBuilder();
                int length = str.length();
                // Character.isDigit accepts any Unicode decimal digit, so characters from either
                // range of the pattern are kept.
                for (int i = 0; i < length; i++) {
                    char charAt = str.charAt(i);
                    if (Character.isDigit(charAt)) {
                        digits.append(charAt);
                    }
                }
                String filtered = digits.toString();
                Intrinsics.checkNotNullExpressionValue(filtered, "toString(...)");
                target.setValue(filtered);
                amountError.setValue(Boolean.FALSE);
                Function1 listener = onChanged;
                if (listener != null) {
                    // Passes the value just stored, read back from the state.
                    listener.invoke(amount.getValue());
                }
            }
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public Object invoke(Object obj) {
        invoke((String) obj);
        return Unit.INSTANCE;
    }

}
