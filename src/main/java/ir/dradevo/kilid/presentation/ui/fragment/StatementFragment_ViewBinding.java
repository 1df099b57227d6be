/*
 * Binds a StatementFragment to five required views under a root view: a recycler list, a title
 * label, a refresh layout, a message label and a message container. Any missing id, or a view of
 * the wrong type, makes the constructor throw IllegalStateException. No click listeners are
 * attached, so unbind only nulls the five fields, once.
 */
package ir.dradevo.kilid.presentation.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class StatementFragment_ViewBinding implements Unbinder {
  public StatementFragment target;

  public StatementFragment_ViewBinding(StatementFragment target, View source) {
    this.target = target;

    // The title and message lookups resolve their ids through other resource classes, while the
    // list and refresh ids are numeric literals.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131298056, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTextView'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, 2131298084, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mMessageTextView = Utils.findRequiredViewAsType(source, com.vc.videochat.R.id.message, "field 'mMessageTextView'", TextView.class);
    // The message container is a plain View lookup, so no type check applies; only its presence is
    // required.
    target.mMessageLayout = Utils.findRequiredView(source, 2131297498, "field 'mMessageLayout'");
  }

  @Override
  public void unbind() {
    StatementFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitleTextView = null;
    target.mSwipeRefreshLayout = null;
    target.mMessageTextView = null;
    target.mMessageLayout = null;
  }
}
