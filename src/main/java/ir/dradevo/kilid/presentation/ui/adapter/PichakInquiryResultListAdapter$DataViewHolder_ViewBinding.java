/*
 * ButterKnife binding for a key/value row: the constructor fills the holder's tvKey and tvValue
 * from the row view, and unbind sets both back to null.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.view.View;
import android.widget.TextView;


import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public final class PichakInquiryResultListAdapter$DataViewHolder_ViewBinding implements Unbinder {
  public PichakInquiryResultListAdapter.DataViewHolder target;

  public PichakInquiryResultListAdapter$DataViewHolder_ViewBinding(PichakInquiryResultListAdapter.DataViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, and the
    // quoted field name appears in that error.
    target.tvKey = Utils.findRequiredViewAsType(source, R.id.tvKey, "field 'tvKey'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tvValue, "field 'tvValue'", TextView.class);
  }

  @Override
  public void unbind() {
    PichakInquiryResultListAdapter.DataViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvKey = null;
    target.tvValue = null;
  }
}
