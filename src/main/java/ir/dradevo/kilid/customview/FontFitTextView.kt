package ir.dradevo.kilid.customview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

@SuppressLint("AppCompatCustomView")
class FontFitTextView : TextView {
    private lateinit var mTestPaint: Paint

    private var defaultTextSize = 0.0f

    constructor(context: Context) : super(context) {
        initTestPaint()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initTestPaint()
    }

    private fun initTestPaint() {
        mTestPaint = Paint()
        // Measuring uses a copy, so trial sizes never touch the paint used for drawing.
        mTestPaint.set(paint)
        // The size set at construction is the upper bound; fitting only ever shrinks text.
        defaultTextSize = textSize
    }

    /**
     * Re size the font so the specified text fits in the text box, assuming the text box is the specified width.
     */
    fun fitText(text: String, fieldWidth: Int) {
        val minTextSize = 2f
        // Width available for the text, without padding
        val targetWidth = fieldWidth - paddingLeft - paddingRight
        // Before layout the width is 0, so fitting is skipped.
        if ((fieldWidth <= 0) || (targetWidth <= 2)) return

        if (text.length == 0) return // No need to fit an empty text
        mTestPaint.set(paint)

        // Reset font size
        mTestPaint.textSize = defaultTextSize

        // Get the width of the text with the current font
        var textWidth = mTestPaint.measureText(text)
        // If the text fits at the default size, use it
        if (textWidth <= targetWidth) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize)
            return
        }

        // Binary search between the smallest and the default font size
        var lo = minTextSize
        var hi = defaultTextSize
        var mid: Float
        // lo is always a size that fits, or the 2px floor. Stops once the range is 0.5px, so a
        // 40px default takes about 7 steps.
        while ((hi - lo) > 0.5f) {
            mid = (hi + lo) / 2
            mTestPaint.textSize = mid
            if (mTestPaint.measureText(text) >= targetWidth) {
                // Text is too big. Reduce high
                hi = mid
            } else {
                // Text is too small. increase low
                lo = mid
            }
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, lo)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val height = measuredHeight
        fitText(text.toString(), parentWidth)
        // Always takes the full width offered, whatever the text needs.
        setMeasuredDimension(parentWidth, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {

        if (w != oldw || h != oldh) {
            fitText(text.toString(), w)
        }
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, after: Int) {
        fitText(text.toString(), width)
    }
}
