package ir.dradevo.kilid.cheque.chakad.chequeissuing.chequesheetlistscreen

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Two sides, the left (issued sheets) and the right (issuable sheets); checked is the right side.
 * A tap on a side tells the listener whether the left one was picked.
 */
class SheetToggleSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val left = side()
    val right = side()
    private var listener: ((Boolean) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        addView(left, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(right, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        left.setOnClickListener { listener?.invoke(true) }
        right.setOnClickListener { listener?.invoke(false) }
    }

    private fun side() = TextView(context).apply { gravity = Gravity.CENTER; setPadding(0, 24, 0, 24) }

    fun setLeftToggleText(text: String) { left.text = text }

    fun setRightToggleText(text: String) { right.text = text }

    fun setChecked(checked: Boolean) {
        right.isSelected = checked
        left.isSelected = !checked
    }

    fun setOnToggleSwitchChangeListener(listener: (Boolean) -> Unit) { this.listener = listener }
}
