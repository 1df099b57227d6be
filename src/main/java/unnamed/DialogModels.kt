package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A question to confirm (string resources); confirmListener runs on the positive button. */
class ConfirmDialogModel(
    val title: Int = 0,
    val message: Int = 0,
    val confirmListener: () -> Unit = {},
)

/** A success message (a string resource); confirmListener runs when the user closes it. */
class SuccessDialogModel(
    val messageRes: Int,
    val confirmListener: (Any?) -> Unit = {},
)

fun ConfirmDialogModel.showAsDialog(manager: FragmentManager) =
    ConfirmDialog(titleRes = title, messageRes = message, onConfirm = { confirmListener() }).show(manager, null)

fun SuccessDialogModel.showAsDialog(manager: FragmentManager) = SuccessDialog(this).show(manager, null)

/** Shows a SuccessDialogModel; only its button closes it. Recreated by the system without one, it closes. */
class SuccessDialog(private val model: SuccessDialogModel? = null) : DialogFragment() {
    constructor(message: Int, onClose: () -> Unit) : this(SuccessDialogModel(message) { onClose() })

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val model = model ?: return super.onCreateDialog(savedInstanceState).also { dismiss() }
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setMessage(model.messageRes)
            .setPositiveButton(android.R.string.ok) { _, _ -> model.confirmListener(null) }
            .create()
    }
}

/**
 * A notice with a title resource and a text; listener runs when the user closes it. Recreated by
 * the system without a listener, it closes.
 */
class AttentionDialog(
    private val titleRes: Int = 0,
    private val description: String = "",
    private val listener: ((Any?) -> Unit)? = null,
) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val listener = listener ?: return super.onCreateDialog(savedInstanceState).also { dismiss() }
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle(titleRes)
            .setMessage(description)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener(null) }
            .create()
    }
}

/** A message with a title; onResult runs when the user closes it. */
class MessageDialogData(
    val title: String,
    val message: String,
    val onResult: (Any?) -> Unit = {},
)

fun showMessageDialog(data: MessageDialogData, manager: FragmentManager, tag: String?) =
    MessageDialog(data).showDialog(manager, tag)

/** Shows a MessageDialogData. Recreated by the system without one, it closes. */
class MessageDialog(private val data: MessageDialogData? = null) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val data = data ?: return super.onCreateDialog(savedInstanceState).also { dismiss() }
        return AlertDialog.Builder(requireContext())
            .setTitle(data.title)
            .setMessage(data.message)
            .setPositiveButton(android.R.string.ok) { _, _ -> data.onResult(null) }
            .create()
    }
}
