package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** A pad the user signs on with a finger; the strokes come back as a bitmap. */
class SignatureView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = 6f
    }
    private var readOnly = false
    private var onDraw: (() -> Unit)? = null

    /** True while nothing is drawn. */
    val isEmpty: Boolean get() = path.isEmpty

    /** The strokes on a white page, or null before the pad is laid out. */
    val bitmap: Bitmap?
        get() {
            if (width == 0 || height == 0) return null
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                val canvas = Canvas(it)
                canvas.drawColor(Color.WHITE)
                canvas.drawPath(path, paint)
            }
        }

    /** Sizes the pad to the screen and calls back on the first stroke. */
    fun onSizeReady(height: Int, width: Int, onDraw: () -> Unit) {
        minimumHeight = height / 3
        minimumWidth = width
        this.onDraw = onDraw
    }

    fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
    }

    fun clear() {
        path.reset()
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (readOnly) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
            MotionEvent.ACTION_MOVE -> path.lineTo(event.x, event.y)
            MotionEvent.ACTION_UP -> onDraw?.invoke()
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }
}
