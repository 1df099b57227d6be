package unnamed

import android.util.Base64
import java.security.MessageDigest

object Codec {

    /** Base64 (one line) of the text's UTF-8 bytes. */
    @JvmStatic
    fun encode(text: String): String = Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    /** SHA-256 of the text's UTF-8 bytes, in hex. */
    @JvmStatic
    fun digest(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    /** A date-time as the bank sends it ("1370/01/01 00:00:00" or with a "T"), split into its date and time. */
    @JvmField
    val dateFormatter = DateSplitter

    object DateSplitter {
        fun splitDate(dateTime: String): List<String> = dateTime.split(' ', 'T')
    }

    /** An amount in rials as the screens show it, in thousands groups. */
    @JvmStatic
    fun formatAmount(amount: String): String = AmountFormatter.format(amount)

    /** The date part of a date as the bank sends it. */
    @JvmStatic
    fun formatDate(date: String): String = DateSplitter.splitDate(date)[0]
}
