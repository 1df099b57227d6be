package unnamed

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

/** A line of the given height between a vertical list's rows (none after the last), inset by a margin. */
class DividerDecoration private constructor(private val size: Int, private val margin: Int = 0) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = Color.LTGRAY }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) < state.itemCount - 1) outRect.bottom = size
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == state.itemCount - 1) continue
            c.drawRect((child.left + margin).toFloat(), child.bottom.toFloat(), (child.right - margin).toFloat(), (child.bottom + size).toFloat(), paint)
        }
    }

    class Builder(private val resources: Resources) {
        private var size = 1
        private var margin = 0

        fun setSize(@DimenRes sizeRes: Int) = apply { size = resources.getDimensionPixelSize(sizeRes) }
        fun size(@DimenRes sizeRes: Int) = setSize(sizeRes)

        /** The line as high as the drawable (the Sejam deposit sheet's item_divider). */
        fun dividerRes(@DrawableRes res: Int) = apply { size = maxOf(1, resources.getDrawable(res, null).intrinsicHeight) }

        /** Insets the line from both sides of the row. */
        fun setMargin(@DimenRes marginRes: Int) = apply { margin = resources.getDimensionPixelSize(marginRes) }

        fun build() = DividerDecoration(size, margin)
    }
}
