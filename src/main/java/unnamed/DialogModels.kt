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

/** Shows a SuccessDialogModel; only its button closes it. */
class SuccessDialog(private val model: SuccessDialogModel) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setMessage(model.messageRes)
            .setPositiveButton(android.R.string.ok) { _, _ -> model.confirmListener(null) }
            .create()
    }
}
