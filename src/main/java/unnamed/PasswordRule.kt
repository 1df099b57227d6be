package unnamed

/**
 * A rule the internet bank password must meet, with the row (icon and text) of the web-password
 * screen that shows it. A rule the password fails is shown red with a cross.
 */
enum class PasswordRule(val textViewId: Int, val iconViewId: Int, private val test: (String) -> Boolean) {
    LENGTH(R.id.password_rule_length_text, R.id.password_rule_length_icon, { it.length >= 8 }),
    UPPER_CASE(R.id.password_rule_upper_case_text, R.id.password_rule_upper_case_icon, { p -> p.any { it.isUpperCase() } }),
    LOWER_CASE(R.id.password_rule_lower_case_text, R.id.password_rule_lower_case_icon, { p -> p.any { it.isLowerCase() } }),
    DIGIT(R.id.password_rule_digit_text, R.id.password_rule_digit_icon, { p -> p.any { it.isDigit() } });

    val colorRes: Int get() = R.color.error_message
    val iconRes: Int get() = R.drawable.ic_highlight_off_red_18dp

    fun isMetBy(password: String): Boolean = test(password)

    /** A rule and whether a password meets it: green with a tick if it does, red with a cross if not. */
    class Check(rule: PasswordRule, val passed: Boolean) {
        val textViewId = rule.textViewId
        val iconViewId = rule.iconViewId
        val colorRes: Int = if (passed) R.color.colorPrimary else rule.colorRes
        val iconRes: Int = if (passed) R.drawable.ic_check_circle_green_18dp else rule.iconRes
    }
}
