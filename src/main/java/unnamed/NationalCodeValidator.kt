package unnamed

/** Iranian national codes: 10 digits, the last the check digit of the others (see ViewExtensions). */
object NationalCodeValidator {

    @JvmStatic
    fun isValid(code: String?): Boolean = code?.isValidNationalCode() == true
}
