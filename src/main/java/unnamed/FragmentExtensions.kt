package unnamed

import android.widget.TextView
import androidx.fragment.app.Fragment

/** Checks a fragment makes before it touches its views from a late callback. */
object FragmentExtensions {
    fun isSafe(fragment: Fragment): Boolean = fragment.isAdded && fragment.context != null && fragment.view != null

    fun hideKeyboard(fragment: Fragment) = ViewUtils.hideKeyboard(fragment.view)
}

object ViewExtensions {
    /** Shows the message as the field's error. */
    fun showError(view: TextView, messageRes: Int) {
        view.error = view.context.getString(messageRes)
    }
}
