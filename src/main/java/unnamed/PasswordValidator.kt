package unnamed

/** Checks a web password against the PasswordRules. */
class PasswordValidator {
    /** The rules the password fails. */
    fun validate(password: String): List<PasswordRule> = PasswordRule.values().filterNot { it.isMetBy(password) }

    /** Every rule, with whether the password meets it. */
    fun evaluate(password: String): List<PasswordRule.Check> =
        PasswordRule.values().map { PasswordRule.Check(it, it.isMetBy(password)) }
}
