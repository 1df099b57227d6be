/*
 * A yes/no dialog that confirms removal of an account. Its header and message depend on whether a
 * default account is set. Only the yes button passes the choice on: it dismisses the dialog, then
 * calls the listener given at construction.
 */
package ir.dradevo.kilid.presentation.ui.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.dradevo.kilid.R;

import unnamed.AppPreferences;

public class UnsetDialog extends androidx.appcompat.app.AlertDialog {
  @BindView(R.id.message) public TextView mMessageTextView;
  @BindView(R.id.header) public TextView mHeaderTextView;
  public final UnsetConfirmListener listener;

  public UnsetDialog(Context context, UnsetConfirmListener listener) {
    super(context);
    this.listener = listener;
    View inflate = LayoutInflater.from(context)
        .inflate(R.layout.dialog_unset, null, false);
    setView(inflate);
    ButterKnife.bind(this, inflate);
    // The header and message are chosen by the same check, read when the dialog is built rather
    // than when it is shown.
    mHeaderTextView.setText(AppPreferences.hasDefaultAccount()
        ? R.string.remove_default_account
        : R.string.remove_account);
    // The chosen message template receives the irreversibility sentence as its argument, so both
    // variants include that text wherever the template places it.
    mMessageTextView.setText(context.getString(AppPreferences.hasDefaultAccount()
        ? R.string.your_default_account_will_be_remove_do_you_approve
        : R.string.your_account_will_be_remove_from_list_do_you_approve, context.getString(R.string.its_unchangeble_do_you_approve)));
  }

  /**
   * The dialog is dismissed before onConfirm runs, so the listener acts while the dialog is
   * closing. The no button only dismisses.
   */
  @OnClick(R.id.yes) public void onYesClick() {
    dismiss();
    listener.onConfirm();
  }

  @OnClick(R.id.no) public void onNoClick() {
    dismiss();
  }

  public interface UnsetConfirmListener {
    void onConfirm();
  }
}
