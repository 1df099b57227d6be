package unnamed

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Builds an item decoration that keeps the given spacing (a dimension resource) between items. */
class SpacingDecorationBuilder(private val resources: Resources) {
    private var spacing = 0

    fun spacing(dimenRes: Int) = apply { spacing = resources.getDimensionPixelSize(dimenRes) }

    fun build(): RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildAdapterPosition(view) <= 0) return
            // The gap goes on the side that faces the previous item: the right in a reversed
            // left-to-right row (or a plain right-to-left one), else the left.
            val reversed = (parent.layoutManager as? LinearLayoutManager)?.reverseLayout == true
            if (reversed != (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL)) outRect.set(0, 0, spacing, 0)
            else outRect.set(spacing, 0, 0, 0)
        }
    }
}
