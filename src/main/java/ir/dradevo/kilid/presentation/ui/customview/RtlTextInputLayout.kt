/*
 * Subclasses the Material text input layout so that every call to setError also sets the inner
 * error text view's alignment to the view's end side.
 */
package ir.dradevo.kilid.presentation.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import ir.ba24.key.R

/**
 * A [TextInputLayout] that aligns its error text to the end of the view.
 * */
open class RtlTextInputLayout : TextInputLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun setError(sequence: CharSequence?) {
        super.setError(sequence)
        // The lookup runs after super.setError so it sees the layout as that call left it; if no
        // view with this id is found, alignment is skipped.
        val errorView: TextView? = findViewById(R.id.textinput_error)
        errorView?.textAlignment = View.TEXT_ALIGNMENT_VIEW_END
    }

}
