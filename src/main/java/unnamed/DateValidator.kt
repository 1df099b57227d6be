package unnamed

/** Checks a Solar Hijri date as the date fields give it: year, month and day, "yyyyMMdd". */
object DateValidator {
    /**
     * Invalid unless it is eight digits with a month of 1 to 12 and a day that month has (31 in the
     * first six months, 30 in the other six; Esfand's 30th only in a leap year is not checked).
     */
    fun isInvalid(date: String): Boolean {
        if (date.length != 8 || !date.all { it in '0'..'9' }) return true
        val month = date.substring(4, 6).toInt()
        val day = date.substring(6, 8).toInt()
        return month !in 1..12 || day !in 1..(if (month <= 6) 31 else 30)
    }
}

/** True when the text is no valid date (see DateValidator.isInvalid). */
fun String.isInvalidDate(): Boolean = DateValidator.isInvalid(this)
