/*
 * Rebuilds the field's text after every edit. Digits go through
 * BankNumberUtils.convertToEnglishDigits, everything else is dropped, and the rest is regrouped
 * with US symbols, so the separator is always a comma.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** Groups an amount's digits in threes with commas as it is typed ("1250000" shows "1,250,000"). */
class CurrencyTextWatcher(private val editText: EditText) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        val digits = BankNumberUtils.convertToEnglishDigits(s.toString()).filter { it.isDigit() }
        // BigInteger keeps long amounts exact, and when no digits are left the field is cleared.
        val grouped = if (digits.isEmpty()) "" else DecimalFormat("#,###", DecimalFormatSymbols(Locale.US)).format(digits.toBigInteger())
        if (grouped != s.toString()) {
            // Detaching first stops setText from running afterTextChanged again. The cursor then
            // goes to the end.
            editText.removeTextChangedListener(this)
            editText.setText(grouped)
            editText.setSelection(grouped.length)
            editText.addTextChangedListener(this)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
