/*
 * An image view that recolors its drawable from a tint color state list declared in XML. The list
 * is read once at construction. On each drawable state change, the view sets a color filter to the
 * list's color for the current state.
 */
package ir.dradevo.kilid.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import ir.dradevo.kilid.R

class TintableImageView : AppCompatImageView {
	private var tintList: ColorStateList? = null

	/**
	 * This constructor reads no attributes, so no tint is ever applied.
	 */
	constructor(context: Context) : super(context)
	constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
		readAttributes(context, attributeSet, 0)
	}

	constructor(context: Context, attributeSet: AttributeSet?, defStyleRes: Int) : super(
		context, attributeSet, defStyleRes
	) {
		readAttributes(context, attributeSet, defStyleRes)
	}

	private fun readAttributes(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) {
		val typedArray = context.obtainStyledAttributes(
			attributeSet, R.styleable.TintableImageView, defStyleAttr, 0
		)
		tintList = typedArray.getColorStateList(R.styleable.TintableImageView_tint)
		typedArray.recycle()
	}

	private fun applyTint() {
		tintList?.let {
			// A list that is not stateful is ignored and no color filter is set; a state missing
			// from the list falls back to transparent.
			if (it.isStateful)
				setColorFilter(it.getColorForState(drawableState, Color.TRANSPARENT))
		}
	}

	override fun drawableStateChanged() {
		super.drawableStateChanged()
		applyTint()
	}
}
