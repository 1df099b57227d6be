/*
 * Writes straight into the PaymentRequest it was given, so anyone holding that same object sees
 * the latest text; the other two callbacks do nothing.
 */
package ir.dradevo.kilid.presentation.ui

import android.text.Editable
import android.text.TextWatcher
import ir.dradevo.kilid.common.domain.model.PaymentRequest

/** Keeps an unsaved request's note as the user types it. */
class NoteTextWatcher(private val request: PaymentRequest) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // A null Editable gives a null note, while an emptied field gives an empty string.
        request.note = s?.toString()
    }
}
