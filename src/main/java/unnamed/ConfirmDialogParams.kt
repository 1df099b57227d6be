package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A yes-or-no question; yes runs onConfirmClick. */
class ConfirmDialogParams(
    val onConfirmClick: () -> Unit,
    val message: Int,
)

fun ConfirmDialogParams.showConfirmDialog(manager: FragmentManager, tag: String?) = ConfirmParamsDialog(this).show(manager, tag)

class ConfirmParamsDialog(private val params: ConfirmDialogParams) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(params.message)
            .setPositiveButton(android.R.string.ok) { _, _ -> params.onConfirmClick() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
}
