package ir.dradevo.kilid.presentation.ui.customview

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.google.android.material.R

/** A button whose icon stands after its text (on the right in a left-to-right layout). */
class RightDrawableButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.materialButtonStyle,
) : MaterialButton(context, attrs, defStyleAttr) {
    init {
        iconGravity = ICON_GRAVITY_TEXT_END
    }
}
