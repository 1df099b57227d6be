/*
 * Base dialog fragment that binds to its hosting BaseActivity when attached and hands screen
 * events, user-auth input, activity results and message requests to the shared BaseScreenDefaults
 * helpers. Subclasses change behaviour by overriding handleActivityResult, which is consulted
 * before the framework's own result handling.
 */
package ir.dradevo.kilid.presentation.ui.dialogs

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import ir.dradevo.kilid.common.domain.model.UserAuthInput
import unnamed.BaseActivity
import unnamed.BaseScreen
import unnamed.BaseScreenDefaults
import unnamed.UiEvent

abstract class BaseDialogFragment : DialogFragment(), BaseScreen {
    var attachedActivity: BaseActivity? = null
        private set

    /**
     * Reading this before onAttach has stored the activity throws, because the getter
     * force-unwraps attachedActivity.
     */
    override val baseActivity: BaseActivity
        get() = attachedActivity!!

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handle the result
        val result = handleActivityResult(requestCode, resultCode)
        if (!result) {
            // if not handled, call super method to do it's work
            super.onActivityResult(requestCode, resultCode, data)
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a BaseActivity fails fast here, so every later use of baseActivity
        // can rely on that type.
        attachedActivity = if (context is BaseActivity) {
            context
        } else {
            throw IllegalStateException("invalid fragment")
        }
    }

    override fun onStart() {
        // Both settings are applied before super.onStart, which shows the dialog. Touches are
        // dropped while another window covers the view, and the window is kept left-to-right.
        view?.filterTouchesWhenObscured = true
        // Keep the dialog window in left-to-right layout
        dialog?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_LTR
        super.onStart()
    }

    override fun handleEvent(event: UiEvent?) = BaseScreenDefaults.handleEvent(this, event)
    override fun handleUserAuthInput(input: UserAuthInput?) = BaseScreenDefaults.handleUserAuthInput(this, input)
    override fun asFragment(): BaseDialogFragment = this

    /**
     * Returning true claims the result, so onActivityResult does not pass it to the framework.
     */
    open fun handleActivityResult(requestCode: Int, resultCode: Int): Boolean = BaseScreenDefaults.handleActivityResult(this, requestCode, resultCode)
    override fun showMessageRes(messageRes: Int) = BaseScreenDefaults.showMessageRes(this, messageRes)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
