/*
 * Binds the cheque registration form to its fragment. The constructor looks up twenty-four views
 * under the root and stores them in the fragment's fields: input layouts, nine input fields, two
 * radio groups inside a scrolling container, a progress bar, alert text and image, a bottom-sheet
 * selector and a register button. Only the register button gets a click handler, which calls
 * registerCheque. unbind nulls all twenty-four fields, detaches that one listener and rejects a
 * second call.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout;
import ir.dradevo.kilid.common.view.customview.DateTextInput;
import ir.dradevo.kilid.multiplelineradiogroup.MultiLineRadioGroup;

public final class PichakRegisterFragment_ViewBinding implements Unbinder {
  public PichakRegisterFragment target;

  /**
   * The only view whose listener needs detaching; it is kept so unbind can reach it after nulling
   * the fragment's btnRegister.
   */
  public View viewBtnRegister;

  public PichakRegisterFragment_ViewBinding(final PichakRegisterFragment target, View source) {
    this.target = target;

    // Custom views are resolved the same way as platform ones: the view at this id must be an
    // instance of the requested class, or binding throws IllegalStateException.
    target.dateHolderChequeExpire = Utils.findRequiredViewAsType(source, R.id.dateHolderChequeExpire, "field 'dateHolderChequeExpire'", DateTextInput.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.layoutNid = Utils.findRequiredViewAsType(source, R.id.layoutNid, "field 'layoutNid'", TextInputLayout.class);
    target.layoutAmount = Utils.findRequiredViewAsType(source, R.id.layoutAmount, "field 'layoutAmount'", TextInputLayout.class);
    target.layoutReceiverName = Utils.findRequiredViewAsType(source, R.id.layoutReceiverName, "field 'layoutReceiverName'", TextInputLayout.class);
    target.layoutShahab = Utils.findRequiredViewAsType(source, R.id.layoutShahab, "field 'layoutShahab'", TextInputLayout.class);
    // Field names and ids match one to one; renaming an id in the layout without changing it here
    // makes this lookup throw at bind time.
    target.pgNid = Utils.findRequiredViewAsType(source, R.id.pgNid, "field 'pgNid'", ProgressBar.class);
    target.radioGroupContainer = Utils.findRequiredViewAsType(source, R.id.radioGroupContainer, "field 'radioGroupContainer'", HorizontalScrollView.class);
    // Typed as MultiLineRadioGroup while radioChequeType below is a platform RadioGroup, so the
    // two ids must carry exactly those widget types.
    target.radioCustomerType = Utils.findRequiredViewAsType(source, R.id.radioCustomerType, "field 'radioCustomerType'", MultiLineRadioGroup.class);
    target.radioChequeType = Utils.findRequiredViewAsType(source, R.id.radioChequeType, "field 'radioChequeType'", RadioGroup.class);
    target.customerInfoContainer = Utils.findRequiredViewAsType(source, R.id.customerInfoContainer, "field 'customerInfoContainer'", LinearLayout.class);
    // Lookups run top to bottom. If one throws, the fields assigned above stay set on the fragment
    // and the button listener may not exist yet.
    View view;
    view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'registerCheque'");
    target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", MaterialButton.class);
    viewBtnRegister = view;
    // Debounced: a second tap before the shared reset runs on the main thread is ignored, so
    // registerCheque runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerCheque();
      }
    });
    // Nine required text inputs follow; any missing id aborts binding.
    target.etExpireDate = Utils.findRequiredViewAsType(source, R.id.etExpireDate, "field 'etExpireDate'", TextInputEditText.class);
    target.etShahab = Utils.findRequiredViewAsType(source, R.id.etShahab, "field 'etShahab'", TextInputEditText.class);
    target.etReceiverName = Utils.findRequiredViewAsType(source, R.id.etReceiverName, "field 'etReceiverName'", TextInputEditText.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.etAmount, "field 'etAmount'", TextInputEditText.class);
    target.etSheba = Utils.findRequiredViewAsType(source, R.id.etSheba, "field 'etSheba'", TextInputEditText.class);
    target.etNid = Utils.findRequiredViewAsType(source, R.id.etNid, "field 'etNid'", TextInputEditText.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.etDescription, "field 'etDescription'", TextInputEditText.class);
    target.etSeriesSerial = Utils.findRequiredViewAsType(source, R.id.etSeriesSerial, "field 'etSeriesSerial'", TextInputEditText.class);
    target.etSayyad = Utils.findRequiredViewAsType(source, R.id.etSayyad, "field 'etSayyad'", TextInputEditText.class);
    target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tvAlert, "field 'tvAlert'", TextView.class);
    target.imgAlert = Utils.findRequiredViewAsType(source, R.id.imgAlert, "field 'imgAlert'", ImageView.class);
    target.reasonBottomSheet = Utils.findRequiredViewAsType(source, R.id.reasonBottomSheet, "field 'reasonBottomSheet'", BottomSheetItemSelectorLayout.class);
  }

  @Override
  public void unbind() {
    PichakRegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind stops at the check rather than running
    // again.
    this.target = null;

    target.dateHolderChequeExpire = null;
    target.tvAmount = null;
    target.layoutNid = null;
    target.layoutAmount = null;
    target.layoutReceiverName = null;
    target.layoutShahab = null;
    target.pgNid = null;
    target.radioGroupContainer = null;
    target.radioCustomerType = null;
    target.radioChequeType = null;
    target.customerInfoContainer = null;
    target.btnRegister = null;
    target.etExpireDate = null;
    target.etShahab = null;
    target.etReceiverName = null;
    target.etAmount = null;
    target.etSheba = null;
    target.etNid = null;
    target.etDescription = null;
    target.etSeriesSerial = null;
    target.etSayyad = null;
    target.tvAlert = null;
    target.imgAlert = null;
    target.reasonBottomSheet = null;

    // The listener is detached last, after every field is nulled; this still works because the
    // binding's own reference to the button remains.
    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
  }
}
