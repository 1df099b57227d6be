package unnamed

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves the same space around every row of a list. */
class ItemSpacingDecoration private constructor(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spacing, spacing / 2, spacing, spacing / 2)
    }

    class Builder(private val resources: Resources) {
        private var spacing = 0

        /** The space, a dimension resource. */
        fun setSpacing(dimenRes: Int) = apply { spacing = resources.getDimensionPixelSize(dimenRes) }

        fun build() = ItemSpacingDecoration(spacing)
    }
}
