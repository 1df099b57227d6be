/*
 * Attaches the cheque-transfer screen's views from a root view to the fragment's fields, and
 * routes the accept and reject buttons to the fragment's acceptTransferCheque and
 * rejectTransferCheque through click listeners that suppress rapid repeat taps. The constructor
 * does all the binding. unbind reverses it: it nulls every bound field and detaches both
 * listeners. unbind may run only once per instance, after construction.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak;

import android.view.View;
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

public final class PichakTransferFragment_ViewBinding
  implements Unbinder
{
  /**
   * Stays non-null from construction until unbind, and unbind treats null here as a sign that the
   * bindings are already cleared.
   */
  public PichakTransferFragment fragment;
  /**
   * Kept apart from fragment.btnAccept so that unbind can still remove the listener after the
   * fragment's field is nulled; rejectView does the same for the reject button.
   */
  public View acceptView;
  public View rejectView;
  
  public PichakTransferFragment_ViewBinding(final PichakTransferFragment fragment, View source)
  {
    this.fragment = fragment;
    // Each lookup fails with an error if the id is absent from source or the view has another
    // type; the quoted text names the field in that error.
    fragment.radioCustomerType = Utils.findRequiredViewAsType(source, R.id.radio_customer_type, "field 'radioCustomerType'", RadioGroup.class);
    fragment.layoutNid = Utils.findRequiredViewAsType(source, R.id.layout_nid, "field 'layoutNid'", TextInputLayout.class);
    fragment.layoutReceiverName = Utils.findRequiredViewAsType(source, R.id.layout_receiver_name, "field 'layoutReceiverName'", TextInputLayout.class);
    fragment.layoutShahab = Utils.findRequiredViewAsType(source, R.id.layout_shahab, "field 'layoutShahab'", TextInputLayout.class);
    fragment.pgNid = Utils.findRequiredViewAsType(source, R.id.pg_nid, "field 'pgNid'", ProgressBar.class);
    fragment.customerInfoContainer = Utils.findRequiredViewAsType(source, R.id.customer_info_container, "field 'customerInfoContainer'", LinearLayout.class);
    fragment.etShahab = Utils.findRequiredViewAsType(source, R.id.et_shahab, "field 'etShahab'", TextInputEditText.class);
    fragment.etSayyad = Utils.findRequiredViewAsType(source, R.id.et_sayyad, "field 'etSayyad'", TextInputEditText.class);
    fragment.etReceiverName = Utils.findRequiredViewAsType(source, R.id.et_receiver_name, "field 'etReceiverName'", TextInputEditText.class);
    fragment.etSheba = Utils.findRequiredViewAsType(source, R.id.et_sheba, "field 'etSheba'", TextInputEditText.class);
    fragment.etNid = Utils.findRequiredViewAsType(source, R.id.et_nid, "field 'etNid'", TextInputEditText.class);
    fragment.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", TextInputEditText.class);
    fragment.tvAlert = Utils.findRequiredViewAsType(source, R.id.tv_alert, "field 'tvAlert'", TextView.class);
    fragment.imgAlert = Utils.findRequiredViewAsType(source, R.id.img_alert, "field 'imgAlert'", ImageView.class);
    // The view is found first and cast separately because the same view feeds both the btnAccept
    // field and the click listener, so the description names both uses.
    View view = Utils.findRequiredView(source, R.id.btn_accept, "field 'btnAccept' and method 'acceptTransferCheque'");
    fragment.btnAccept = Utils.castView(view, R.id.btn_accept, "field 'btnAccept'", MaterialButton.class);
    acceptView = view;
    // The debouncing listener drops a tap that comes while an earlier one is still being handled,
    // so one burst of taps gives one accept call.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        // Uses the final constructor parameter, not this.fragment, so it keeps working even though
        // unbind later sets the binding's field to null.
        fragment.acceptTransferCheque();
      }
    });
    // Reuses the local view variable; the accept button stays reachable through acceptView.
    view = Utils.findRequiredView(source, R.id.btn_reject, "field 'btnReject' and method 'rejectTransferCheque'");
    fragment.btnReject = Utils.castView(view, R.id.btn_reject, "field 'btnReject'", MaterialButton.class);
    rejectView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        fragment.rejectTransferCheque();
      }
    });
    fragment.reasonBottomSheet = Utils.findRequiredViewAsType(source, R.id.reason_bottom_sheet, "field 'reasonBottomSheet'", BottomSheetItemSelectorLayout.class);
  }
  
  @Override
  public void unbind()
  {
    // Copies the field first so it can be marked cleared at once, and a second unbind then throws
    // instead of nulling fields twice.
    PichakTransferFragment localPichakTransferFragment = fragment;
    if (localPichakTransferFragment != null) {
      fragment = null;
    }else {
      throw new IllegalStateException("Bindings already cleared.");
    }
    localPichakTransferFragment.radioCustomerType = null;
    localPichakTransferFragment.layoutNid = null;
    localPichakTransferFragment.layoutReceiverName = null;
    localPichakTransferFragment.layoutShahab = null;
    localPichakTransferFragment.pgNid = null;
    localPichakTransferFragment.customerInfoContainer = null;
    localPichakTransferFragment.etShahab = null;
    localPichakTransferFragment.etSayyad = null;
    localPichakTransferFragment.etReceiverName = null;
    localPichakTransferFragment.etSheba = null;
    localPichakTransferFragment.etNid = null;
    localPichakTransferFragment.etDescription = null;
    localPichakTransferFragment.tvAlert = null;
    localPichakTransferFragment.imgAlert = null;
    localPichakTransferFragment.btnAccept = null;
    localPichakTransferFragment.btnReject = null;
    localPichakTransferFragment.reasonBottomSheet = null;
    // Detaching the listeners ends the views' references to the anonymous classes, which hold the
    // fragment.
    acceptView.setOnClickListener(null);
    acceptView = null;
    rejectView.setOnClickListener(null);
    rejectView = null;
  }
}
