package unnamed

/** Typed text as the bank reads it: Persian and Arabic-Indic digits turned into ASCII ones. */
object TextNormalizer {
    fun normalize(text: String): String = BankNumberUtils.convertToEnglishDigits(text)
}
