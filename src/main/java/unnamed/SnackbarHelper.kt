package unnamed

import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

/** A message bar with the given text and background colours; duration as Snackbar's (0 is long). */
object SnackbarHelper {
    fun showMessage(view: View, textColorRes: Int, backgroundColorRes: Int, duration: Int, message: String?) {
        Snackbar.make(view, message.orEmpty(), duration).apply {
            setTextColor(ContextCompat.getColor(context, textColorRes))
            setBackgroundTint(ContextCompat.getColor(context, backgroundColorRes))
        }.show()
    }
}
