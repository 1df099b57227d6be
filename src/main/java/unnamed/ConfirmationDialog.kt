package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Asks the user about a message (a string resource): the neutral button (yesText, else OK) runs
 * onNeutralClicked, the negative one (cancel) onNegativeClicked. Only its buttons close it.
 */
class ConfirmationDialog(
    private val message: Int = 0,
    private val yesText: Int? = null,
    private val onNeutralClicked: () -> Unit = {},
    private val onNegativeClicked: () -> Unit = {},
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setNeutralButton(yesText ?: android.R.string.ok) { _, _ -> onNeutralClicked() }
            .setNegativeButton(StringResources.cancel) { _, _ -> onNegativeClicked() }
            .create()
    }
}
