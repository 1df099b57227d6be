/*
 * Base for bottom sheet dialog fragments whose hosting context must implement FragmentHost; the
 * host is captured in onAttach and read back through getFragmentHost. On start, the sheet is shown
 * fully expanded with a zero peek height, and a callback dismisses it once it collapses, so
 * dragging it down closes it. Messages appear as a snackbar placed according to the host's screen
 * height. Activity results go to handleRequestResult before the default handling.
 */
package ir.dradevo.kilid.presentation.ui.dialogs

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ir.dradevo.kilid.R
import unnamed.FragmentHost
import unnamed.HostedFragment
import unnamed.showSnackBar

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment(), HostedFragment {
    var listener: FragmentHost? = null

    override val fragment: BaseBottomSheetDialogFragment
        get() = this

    fun showMessage(message: String) {
        // This gives three quarters of the screen height with integer division: 2000 gives 2000 -
        // 500 = 1500, and 1001 gives 1001 - 250 = 751.
        val height = getFragmentHost().getScreenHeight().let {
            it - (it / 4)
        }
        requireView().showSnackBar(2131100486, R.color.bt_white, 0, message, height = height)
    }

    fun showMessageIfNotNull(message: String?) {
        message?.run { showMessage(this) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a context that is not a FragmentHost fails at once with
        // IllegalStateException.
        listener =
            if (context is FragmentHost) {
                context
            } else {
                throw IllegalStateException(
                    "invalid fragment"
                )
            }
    }

    override fun onStart() {
        // Touches are dropped while another window covers this view.
        view?.filterTouchesWhenObscured = true
        dialog?.also { dialog ->
            dialog.window?.decorView?.setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
            // The cast holds only while the dialog is a BottomSheetDialog.
            val bottomSheetDialog = dialog as BottomSheetDialog
            bottomSheetDialog.behavior.let {
                @Suppress("UNCHECKED_CAST")
                setupBottomSheetCallback(it as BottomSheetBehavior<ViewGroup>)
                it.state = BottomSheetBehavior.STATE_EXPANDED
                it.peekHeight = 0
            }
        }
        // The sheet is configured before super.onStart(), which shows the dialog, so it appears
        // already expanded.
        super.onStart()
    }

    fun setupBottomSheetCallback(bottomSheetBehavior: BottomSheetBehavior<ViewGroup>) {
        bottomSheetBehavior.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // With a peek height of 0 a collapsed sheet is no longer visible
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    dismiss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
    }

    override fun getFragmentHost(): FragmentHost {
        // This throws if called before onAttach has stored the host.
        return listener!!
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The default handling runs only when handleRequestResult returns false.
        if (handleRequestResult(requestCode, resultCode).not()) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
