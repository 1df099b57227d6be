package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment

/**
 * Asks the user to confirm a message. The title and the message come as text or as a string
 * resource. With showDontAskAgain it is a notice with a "don't show again" box and a single
 * button, and onConfirm gets whether the box was ticked; otherwise it has a cancel button too,
 * which runs onCancel. Only its buttons close it.
 */
class ConfirmDialog(
    private val title: String? = null,
    private val titleRes: Int = 0,
    private val message: String? = null,
    private val messageRes: Int = 0,
    private val showDontAskAgain: Boolean = false,
    private val onConfirm: (Boolean) -> Unit = {},
    private val onCancel: () -> Unit = {},
) : DialogFragment() {

    /** The message and what confirming does. */
    constructor(messageRes: Int, callBack: () -> Unit) : this(messageRes = messageRes, onConfirm = { callBack() })

    /** The title and the message as string resources. */
    constructor(title: Int, message: Int, onConfirm: () -> Unit) : this(titleRes = title, messageRes = message, onConfirm = { onConfirm() })

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        val context = requireContext()
        val builder = AlertDialog.Builder(context)
        when {
            title != null -> builder.setTitle(title)
            titleRes != 0 -> builder.setTitle(titleRes)
        }
        when {
            message != null -> builder.setMessage(message)
            messageRes != 0 -> builder.setMessage(messageRes)
        }
        val dontAskAgain = if (showDontAskAgain) CheckBox(context).apply {
            setText(StringResources.dont_show_again)
        } else null
        dontAskAgain?.let { builder.setView(it) }
        builder.setPositiveButton(android.R.string.ok) { _, _ -> onConfirm(dontAskAgain?.isChecked == true) }
        if (!showDontAskAgain) builder.setNegativeButton(StringResources.cancel) { _, _ -> onCancel() }
        return builder.create()
    }
}
