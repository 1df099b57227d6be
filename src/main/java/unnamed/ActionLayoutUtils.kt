/*
 * Makes each visible child of a LinearLayout take an equal share of its width. The width is set to
 * 0 and the weight to 1, so three visible buttons get a third each.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout

object ActionLayoutUtils {
    /** Shares the bar's width evenly among its shown buttons. */
    @JvmStatic fun arrange(bar: LinearLayout) {
        for (i in 0 until bar.childCount) {
            val button = bar.getChildAt(i)
            if (button.visibility == View.VISIBLE) {
                button.layoutParams = (button.layoutParams as LinearLayout.LayoutParams).apply { width = 0; weight = 1f }
            }
        }
    }
}
