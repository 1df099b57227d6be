/*
 * Binds the inquiry fragment to its layout. A receiver-name button, a title text view, an input
 * field with its layout, a radio group and an inquire button go into the fragment's fields. The
 * two buttons forward clicks to chooseVerifierName and inquireCheque. unbind nulls all six fields
 * and removes both listeners, and a second call throws.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.dradevo.kilid.R;

public final class PichakInquiryFragment_ViewBinding implements Unbinder {
  public PichakInquiryFragment target;

  /**
   * Held here because unbind nulls the fragment's button field before detaching the listener.
   */
  public View viewBtnChequeReceiverName;

  public View viewBtnInquire;

  public PichakInquiryFragment_ViewBinding(final PichakInquiryFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding; a missing id throws
    // IllegalStateException naming both.
    view = Utils.findRequiredView(source, R.id.btnChequeReceiverName, "field 'btnChequeReceiverName' and method 'chooseVerifierName'");
    target.btnChequeReceiverName = Utils.castView(view, R.id.btnChequeReceiverName, "field 'btnChequeReceiverName'", MaterialButton.class);
    viewBtnChequeReceiverName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseVerifierName();
      }
    });
    target.chequeReceiverTitleTv = Utils.findRequiredViewAsType(source, R.id.chequeReceiverTitleTv, "field 'chequeReceiverTitleTv'", TextView.class);
    target.etSayyad = Utils.findRequiredViewAsType(source, R.id.etSayyad, "field 'etSayyad'", TextInputEditText.class);
    target.layoutSayyad = Utils.findRequiredViewAsType(source, R.id.layoutSayyad, "field 'layoutSayyad'", TextInputLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btnInquire, "field 'btnInquire' and method 'inquireCheque'");
    // Cast to MaterialButton here, so a layout declaring a plain Button at this id fails the cast
    // with IllegalStateException.
    target.btnInquire = Utils.castView(view, R.id.btnInquire, "field 'btnInquire'", MaterialButton.class);
    viewBtnInquire = view;
    // Debounced listener: a repeat click before the shared reset runs on the main thread is
    // dropped, so inquireCheque fires once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inquireCheque();
      }
    });
  }

  @Override
  public void unbind() {
    PichakInquiryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnChequeReceiverName = null;
    target.chequeReceiverTitleTv = null;
    target.etSayyad = null;
    target.layoutSayyad = null;
    target.radioGroup = null;
    target.btnInquire = null;

    viewBtnChequeReceiverName.setOnClickListener(null);
    viewBtnChequeReceiverName = null;
    viewBtnInquire.setOnClickListener(null);
    viewBtnInquire = null;
  }
}
