package ir.dradevo.kilid.presentation.ui.customview

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import ir.dradevo.kilid.R

/**
 * A button that stands for a request while it runs: startLoading disables it and shows the
 * waiting text in place of its label, stopLoading gives both back.
 */
class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialButtonStyle,
) : MaterialButton(context, attrs, defStyleAttr) {

    private var label: CharSequence? = null

    fun isLoading(): Boolean = label != null

    fun startLoading() {
        if (isLoading()) return
        label = text
        text = context.getString(R.string.please_wait_with_dots)
        isEnabled = false
    }

    fun stopLoading() {
        val saved = label ?: return
        label = null
        text = saved
        isEnabled = true
    }
}
