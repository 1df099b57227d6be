/*
 * Binds the list and its empty-state scroll view of DepositRulesFragment on construction and
 * clears both on unbind, which throws if the binder was already unbound.
 */
package ir.dradevo.kilid.fragment;

import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.customview.EmptyRecyclerView;

public final class DepositRulesFragment_ViewBinding implements Unbinder {
  public DepositRulesFragment target;

  public DepositRulesFragment_ViewBinding(DepositRulesFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131297168, "field 'mRecyclerView'", EmptyRecyclerView.class);
    // The view with this id must be a ScrollView, or the lookup throws while the view is being
    // bound.
    target.emptyView = Utils.findRequiredViewAsType(source, 2131296710, "field 'emptyView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    DepositRulesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.emptyView = null;
  }
}
