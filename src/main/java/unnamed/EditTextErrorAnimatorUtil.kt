package unnamed

import android.animation.ObjectAnimator
import android.view.View
import android.widget.EditText
import androidx.annotation.StringRes

/** Marks a field as wrong: the message as its error, and a short shake. */
object EditTextErrorAnimatorUtil {

    @JvmStatic
    fun animateError(editText: EditText, @StringRes messageId: Int) {
        editText.error = editText.context.getString(messageId)
        ObjectAnimator.ofFloat(editText, View.TRANSLATION_X, 0f, 24f, -24f, 16f, -16f, 8f, -8f, 0f)
            .setDuration(400)
            .start()
    }
}
