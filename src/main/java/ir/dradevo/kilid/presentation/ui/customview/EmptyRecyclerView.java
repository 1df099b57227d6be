/*
 * A RecyclerView that trades places with a separate empty-page view. The empty view is shown and
 * the list hidden while the adapter has no items, or while showEmptyView has forced the empty
 * state. setAdapter registers an observer that calls updateEmptyState again after adapter
 * notifications. setEmptyView has to be called before setEmptyText, setEmptyTextRes, showEmptyView
 * or hideEmptyView, because those use emptyView and emptyText directly.
 */
package ir.dradevo.kilid.presentation.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.StringResources;
import unnamed.UiResourceIds;

/*Usage:
setEmptyText()            => Set text on default TextView on empty page
hideEmptyView()           => Hide empty page
showEmptyView()           => Show empty page and hide the list
 */

public class EmptyRecyclerView extends RecyclerView {
    public TextView emptyText;
    public View emptyView;
    /**
     * When true, the empty view stays up even while the adapter has items, until hideEmptyView
     * clears it.
     */
    public boolean emptyStateActive = false;

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only full changes, inserts and removals re-check the empty state; range-changed and moved
     * notifications do not.
     */
    public final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    private void updateEmptyState() {
        // Does nothing until both an empty view and an adapter are set.
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible =
                    getAdapter().getItemCount() == 0;
            // Exactly one of the two views is visible. For example, an adapter with 3 items and
            // emptyStateActive false gives empty view GONE and list VISIBLE.
            emptyView.setVisibility(emptyViewVisible || emptyStateActive ? VISIBLE : GONE);
            setVisibility(emptyViewVisible || emptyStateActive ? GONE : VISIBLE);
        }
    }

    /**
     * Clears the forced state, so later adapter changes decide visibility from the item count
     * alone.
     */
    public void hideEmptyView() {
        emptyView.setVisibility(GONE);
        setVisibility(VISIBLE);
        emptyStateActive = false;
    }

    /**
     * @param emptyTextId string resource
     * @return this view
     */

    public EmptyRecyclerView setEmptyTextRes(int emptyTextId) {
        emptyText.setText(emptyTextId);
        return this;
    }

    public EmptyRecyclerView setEmptyText(String emptyText) {
        this.emptyText.setText(emptyText);
        return this;
    }

    public void showEmptyView() {
        emptyView.setVisibility(VISIBLE);
        emptyStateActive = true;
        setVisibility(GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // In the layout editor no observer is attached and no empty view is involved.
        if (isInEditMode()) {
            super.setAdapter(adapter);
            return;
        }
        final Adapter oldAdapter = getAdapter();
        // Unregistering first keeps a replaced adapter from toggling this view's visibility.
        if (oldAdapter != null)
            oldAdapter.unregisterAdapterDataObserver(observer);
        super.setAdapter(adapter);
        if (adapter != null)
            adapter.registerAdapterDataObserver(observer);
        updateEmptyState();
    }

    public void setEmptyView(View view, int emptyTextId) {
        emptyView = view;
        emptyText = (TextView) emptyView.findViewById(UiResourceIds.emptyPageErrTv);
        // An id of 0 selects the default no-data string.
        emptyText.setText(emptyTextId == 0 ? StringResources.no_data_to_show : emptyTextId);
        updateEmptyState();
    }
}
