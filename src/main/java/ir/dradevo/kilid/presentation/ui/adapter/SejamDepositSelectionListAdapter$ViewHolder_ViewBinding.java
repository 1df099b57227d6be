/*
 * ButterKnife binding for a deposit row in the Sejam selection list. The constructor stores the
 * name view and the view with id date into nameTv and depositIdTv, and unbind nulls both.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public class SejamDepositSelectionListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public SejamDepositSelectionListAdapter.ViewHolder target;

  public SejamDepositSelectionListAdapter$ViewHolder_ViewBinding(SejamDepositSelectionListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.depositIdTv = Utils.findRequiredViewAsType(source, R.id.date, "field 'depositIdTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SejamDepositSelectionListAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.depositIdTv = null;
  }
}
