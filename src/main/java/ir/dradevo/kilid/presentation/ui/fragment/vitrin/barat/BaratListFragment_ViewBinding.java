/*
 * Binds the list fragment's recycler, swipe layout, empty view and progress bar from the inflated
 * root into its fields, and clears them again in unbind; no click handlers are attached.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.barat;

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
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    // Kept as a plain View because no cast is requested, so a widget of any type with this id
    // satisfies the lookup.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BaratListFragment target = this.target;
    // A second call throws here, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeLayout = null;
    target.emptyView = null;
    target.progressBar = null;
  }
}
