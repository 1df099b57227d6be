/*
 * Binds the deposit selector button and header text into the fragment's fields, and sends taps on
 * the confirm button to onConfirm through a debouncing listener. unbind, allowed once, nulls the
 * fields and removes that listener.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.sejam;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import ir.dradevo.kilid.R;

public final class SejamFragment_ViewBinding
  implements Unbinder
{
  public SejamFragment fragment;
  public View confirmView;
  
  public SejamFragment_ViewBinding(final SejamFragment fragment, View source)
  {
    this.fragment = fragment;
    fragment.depositSelectorBtn = Utils.findRequiredViewAsType(source, R.id.btn_select_deposit, "field 'depositSelectorBtn'", MaterialButton.class);
    fragment.headerTv = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'headerTv'", TextView.class);
    // The confirm button only triggers a method and has no matching field, so confirmView is the
    // only reference that unbind can use.
    View view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        fragment.onConfirm();
      }
    });
  }
  
  @Override
  public void unbind()
  {
    SejamFragment localSejamFragment = fragment;
    if (localSejamFragment != null) {
      fragment = null;
    }else {
      throw new IllegalStateException("Bindings already cleared.");
    }
    localSejamFragment.depositSelectorBtn = null;
    localSejamFragment.headerTv = null;
    // The listener is removed before the reference is dropped; otherwise the button would still
    // call onConfirm on the captured fragment.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
