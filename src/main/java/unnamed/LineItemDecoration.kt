/*
 * Draws a one-pixel divider under every visible row of a RecyclerView, inset past the list's own
 * padding by an extra pixel amount set through the Builder.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/** A thin line under each row, inset on both sides by the padding. */
class LineItemDecoration private constructor(private val padding: Int) : RecyclerView.ItemDecoration() {

    /**
     * An ARGB colour: black with alpha 0x1F out of 0xFF, so the line is a faint grey.
     */
    private val paint = Paint().apply { color = 0x1F000000 }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The rectangle runs from child.bottom to child.bottom + 1, so each line is one pixel
            // tall and sits right under its row.
            c.drawRect((parent.paddingLeft + padding).toFloat(), child.bottom.toFloat(),
                (parent.width - parent.paddingRight - padding).toFloat(), child.bottom + 1f, paint)
        }
    }

    class Builder(private val resources: Resources) {
        private var padding = 0

        fun setPadding(@DimenRes res: Int) = apply { padding = resources.getDimensionPixelSize(res) }

        fun build() = LineItemDecoration(padding)
    }
}
