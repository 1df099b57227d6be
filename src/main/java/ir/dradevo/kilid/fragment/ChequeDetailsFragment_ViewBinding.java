/*
 * Binds ChequeDetailsFragment's annotated fields to views in the inflated layout and routes clicks
 * on the date field and the confirm button to onDateClick and onConfirmClick. The constructor does
 * every lookup at once. unbind reverses it, nulling each bound field and removing both click
 * listeners, and may run only once per binding.
 */
package ir.dradevo.kilid.fragment;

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
import ir.dradevo.kilid.customview.EmptyRecyclerView;

public final class ChequeDetailsFragment_ViewBinding implements Unbinder {
  public ChequeDetailsFragment target;

  /**
   * The two clickable views are kept here so that unbind can remove their listeners after the
   * fragment's fields are already cleared.
   */
  public View dateView;

  public View confirmView;

  public ChequeDetailsFragment_ViewBinding(final ChequeDetailsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // string names the field in that message.
    target.sheetNumber = Utils.findRequiredViewAsType(source, R.id.txt_sheet_number, "field 'sheetNumber'", TextView.class);
    target.mAmountEditText = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'mAmountEditText'", TextInputEditText.class);
    target.mDescriptionEditText = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'mDescriptionEditText'", TextInputEditText.class);
    target.mDestinationEditText = Utils.findRequiredViewAsType(source, R.id.et_destination_input, "field 'mDestinationEditText'", TextInputEditText.class);
    // One lookup serves both the field and its click handler, so the view is found first and then
    // cast separately.
    view = Utils.findRequiredView(source, R.id.et_date_input, "field 'mDateEditText' and method 'onDateClick'");
    target.mDateEditText = Utils.castView(view, R.id.et_date_input, "field 'mDateEditText'", TextInputEditText.class);
    dateView = view;
    // DebouncingOnClickListener drops clicks that follow one another in quick succession, so a
    // double tap does not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDateClick();
      }
    });
    target.mRecyclerViewNested = Utils.findRequiredViewAsType(source, R.id.recycler_view_nested, "field 'mRecyclerViewNested'", EmptyRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnConfirm' and method 'onConfirmClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_complete, "field 'btnConfirm'", MaterialButton.class);
    confirmView = view;
    // The same debounce keeps a quick double tap from calling onConfirmClick twice before that
    // method disables the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onConfirmClick();
      }
    });
    target.mAmountTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_amount, "field 'mAmountTextInputLayout'", TextInputLayout.class);
    target.mDescriptionInputLayout = Utils.findRequiredViewAsType(source, R.id.til_description, "field 'mDescriptionInputLayout'", TextInputLayout.class);
    target.mDestinationInput = Utils.findRequiredViewAsType(source, R.id.til_destination_input, "field 'mDestinationInput'", TextInputLayout.class);
    target.mDateInput = Utils.findRequiredViewAsType(source, R.id.til_date_input, "field 'mDateInput'", TextInputLayout.class);
    target.mAccountIndicatorView = Utils.findRequiredViewAsType(source, R.id.img_account_indicator, "field 'mAccountIndicatorView'", ImageView.class);
  }

  /**
   * The target is nulled before anything else, so a second call hits the null check and throws
   * instead of clearing views twice.
   */
  @Override
  public void unbind() {
    ChequeDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sheetNumber = null;
    target.mAmountEditText = null;
    target.mDescriptionEditText = null;
    target.mDestinationEditText = null;
    target.mDateEditText = null;
    target.mRecyclerViewNested = null;
    target.btnConfirm = null;
    target.mAmountTextInputLayout = null;
    target.mDescriptionInputLayout = null;
    target.mDestinationInput = null;
    target.mDateInput = null;
    target.mAccountIndicatorView = null;

    dateView.setOnClickListener(null);
    dateView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
