package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.snackbar.Snackbar

/**
 * A message shown in a snackbar (or, with showDialog, in a dialog). Built by make/ofText/ofRes,
 * set up with the chained setters, then shown on a view.
 */
class MessageBar {

    private var text: CharSequence? = null
    private var width = 0
    private var bottomMargin = 0

    fun setMessage(text: CharSequence?) = apply { this.text = text }

    fun ofText(text: CharSequence?) = setMessage(text)

    fun setRes(context: Context?, resId: Int) = apply { text = context?.getString(resId) }

    // The names the older screens' error handler (AppComponent.errorHandler()) is called by.
    fun create(text: CharSequence?) = setMessage(text)

    fun buildMessage(context: Context?, resId: Int) = setRes(context, resId)

    /** The bar's width in pixels. */
    fun width(px: Int) = apply { width = px }

    /**
     * Lifts the bar by this many pixels above the bottom; the screens pass three quarters of the
     * action bar height.
     */
    fun withMaxWidth(px: Int) = apply { bottomMargin = px }

    /** Shows the bar on the window that holds the view; a null view shows nothing. */
    fun show(view: View?) {
        build(view)?.show()
    }

    fun show(view: View?, backgroundColorRes: Int) {
        build(view)?.apply {
            setBackgroundTint(ContextCompat.getColor(context, backgroundColorRes))
        }?.show()
    }

    fun showError(view: View?) {
        build(view)?.apply {
            setBackgroundTint(ContextCompat.getColor(context, R.color.red))
            setTextColor(ContextCompat.getColor(context, android.R.color.white))
        }?.show()
    }

    /** Shows the message in a dialog; onClose runs when its button is pressed. */
    fun showDialog(fragmentManager: FragmentManager, onClose: () -> Unit) {
        val dialog = MessageDialog()
        dialog.arguments = Bundle().apply { putCharSequence("message", text) }
        dialog.onClose = onClose
        dialog.show(fragmentManager, "message")
    }

    private fun build(view: View?): Snackbar? {
        if (view == null) return null
        val snackbar = Snackbar.make(view, text ?: "", Snackbar.LENGTH_LONG)
        val barView = snackbar.view
        if (width > 0) barView.layoutParams = barView.layoutParams.apply { width = this@MessageBar.width }
        if (bottomMargin > 0) (barView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.bottomMargin += bottomMargin
            barView.layoutParams = it
        }
        return snackbar
    }

    class MessageDialog : DialogFragment() {
        var onClose: (() -> Unit)? = null

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getCharSequence("message"))
                .setPositiveButton(android.R.string.ok) { _, _ -> onClose?.invoke() }
                .create()
    }

    companion object {
        fun make(text: CharSequence?) = MessageBar().setMessage(text)

        fun ofText(text: CharSequence?) = make(text)

        fun ofRes(context: Context?, resId: Int) = MessageBar().setRes(context, resId)

        fun maxWidth(px: Int) = MessageBar().withMaxWidth(px)

        /** Shows the message with the given text and background colours and duration. */
        fun show(
            view: View,
            textColorRes: Int,
            backgroundColorRes: Int,
            duration: Int,
            message: String?,
            maxWidth: Int = 0
        ) {
            val snackbar = MessageBar().setMessage(message).withMaxWidth(maxWidth).build(view) ?: return
            snackbar.duration = duration
            snackbar.setTextColor(ContextCompat.getColor(view.context, textColorRes))
            snackbar.setBackgroundTint(ContextCompat.getColor(view.context, backgroundColorRes))
            snackbar.show()
        }
    }
}
