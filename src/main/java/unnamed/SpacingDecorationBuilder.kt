package unnamed

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Builds an item decoration that keeps the given spacing (a dimension resource) between items. */
class SpacingDecorationBuilder(private val resources: Resources) {
    private var spacing = 0

    fun spacing(dimenRes: Int) = apply { spacing = resources.getDimensionPixelSize(dimenRes) }

    fun build(): RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildAdapterPosition(view) > 0) outRect.set(spacing / 2, 0, spacing / 2, 0)
        }
    }
}
