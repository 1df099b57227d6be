/*
 * Tells SwipeRefreshLayout whether its content can still scroll up, so that a pull starts a
 * refresh only at the top. It takes the first child of the ViewGroup with id
 * empty_recycler_with_empty_page. If that child is a RecyclerView, the answer comes from the first
 * visible positions of its layout manager; otherwise this layout's own upward scroll check is
 * used.
 */
package ir.dradevo.kilid.presentation.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import unnamed.UiResourceIds;

public class EmptyViewSwipeRefreshLayout extends SwipeRefreshLayout {
    public EmptyViewSwipeRefreshLayout(Context context) {
        super(context);
    }

    public EmptyViewSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        if (isInEditMode())
            return super.canChildScrollUp();
        // The layout must contain a ViewGroup with this id whose first child is the list.
        ViewGroup setView = findViewById(UiResourceIds.empty_recycler_with_empty_page);
        View firstView = setView.getChildAt(0);
        if (firstView instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) firstView;
            RecyclerView.LayoutManager lm = rv.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) lm;
                // For example, first position 0 with the list at its top gives false, and the pull
                // refreshes. First position 5 gives true.
                int firstVisibleItem = llm.findFirstVisibleItemPosition();

                // True only when the adapter has items and the position from the layout manager is
                // not 0, or the list can still scroll up.
                return rv.getAdapter().getItemCount() > 0
                        && (firstVisibleItem != 0 || rv.canScrollVertically(-1));
            }
            if (lm instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager sllm = (StaggeredGridLayoutManager) lm;
                // Passing null makes the layout manager allocate the array, with one first-visible
                // position for each span. Any span at position 0, or an empty adapter, allows
                // refresh.
                for (int pos : sllm.findFirstVisibleItemPositions(null)) {
                    if (rv.getAdapter().getItemCount() == 0 || pos == 0)
                        return false;
                }
            }
            // Reached for a staggered grid with no span at position 0, and for any other layout
            // manager, so refresh is blocked in those cases.
            return true;
        }

        return canScrollVertically(-1);
    }
}
