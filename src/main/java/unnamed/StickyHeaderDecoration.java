package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the headers of a StickyHeaderAdapter's groups over a vertical RecyclerView: each group's
 * header sits above its first row, and the header of the group at the top of the list stays
 * pinned there until the next group's header pushes it out.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    public static final long NO_HEADER_ID = -1L;

    @SuppressWarnings("rawtypes")
    private final StickyHeaderAdapter adapter;
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

    @SuppressWarnings("rawtypes")
    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int top = 0;
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
            top = header(parent, position).getHeight();
        }
        outRect.set(0, top, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        long drawnId = NO_HEADER_ID;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            long id = adapter.getHeaderId(position);
            if (id == NO_HEADER_ID || id == drawnId) {
                continue;
            }
            drawnId = id;
            View header = header(parent, position);
            int top = (int) child.getY() - header.getHeight();
            if (i == 0) {
                top = Math.max(0, top);
                // The next group's header pushes the pinned one up as it arrives.
                View next = nextGroupChild(parent, id);
                if (next != null) {
                    int nextTop = (int) next.getY() - header.getHeight();
                    top = Math.min(top, nextTop - header.getHeight());
                }
            }
            canvas.save();
            canvas.translate(child.getLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private boolean startsGroup(int position) {
        long id = adapter.getHeaderId(position);
        return id != NO_HEADER_ID && (position == 0 || adapter.getHeaderId(position - 1) != id);
    }

    private View nextGroupChild(RecyclerView parent, long id) {
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION) {
                long other = adapter.getHeaderId(position);
                if (other != NO_HEADER_ID && other != id) {
                    return child;
                }
            }
        }
        return null;
    }

    /** The header view for the row at position, bound to it and measured to the list's width. */
    @SuppressWarnings("unchecked")
    private View header(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            headers.put(id, holder);
        }
        // Bound on every use, so a header id whose group changed with the data shows the new text.
        adapter.onBindHeaderViewHolder(holder, position);
        View view = holder.itemView;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int width = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);
        view.measure(
                ViewGroup.getChildMeasureSpec(width, parent.getPaddingLeft() + parent.getPaddingRight(),
                        params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.width),
                ViewGroup.getChildMeasureSpec(height, parent.getPaddingTop() + parent.getPaddingBottom(),
                        params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }
}
