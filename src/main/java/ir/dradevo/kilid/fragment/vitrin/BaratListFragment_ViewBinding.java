/*
 * Looks up the list fragment's recycler, swipe-refresh layout, empty view and progress bar in an
 * inflated root and stores them on the fragment; unbind() nulls them again. Each lookup throws
 * IllegalStateException if its id is absent, and emptyView is stored as a plain View with no type
 * check.
 */
package ir.dradevo.kilid.fragment.vitrin;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public final class BaratListFragment_ViewBinding implements Unbinder {
  public BaratListFragment target;

  public BaratListFragment_ViewBinding(BaratListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BaratListFragment target = this.target;
    // A second unbind() throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeLayout = null;
    target.emptyView = null;
    target.progressBar = null;
  }
}
