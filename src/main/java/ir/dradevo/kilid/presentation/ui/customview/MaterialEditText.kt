package ir.dradevo.kilid.presentation.ui.customview

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.textfield.TextInputEditText

/** The text field of a payment request's destination row, inside its TextInputLayout. */
class MaterialEditText : TextInputEditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
