/*
 * Checks phone numbers and national codes. Three entry points give the same mobile check, and one
 * hands national codes to NationalCodeValidator.
 */
package unnamed

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

/** Iranian mobile numbers (by libphonenumber) and national codes. */
object PhoneNumberValidator {

    /** A mobile number of Iran in any of its written forms: 0912..., 912..., +98912..., 0098912... */
    @JvmStatic
    fun isValid(number: String?): Boolean {
        if (number.isNullOrBlank()) return false
        val util = PhoneNumberUtil.getInstance()
        return try {
            // The text passes through normalizeDigits first. IR as the default region lets numbers
            // without a country code, such as 0912..., be parsed.
            val phone = util.parse(number.normalizeDigits(), "IR")
            util.isValidNumberForRegion(phone, "IR") &&
                util.getNumberType(phone) == PhoneNumberUtil.PhoneNumberType.MOBILE
        } catch (e: NumberParseException) {
            // Text that libphonenumber cannot parse counts as invalid instead of throwing.
            false
        }
    }

    @JvmStatic
    fun isValidPhoneNumber(number: String?): Boolean = isValid(number)

    @JvmStatic
    fun isMobileNumber(number: String?): Boolean = isValid(number)

    @JvmStatic
    fun isValidNationalCode(code: String?): Boolean = NationalCodeValidator.isValid(code)
}
