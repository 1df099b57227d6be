package unnamed

import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/** Visibility and text field helpers (show and hide as ViewUtils's). */
object ViewUtils2 {
    fun show(view: View?) = ViewUtils.show(view)

    fun hide(view: View?) = ViewUtils.hide(view)

    fun clearError(layout: TextInputLayout) {
        layout.error = null
        layout.isErrorEnabled = false
    }

    fun enableInput(editText: EditText) {
        editText.isEnabled = true
    }
}
