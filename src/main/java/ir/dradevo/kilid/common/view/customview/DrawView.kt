/*
 * Records touch strokes and paints them onto an offscreen bitmap. Each stroke is stored as a
 * color, a width and a Path. A touch-down starts a new stroke, each move adds smoothed quadratic
 * segments to its path, and touch-up finishes it. Every onDraw fills the bitmap white, replays all
 * stored strokes onto it, then copies it to the screen. initCanvas must run before the first
 * onDraw, because onDraw dereferences bitmap and bitmapCanvas with !!.
 */
package ir.dradevo.kilid.common.view.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import unnamed.Stroke
import kotlin.math.abs

class DrawView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : View(context, attrs) {
    companion object

    private val paint = Paint()
    private var path: Path? = null
    /**
     * Holds every stroke so that onDraw can repaint them all each frame. The path field points at
     * the same Path as the last stroke here, so later segments change that stored stroke in place.
     */
    private val strokes = ArrayList<Stroke>()
    private var bitmap: Bitmap? = null
    private var bitmapCanvas: Canvas? = null
    private val bitmapPaint = Paint(Paint.DITHER_FLAG)
    /**
     * color and strokeWidth stay 0 until initCanvas sets black and 5. setColor and setStrokeWidth
     * only affect strokes started afterwards.
     */
    private var color = 0
    private var strokeWidth = 0
    private var lastX = 0f
    private var lastY = 0f
    private var drawingDisabled = false
    private var touchListener: () -> Unit = {}

    init {
        paint.isAntiAlias = true
        paint.isDither = true
        paint.color = Color.BLACK
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.alpha = 0xff
    }

    /**
     * Only invalidates when there are strokes to remove. The next onDraw then fills the bitmap
     * white with nothing on top.
     */
    fun clearDrawing() {
        if (strokes.size != 0) {
            strokes.clear()
            invalidate()
        }
    }

    /**
     * The parameters come in height-then-width order, but createBitmap receives width first.
     */
    fun initCanvas(height: Int, width: Int, touchListener: () -> Unit) {
        this.touchListener = touchListener
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmapCanvas = Canvas(bitmap!!)
        color = Color.BLACK
        strokeWidth = 5
    }

    fun hasStrokes() = strokes.size != 0

    fun setDrawingDisabled(disabled: Boolean) {
        drawingDisabled = disabled
    }

    fun getBitmap() = bitmap

    /**
     * Moves under 4 px on both axes are ignored. Otherwise the previous point becomes the control
     * point and the midpoint becomes the end. For example, from last (10,10) a move to (20,10)
     * gives dx=10 and quadTo(10,10,15,10).
     */
    fun quadraticTo(x: Float, y: Float) {
        val dx = abs(x - lastX)
        val dy = abs(y - lastY)

        if (dx >= 4 || dy >= 4) {
            path!!.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
            lastX = x
            lastY = y
        }
    }

    fun startStroke(x: Float, y: Float) {
        path = Path()
        strokes.add(Stroke(color, strokeWidth, path!!))

        path!!.reset()
        path!!.moveTo(x, y)

        lastX = x
        lastY = y
    }

    /**
     * Draws from the last midpoint to the last accepted point, so the stroke reaches where the
     * finger actually stopped.
     */
    fun endStroke() {
        path!!.lineTo(lastX, lastY)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()

        // Wiping the bitmap and replaying every stroke each frame means the drawing cost grows
        // with the number of strokes.
        bitmapCanvas!!.drawColor(Color.WHITE)

        for (stroke in strokes) {
            paint.color = stroke.color
            paint.strokeWidth = stroke.width.toFloat()
            bitmapCanvas!!.drawPath(stroke.path, paint)
        }

        canvas.drawBitmap(bitmap!!, 0f, 0f, bitmapPaint)
        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true while disabled still consumes touches, so nothing beneath the view
        // receives them.
        if (drawingDisabled) {
            return true
        }
        val x = event.x
        val y = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startStroke(x, y)
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                endStroke()
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                // The listener fires on every move event, including moves that quadraticTo
                // discards as too small.
                touchListener()
                quadraticTo(x, y)
                invalidate()
            }
        }
        // Returning true for ACTION_DOWN is what lets MOVE and UP events keep arriving.
        return true
    }

    fun setColor(color: Int) {
        this.color = color
    }

    fun setStrokeWidth(strokeWidth: Int) {
        this.strokeWidth = strokeWidth
    }
}
