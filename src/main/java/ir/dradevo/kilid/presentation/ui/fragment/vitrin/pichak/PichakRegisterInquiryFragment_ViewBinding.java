/*
 * Binds the register inquiry fragment's inquire button, input layout and input field into its
 * fields, and routes button clicks through a debounced listener to inquireCheque. unbind nulls the
 * three fields, detaches the listener and throws if run twice.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.dradevo.kilid.R;

public final class PichakRegisterInquiryFragment_ViewBinding implements Unbinder {
  public PichakRegisterInquiryFragment target;

  public View viewBtnInquire;

  public PichakRegisterInquiryFragment_ViewBinding(final PichakRegisterInquiryFragment target,
      View source) {
    this.target = target;

    View view;
    // The button is bound before the inputs, so if the layout lacks an input id, the button
    // listener is already attached when the constructor throws.
    view = Utils.findRequiredView(source, R.id.btnInquire, "field 'btnInquire' and method 'inquireCheque'");
    target.btnInquire = Utils.castView(view, R.id.btnInquire, "field 'btnInquire'", MaterialButton.class);
    viewBtnInquire = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inquireCheque();
      }
    });
    target.layoutSayyad = Utils.findRequiredViewAsType(source, R.id.layoutSayyad, "field 'layoutSayyad'", TextInputLayout.class);
    target.etSayyad = Utils.findRequiredViewAsType(source, R.id.etSayyad, "field 'etSayyad'", TextInputEditText.class);
  }

  @Override
  public void unbind() {
    PichakRegisterInquiryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first; viewBtnInquire still holds the button for the listener removal
    // below.
    target.btnInquire = null;
    target.layoutSayyad = null;
    target.etSayyad = null;

    viewBtnInquire.setOnClickListener(null);
    viewBtnInquire = null;
  }
}
