/*
 * Draws a horizontal bar of equal segments, coloring the first enableCount from a color resource
 * array and the rest with an inactive color. Attributes are read once in init. onDraw recomputes
 * the segment geometry from the current width on every pass, and setting enableCount triggers a
 * redraw.
 */
package ir.dradevo.kilid.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import ir.dradevo.kilid.R

class PasscodeStrengthView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

	private var segmentCount: Int = 5
	/**
	 * Segments with an index below this value are drawn active; zero leaves them all inactive, and
	 * any value at or above segmentCount colors every segment.
	 */
	var enableCount = 0
		set(value) {
			field = value
			invalidate()
		}

	private var spacing: Int = 0
	private var strokeWidth: Int = 48
	private var strokeRadius: Int = 0
	private var segmentWidth: Float = 0f
	private var colors: IntArray = IntArray(0)
	private var segmentStart: Float = 0f
	private var inactiveColor: Int = Color.WHITE
	private var paint: Paint = Paint()

	init {
		val array = context.theme.obtainStyledAttributes(
			attrs, R.styleable.PasscodeStrengthView, 0, 0
		)
		try {
			segmentCount = array.getInteger(R.styleable.PasscodeStrengthView_segmentCount, 5)
			spacing = array.getDimensionPixelSize(R.styleable.PasscodeStrengthView_segmentSpacing, 0)
			strokeWidth = array.getDimensionPixelSize(R.styleable.PasscodeStrengthView_strokeWidth, 48)
			// Half the stroke: onDraw insets both ends of each line by this so the round caps stay
			// inside the segment.
			strokeRadius = strokeWidth / 2
			val colorsId = array.getResourceId(R.styleable.PasscodeStrengthView_colorsList, 0)
			colors = array.resources.getIntArray(colorsId)
			enableCount = array.getInteger(R.styleable.PasscodeStrengthView_enableSegments, 0)
			inactiveColor = array.getColor(R.styleable.PasscodeStrengthView_inactiveColor, Color.WHITE)
		} finally {
			array.recycle()
		}

		paint.color = Color.RED
		paint.strokeWidth = strokeWidth.toFloat()
		paint.strokeCap = Paint.Cap.ROUND
	}

	override fun onDraw(canvas: Canvas) {
		val allWidth = width
		// Integer division drops any remainder: a width of 500 with 5 segments and spacing 10
		// gives (500 - 40) / 5 = 92 pixels each.
		segmentWidth = ((allWidth - (segmentCount - 1) * spacing) / segmentCount).toFloat()
		repeat(segmentCount) {
			if (it <= enableCount - 1)
				// Colors repeat from the start when there are more active segments than entries in
				// the array.
				paint.color = colors[it % colors.size]
			else
				paint.color = inactiveColor
			// Segment 2 starts at 2 * 92 + 2 * 10 = 204; with a 48 pixel stroke the line runs from
			// 228 to 272, and the caps widen it to 204–296.
			segmentStart = it * segmentWidth + (it * spacing)
			canvas.drawLine(
				segmentStart + strokeRadius,
				canvas.height / 2f,
				segmentStart + segmentWidth - strokeRadius,
				canvas.height / 2f,
				paint
			)
		}
	}

	companion object
}
