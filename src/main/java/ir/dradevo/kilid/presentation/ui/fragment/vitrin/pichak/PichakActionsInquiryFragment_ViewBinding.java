/*
 * Binds the actions inquiry fragment to its layout. Two buttons, an input field with its layout,
 * and an owner text view go into the fragment's fields, and the two buttons send clicks to
 * chooseVerifierName and inquireCheque. unbind nulls the fields and detaches both listeners.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.dradevo.kilid.R;

public final class PichakActionsInquiryFragment_ViewBinding implements Unbinder {
  public PichakActionsInquiryFragment target;

  /**
   * A separate reference so unbind can remove the listener after the fragment's field has been
   * nulled.
   */
  public View viewBtnChequeOwnerName;

  public View viewBtnInquire;

  public PichakActionsInquiryFragment_ViewBinding(final PichakActionsInquiryFragment target,
      View source) {
    this.target = target;

    View view;
    // Found once as a plain View and then cast; the same object serves as the field value and as
    // the click source.
    view = Utils.findRequiredView(source, R.id.btnChequeOwnerName, "field 'btnChequeOwnerName' and method 'chooseVerifierName'");
    target.btnChequeOwnerName = Utils.castView(view, R.id.btnChequeOwnerName, "field 'btnChequeOwnerName'", MaterialButton.class);
    viewBtnChequeOwnerName = view;
    // Debounced: a click that comes before the previous accepted click's reset runs on the main
    // thread is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseVerifierName();
      }
    });
    // These lookups are interleaved with the button lookups. A missing id anywhere aborts the
    // constructor with IllegalStateException, and the fields assigned before it stay set.
    target.etSayyad = Utils.findRequiredViewAsType(source, R.id.etSayyad, "field 'etSayyad'", TextInputEditText.class);
    target.layoutSayyad = Utils.findRequiredViewAsType(source, R.id.layoutSayyad, "field 'layoutSayyad'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btnInquire, "field 'btnInquire' and method 'inquireCheque'");
    target.btnInquire = Utils.castView(view, R.id.btnInquire, "field 'btnInquire'", Button.class);
    viewBtnInquire = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inquireCheque();
      }
    });
    target.tvChequeOwner = Utils.findRequiredViewAsType(source, R.id.tvChequeOwner, "field 'tvChequeOwner'", TextView.class);
  }

  @Override
  public void unbind() {
    PichakActionsInquiryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnChequeOwnerName = null;
    target.etSayyad = null;
    target.layoutSayyad = null;
    target.btnInquire = null;
    target.tvChequeOwner = null;

    // Detaching the listeners means the views no longer reference the fragment through the
    // anonymous listener classes.
    viewBtnChequeOwnerName.setOnClickListener(null);
    viewBtnChequeOwnerName = null;
    viewBtnInquire.setOnClickListener(null);
    viewBtnInquire = null;
  }
}
