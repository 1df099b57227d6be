package unnamed

import android.app.AlertDialog
import android.content.Context

/**
 * Asks before the user's key is deactivated. With an API session the key is removed at the bank;
 * without one only this device signs out, and the message says so.
 */
class DeactivateDialog(context: Context, sessionManager: SessionManager, onConfirm: () -> Unit) :
    AlertDialog(context) {

    init {
        setTitle(StringResources.deactivate_signature)
        setMessage(
            context.getString(
                if (sessionManager.isLoggedIn()) StringResources.deactivate_description else StringResources.logout_vtm
            )
        )
        setButton(BUTTON_POSITIVE, context.getString(StringResources.deactivate_signature)) { _, _ -> onConfirm() }
        setButton(BUTTON_NEGATIVE, context.getString(StringResources.cancel)) { _, _ -> }
    }
}
