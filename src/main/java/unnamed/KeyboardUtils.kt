/*
 * A static entry point that passes a possibly null view to ViewUtils.hideKeyboard to hide the
 * keyboard.
 */
package unnamed

import android.view.View

object KeyboardUtils {
    @JvmStatic fun hideKeyboard(view: View?) = ViewUtils.hideKeyboard(view)
}
