/*
 * Each flag's setter calls updateFilter, which keeps the field's other filters and appends this
 * one only while either flag is on. The filter walks the typed or pasted text by code point and
 * drops each one that refuses rejects.
 */
package ir.dradevo.kilid.common.view.customview

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText

/** The app's text field: it can refuse emoji and special characters as they are typed or pasted. */
class KilidEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextInputEditText(context, attrs) {

    var excludeEmojis = false
        set(value) { field = value; updateFilter() }
    var excludeSpecialChars = false
        set(value) { field = value; updateFilter() }

    private val filter = InputFilter { source, start, end, _, _, _ ->
        val kept = StringBuilder()
        var i = start
        while (i < end) {
            val c = Character.codePointAt(source, i)
            if (!refuses(c)) kept.appendCodePoint(c)
            i += Character.charCount(c)
        }
        // Null keeps the input unchanged; otherwise the shortened text replaces it. For example,
        // pasting "a$b" with special characters refused inserts "ab".
        if (kept.length == end - start) null else kept
    }

    private fun refuses(c: Int): Boolean = when (Character.getType(c).toByte()) {
        // A surrogate pair is read as one code point, so SURROGATE only matches an unpaired half.
        Character.OTHER_SYMBOL, Character.SURROGATE -> excludeEmojis
        Character.MATH_SYMBOL, Character.CURRENCY_SYMBOL, Character.MODIFIER_SYMBOL,
        Character.OTHER_PUNCTUATION, Character.CONNECTOR_PUNCTUATION -> excludeSpecialChars && c != '.'.code && c != ','.code && c != '،'.code
        else -> false
    }

    private fun updateFilter() {
        // Removing this filter by identity first keeps it from being added twice when both flags
        // are set.
        val others = filters.filter { it !== filter }
        filters = (if (excludeEmojis || excludeSpecialChars) others + filter else others).toTypedArray()
    }
}
