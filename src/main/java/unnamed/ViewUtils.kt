package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/** Visibility and keyboard helpers for views that may be null. */
object ViewUtils {

    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    /** Takes the view out of the layout (GONE). */
    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmStatic
    fun gone(view: View?) = hide(view)

    @JvmStatic
    fun visible(view: View?) = show(view)

    /** Hides the view but keeps its place in the layout (INVISIBLE). */
    @JvmStatic
    fun invisible(view: View?) {
        view?.visibility = View.INVISIBLE
    }

    @JvmStatic
    fun setLayoutDirection(view: View, direction: Int) {
        view.layoutDirection = direction
    }

    @JvmStatic
    fun hideKeyboard(view: View?) {
        view ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    // A filter button and its count badge, chosen (full) or not (faded).
    @JvmStatic
    fun showButton(view: View?) {
        view?.alpha = 1f
    }

    @JvmStatic
    fun hideButton(view: View?) {
        view?.alpha = 0.5f
    }

    @JvmStatic
    fun showBadge(view: View?) = showButton(view)

    @JvmStatic
    fun hideBadge(view: View?) = hideButton(view)

    @JvmStatic
    fun hideProgressBar(view: View?) = hide(view)

    @JvmStatic
    fun clearError(layout: TextInputLayout) = layout.clearError()

    @JvmStatic
    fun enableInput(editText: EditText) {
        editText.isEnabled = true
    }
}
