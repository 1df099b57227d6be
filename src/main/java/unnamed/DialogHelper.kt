package unnamed

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Shows dialogs on a fragment manager. */
object DialogHelper {
    fun show(dialog: DialogFragment, fragmentManager: FragmentManager) = dialog.show(fragmentManager, null)
}
