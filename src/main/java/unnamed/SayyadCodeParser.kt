package unnamed

/** The 16-digit Sayyad id in a scanned cheque code, or null. */
object SayyadCodeParser {
    fun parseSayyadCode(contents: String): String? =
        Regex("\\d{16}").find(BankNumberUtils.convertToEnglishDigits(contents))?.value
}
