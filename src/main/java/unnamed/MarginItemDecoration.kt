/*
 * Adds a fixed bottom offset under every row of a RecyclerView, spacing the rows by a dimension
 * resource that the Builder turns into pixels.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A margin (a dimension resource) under each row of a list. */
class MarginItemDecoration private constructor(private val margin: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = margin
    }

    class Builder(private val resources: Resources) {
        private var margin = 0

        fun setMargin(dimenRes: Int) = apply { margin = resources.getDimensionPixelSize(dimenRes) }

        /**
         * Without setMargin the margin stays 0 and rows get no extra space.
         */
        fun build() = MarginItemDecoration(margin)
    }
}
