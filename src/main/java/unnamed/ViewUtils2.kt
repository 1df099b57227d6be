package unnamed

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/** Text field helpers of the manual account entry. */
object ViewUtils2 {
    fun clearError(layout: TextInputLayout) {
        layout.error = null
        layout.isErrorEnabled = false
    }

    fun enableInput(editText: EditText) {
        editText.isEnabled = true
    }
}
