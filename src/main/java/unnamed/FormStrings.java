package unnamed;

/**
 * Non-final copies of the civil inquiry form's R.string ids, read at runtime and not inlined.
 */
public abstract class FormStrings {
    public static int birthdate_empty_error = R.string.birthdate_empty_error;
    public static int invalid_birthdate_error = R.string.invalid_birthdate_error;
    public static int card_serial_empty_error = R.string.card_serial_empty_error;
    public static int invalid_card_serial_error = R.string.invalid_card_serial_error;
    public static int select_birth_date = R.string.select_birth_date;
}
