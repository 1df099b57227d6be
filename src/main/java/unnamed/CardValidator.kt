package unnamed

/** Card numbers (PAN): 16 digits whose last is the Luhn check digit of the others. */
object CardValidator {

    @JvmStatic
    fun isValid(number: String?): Boolean {
        val digits = number.normalizeDigits().orEmpty().filterNot { it == ' ' || it == '-' }
        if (digits.length != 16 || !digits.isNumber()) return false
        val sum = digits.reversed().mapIndexed { i, c ->
            val d = (c - '0') * (if (i % 2 == 1) 2 else 1)
            if (d > 9) d - 9 else d
        }.sum()
        return sum % 10 == 0
    }
}
