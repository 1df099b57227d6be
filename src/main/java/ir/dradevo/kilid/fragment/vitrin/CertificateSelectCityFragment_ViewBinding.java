/*
 * Wires the city-selection fragment's two item-selector layouts and its confirm button to views in
 * the given root. Confirm taps go to the fragment's confirm() method through a debouncing
 * listener. unbind() nulls the three fragment fields, removes the listener from the view kept
 * here, and throws on a second call.
 */
package ir.dradevo.kilid.fragment.vitrin;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.customview.BottomSheetItemSelectorLayout;

public final class CertificateSelectCityFragment_ViewBinding implements Unbinder {
  public CertificateSelectCityFragment target;

  /**
   * Holds the confirm view separately so its listener can still be removed after target.confirm
   * has been nulled.
   */
  public View confirmView;

  public CertificateSelectCityFragment_ViewBinding(final CertificateSelectCityFragment target,
      View source) {
    this.target = target;

    target.cityItemSelectorLayout = Utils.findRequiredViewAsType(source, R.id.cityItemSelectorLayout, "field 'cityItemSelectorLayout'", BottomSheetItemSelectorLayout.class);
    target.stateItemSelectorLayout = Utils.findRequiredViewAsType(source, R.id.stateItemSelectorLayout, "field 'stateItemSelectorLayout'", BottomSheetItemSelectorLayout.class);
    View view;
    // The field and the method share the name confirm: the field receives the Button, and the
    // method handles the tap.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'confirm'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    CertificateSelectCityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityItemSelectorLayout = null;
    target.stateItemSelectorLayout = null;
    target.confirm = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
