package unnamed

import java.math.BigInteger

/**
 * Iranian IBANs (ISO 13616): IR, two check digits and 22 digits. With the first four characters
 * moved to the end and the letters as numbers (I = 18, R = 27), the number leaves 1 when divided
 * by 97. A bare 24 digits is read with IR before it.
 */
object IbanChecker {

    @JvmStatic
    fun isValid(iban: String?): Boolean {
        val number = BankNumberUtils.toIban(iban)
        if (!BankNumberUtils.isIban(number)) return false
        val rearranged = number.substring(4) + "1827" + number.substring(2, 4)
        return BigInteger(rearranged).mod(BigInteger.valueOf(97)).toInt() == 1
    }
}
