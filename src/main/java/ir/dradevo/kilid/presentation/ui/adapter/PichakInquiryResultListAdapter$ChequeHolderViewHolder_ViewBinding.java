/*
 * ButterKnife binding for the cheque-holder row. The constructor looks up the container and key
 * views in the inflated row and stores them in the holder's fields, and unbind clears them again.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public final class PichakInquiryResultListAdapter$ChequeHolderViewHolder_ViewBinding implements Unbinder {
  public PichakInquiryResultListAdapter.ChequeHolderViewHolder target;

  public PichakInquiryResultListAdapter$ChequeHolderViewHolder_ViewBinding(PichakInquiryResultListAdapter.ChequeHolderViewHolder target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.linLayContainer, "field 'container'", LinearLayout.class);
    target.tvKey = Utils.findRequiredViewAsType(source, R.id.tvKey, "field 'tvKey'", TextView.class);
  }

  @Override
  public void unbind() {
    PichakInquiryResultListAdapter.ChequeHolderViewHolder target = this.target;
    // A second unbind fails here instead of silently nulling the fields of a holder that is no
    // longer bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.tvKey = null;
  }
}
