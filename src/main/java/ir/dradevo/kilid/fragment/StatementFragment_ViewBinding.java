/*
 * Binds five views of StatementFragment's layout to its fields and clears them again on unbind; no
 * listeners are attached. Three of the lookups use literal numeric ids, and one uses an id from
 * another package's R class.
 */
package ir.dradevo.kilid.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.dradevo.kilid.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class StatementFragment_ViewBinding implements Unbinder {
  public StatementFragment target;

  public StatementFragment_ViewBinding(StatementFragment target, View source) {
    this.target = target;

    // If the inflated layout has no view with this literal id, findRequiredViewAsType throws
    // IllegalStateException; if the view found is not a RecyclerView, the cast fails.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131297419, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTextView'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, 2131297443, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The id comes from another package's R class, but the view must still exist in this
    // fragment's layout.
    target.mMessageTextView = Utils.findRequiredViewAsType(source, com.vc.videochat.R.id.message, "field 'mMessageTextView'", TextView.class);
    // Bound as a plain View, so no type check is made.
    target.mMessageLayout = Utils.findRequiredView(source, 2131296997, "field 'mMessageLayout'");
  }

  @Override
  public void unbind() {
    StatementFragment target = this.target;
    // After the first unbind target is null, so a repeated call throws instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitleTextView = null;
    target.mSwipeRefreshLayout = null;
    target.mMessageTextView = null;
    target.mMessageLayout = null;
  }
}
