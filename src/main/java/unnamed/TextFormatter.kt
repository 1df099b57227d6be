package unnamed

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.BidiFormatter

object TextFormatter {

    /** Wraps text (a web address, a number) so it keeps its own direction inside a Persian sentence. */
    @JvmStatic
    fun format(text: String?): String = BidiFormatter.getInstance().unicodeWrap(text.orEmpty())

    /** A message bar with this text; see MessageBar. */
    @JvmStatic
    fun make(text: CharSequence?): MessageBar = MessageBar.make(text)

    @JvmStatic
    fun setTextColorRes(textView: TextView, colorRes: Int) =
        textView.setTextColor(ContextCompat.getColor(textView.context, colorRes))

    @JvmStatic
    fun setFormattedText(textView: TextView, formatRes: Int, vararg args: Any?) {
        textView.text = textView.context.getString(formatRes, *args)
    }
}
