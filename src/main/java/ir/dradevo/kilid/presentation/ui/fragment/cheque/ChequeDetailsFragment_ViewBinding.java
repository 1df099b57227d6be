/*
 * Binds the cheque details layout's views into the fragment's fields when constructed, and sends
 * clicks on the date field and confirm button to the fragment's onDateClick and onConfirmClick.
 * Every lookup is required, so the constructor throws if the inflated layout lacks any of these
 * ids. unbind undoes this once: it nulls each fragment field, then detaches both click listeners
 * through the dateView and confirmView references kept for that purpose.
 */
package ir.dradevo.kilid.presentation.ui.fragment.cheque;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.presentation.ui.customview.AmountTextInput;
import ir.dradevo.kilid.presentation.ui.customview.EmptyRecyclerView;

public final class ChequeDetailsFragment_ViewBinding implements Unbinder {
  public ChequeDetailsFragment target;

  /**
   * Kept so unbind can remove the date field's click listener; the anonymous listener holds the
   * fragment, so leaving it attached would keep the fragment reachable from the view.
   */
  public View dateView;

  public View confirmView;

  public ChequeDetailsFragment_ViewBinding(final ChequeDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.sheetNumber = Utils.findRequiredViewAsType(source, R.id.sheetNumber, "field 'sheetNumber'", TextView.class);
    target.mAmountEditText = Utils.findRequiredViewAsType(source, R.id.amount, "field 'mAmountEditText'", AmountTextInput.class);
    target.mDescriptionEditText = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescriptionEditText'", TextInputEditText.class);
    target.mDestinationEditText = Utils.findRequiredViewAsType(source, R.id.destinationBank, "field 'mDestinationEditText'", TextInputEditText.class);
    // One lookup serves both the field and the click handler; castView then checks the view is a
    // TextInputEditText, so a different widget type under this id fails here instead of later.
    view = Utils.findRequiredView(source, R.id.date, "field 'mDateEditText' and method 'onDateClick'");
    target.mDateEditText = Utils.castView(view, R.id.date, "field 'mDateEditText'", TextInputEditText.class);
    dateView = view;
    // The debouncing listener drops taps that arrive before it re-enables itself, so a quick
    // double tap calls onDateClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDateClick();
      }
    });
    target.mRecyclerViewNested = Utils.findRequiredViewAsType(source, 2131297425, "field 'mRecyclerViewNested'", EmptyRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onConfirmClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", MaterialButton.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
    target.mDescriptionInputLayout = Utils.findRequiredViewAsType(source, R.id.description_layout, "field 'mDescriptionInputLayout'", TextInputLayout.class);
    target.mDestinationInput = Utils.findRequiredViewAsType(source, R.id.destinationBank_layout, "field 'mDestinationInput'", TextInputLayout.class);
    target.mDateInput = Utils.findRequiredViewAsType(source, R.id.date_layout, "field 'mDateInput'", TextInputLayout.class);
    target.mAccountIndicatorView = Utils.findRequiredViewAsType(source, R.id.item_account_indicator, "field 'mAccountIndicatorView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChequeDetailsFragment target = this.target;
    // Clearing this.target before touching the fields means a second unbind call stops at this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sheetNumber = null;
    target.mAmountEditText = null;
    target.mDescriptionEditText = null;
    target.mDestinationEditText = null;
    target.mDateEditText = null;
    target.mRecyclerViewNested = null;
    target.btnConfirm = null;
    target.mDescriptionInputLayout = null;
    target.mDestinationInput = null;
    target.mDateInput = null;
    target.mAccountIndicatorView = null;

    // dateView is nulled right after this, so the listener removal relies on the check above to
    // stop a repeated unbind from reaching a null reference.
    dateView.setOnClickListener(null);
    dateView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
