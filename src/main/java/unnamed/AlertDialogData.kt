package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** An alert with a title and two buttons; the positive button's label is a string resource. */
class AlertDialogData(
    val title: String,
    val positiveButtonText: Int,
    val positiveButtonAction: () -> Unit = {},
    val negativeButtonAction: () -> Unit = {},
)

fun AlertDialogData.showAlert(manager: FragmentManager, tag: String?) = AlertDataDialog(this).show(manager, tag)

/** Shows an AlertDialogData; Cancel runs its negative action. Recreated by the system without one, it closes. */
class AlertDataDialog(private val data: AlertDialogData? = null) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val data = data ?: return super.onCreateDialog(savedInstanceState).also { dismiss() }
        return AlertDialog.Builder(requireContext())
            .setTitle(data.title)
            .setPositiveButton(data.positiveButtonText) { _, _ -> data.positiveButtonAction() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> data.negativeButtonAction() }
            .create()
    }
}
