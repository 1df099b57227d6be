package ir.dradevo.kilid.cheque.chakad.chequeissuing.chequeissuingscreen

import android.text.Editable
import android.text.TextWatcher
import unnamed.FragmentChequeIssuingBinding

class SerialTextWatcher(val binding: FragmentChequeIssuingBinding, val fragment: ChequeIssuingFragment) : TextWatcher {
  override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
  }

  override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
  }

  /**
   * Only the length of binding.formattedInput.getFormattedText() is tested, not the editable's, and
   * focus moves again on every edit while it stays 8.
   */
  override fun afterTextChanged(editable: Editable?) {
    // Once the formatted input holds 8 characters, focus moves on.
    if (editable != null && editable.toString() != null && binding.formattedInput.getFormattedText().length == 8) {
      fragment.moveFocusToNext()
    }
  }
}
