/*
 * Binds the deposit rules fragment's recycler view and its empty scroll view, both required, and
 * clears them in unbind. Construction throws if either id is absent or belongs to the wrong view
 * class.
 */
package ir.dradevo.kilid.presentation.ui.fragment.paymentRequest;

import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.presentation.ui.customview.EmptyRecyclerView;

public final class DepositRulesFragment_ViewBinding implements Unbinder {
  public DepositRulesFragment target;

  public DepositRulesFragment_ViewBinding(DepositRulesFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    DepositRulesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes a second unbind throw instead of nulling the fields again.
    this.target = null;

    target.mRecyclerView = null;
    target.emptyView = null;
  }
}
