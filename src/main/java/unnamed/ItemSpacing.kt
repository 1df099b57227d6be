/*
 * Adds a fixed bottom gap under each row, with the pixel size read from the dimension resource
 * once, when the decoration is built.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Space of the dimension below each row of a list. */
open class ListItemDecoration(context: Context, dimenRes: Int) : RecyclerView.ItemDecoration() {
    private val space = context.resources.getDimensionPixelSize(dimenRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = space
    }
}

/**
 * Behaves the same as its parent class.
 */
class SpacingDecoration(context: Context, dimenRes: Int) : ListItemDecoration(context, dimenRes)
