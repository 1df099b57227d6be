/*
 * Finds the deposit-selection dialog's title text and deposit list in a root view and stores them
 * on the dialog fragment; unbind nulls both again. Neither view gets a listener.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.sejam;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public final class SejamDepositSelectionDialogFragment_ViewBinding
  implements Unbinder
{
  public SejamDepositSelectionDialogFragment fragment;
  
  public SejamDepositSelectionDialogFragment_ViewBinding(SejamDepositSelectionDialogFragment fragment, View source)
  {
    this.fragment = fragment;
    fragment.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    fragment.depositList = Utils.findRequiredViewAsType(source, R.id.list_deposit, "field 'depositList'", RecyclerView.class);
  }
  
  @Override
  public void unbind()
  {
    SejamDepositSelectionDialogFragment localSejamDepositSelectionDialogFragment = fragment;
    // A null fragment means unbind already ran, so a second call throws IllegalStateException
    // rather than clearing anything.
    if (localSejamDepositSelectionDialogFragment != null) {
      fragment = null;
    }else {
      throw new IllegalStateException("Bindings already cleared.");
    }
    localSejamDepositSelectionDialogFragment.titleTv = null;
    localSejamDepositSelectionDialogFragment.depositList = null;
  }
}
