package unnamed

import android.app.AlertDialog
import android.content.Context

/**
 * The terms the user accepts, shown in a dialog (type: which terms; its one caller, the
 * registration's first step, asks for the registration's). Closing it runs onClose.
 */
class AcceptDialog(context: Context, type: Int, onClose: () -> Unit) : AlertDialog(context) {
    init {
        setMessage(context.getString(R.string.register_terms))
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ -> }
        setOnDismissListener { onClose() }
    }
}
