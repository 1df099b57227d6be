package unnamed

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/** Leaves a space (a dimension resource) below each row of a list. */
class SpacingItemDecoration private constructor(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = spacing
    }

    class Builder(private val resources: Resources) {
        private var spacing = 0

        fun spacing(@DimenRes dimenId: Int) = apply { spacing = resources.getDimensionPixelSize(dimenId) }

        // The names the document screens call it by.
        fun margin(@DimenRes dimenId: Int) = spacing(dimenId)
        fun setMargin(@DimenRes dimenId: Int) = spacing(dimenId)

        fun build() = SpacingItemDecoration(spacing)
    }
}
