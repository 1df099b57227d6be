package unnamed

import android.app.AlertDialog
import android.content.Context

/**
 * The rules the user accepts, shown in a dialog; rules picks the text (2: the registration's terms).
 * Closing it runs onClose.
 */
class AcceptDialog(context: Context, rules: Int, onClose: () -> Unit) : AlertDialog(context) {
    init {
        setMessage(context.getString(if (rules == 2) R.string.register_terms else R.string.register_accept_rules))
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ -> }
        setOnDismissListener { onClose() }
    }
}
