/*
 * After each edit, normalizes the field's text, drops its separators and regroups the digits with
 * formatAmount. Text that is empty or not numeric is written back without grouping.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** Groups the digits typed into an amount field by thousands ("1250000" shows as "1,250,000"). */
class AmountTextWatcher(private val field: EditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        val digits = BankNumberUtils.removeSeparators(BankNumberUtils.normalize(s?.toString().orEmpty()))
        val formatted = if (digits.isEmpty() || !BankNumberUtils.isNumeric(digits)) digits else BankNumberUtils.formatAmount(digits)
        // Writes back only when the text changed, and detaches itself meanwhile, so its own
        // setText cannot start another pass. setText resets the caret, so it is moved to the end.
        if (formatted != s?.toString()) {
            field.removeTextChangedListener(this)
            field.setText(formatted)
            field.setSelection(formatted.length)
            field.addTextChangedListener(this)
        }
    }
}
