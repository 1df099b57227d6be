package unnamed;

/** The lengths the phone and national-id screens take (res/values/integers_phone.xml). */
public abstract class IntegerResources {
    /**
     * Non-final copies of the resource ids, read at runtime and not inlined.
     */
    public static int national_code_length = R.integer.national_code_length;
    public static int foreign_code_length = R.integer.foreign_code_length;
    public static int foreign_code_length_min = R.integer.foreign_code_length_min;
    public static int phone_number_length = R.integer.phone_number_length;
}
