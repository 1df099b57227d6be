/*
 * A hint dialog about sorting, whose check box lets the user stop the hint from showing again.
 * After onCreate sets the layout and binds the check box, the dialog registers itself as its own
 * cancel and dismiss listener. Both callbacks store the box's state through saveHintPreference.
 */
package ir.dradevo.kilid.presentation.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.dradevo.kilid.R;

import unnamed.AccountPreferences;

public class SortHintDialog extends AlertDialog implements DialogInterface.OnCancelListener,
    DialogInterface.OnDismissListener {

  @BindView(R.id.check_box) public CheckBox mCheckBox;

  public SortHintDialog(Context context) {
    super(context);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_sort_hint);
    ButterKnife.bind(this);
    // Registering after binding means the listeners always see a bound mCheckBox.
    setOnDismissListener(this);
    setOnCancelListener(this);
  }

  // The hint stays enabled only while the check box is left unchecked
  public final void saveHintPreference() {
    AccountPreferences.setShowSortHint(!mCheckBox.isChecked());
  }

  /**
   * Confirm only dismisses; the preference is stored by the resulting onDismiss.
   */
  @OnClick(R.id.confirm) public void confirm() {
    dismiss();
  }

  /**
   * A cancel also leads to a dismiss, so the preference is written twice, with the same value both
   * times.
   */
  @Override public void onCancel(DialogInterface dialog) {
    saveHintPreference();
  }

  @Override public void onDismiss(DialogInterface dialog) {
    saveHintPreference();
  }
}
