/*
 * Shows a dialog that fills labelled text views with a user's identity, contact and address
 * details and then reports the user's yes-or-no answer. The constructor stores the callbacks and
 * user data and sets the inflated layout. onCreate, which runs when the dialog is first shown,
 * styles the window, fills the views and wires the two buttons. Each button closes the dialog
 * before calling its matching callback, so the caller reacts only after the dialog is gone.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import ir.dradevo.kilid.common.domain.model.DigitalSignatureUserInfo;

public final class DataConfirmDialog extends AlertDialog {

    /**
     * Must be non-null, because both click handlers call it without a check; each tap triggers
     * exactly one of onConfirm or onUnconfirm.
     */
    public final DataConfirmCallbacks callbacks;
    /**
     * Read only in onCreate, so replacing it after the dialog is first created does not refresh
     * the shown text. A null value makes every field show the text "null", and the two name rows
     * read "null null".
     */
    public DigitalSignatureUserInfo userInfo;

    public DataConfirmDialog(Context context, DataConfirmCallbacks mCallBacks, DigitalSignatureUserInfo userInfo) {
        super(context);
        this.callbacks = mCallBacks;
        this.userInfo = userInfo;
        // Setting the view before the dialog is shown lets AlertDialog place it in its own content
        // area during onCreate.
        setView(View.inflate(context, LayoutRes.data_confirm_dialog, null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (window != null) {
            // Colour int 0 is fully transparent, so the layout's own background shows in place of
            // the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        // Margins are applied only when the content view's params are FrameLayout params. Any
        // other params type, or a missing view, leaves params null and skips every margin step.
        View content = this.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params;
        ViewGroup.LayoutParams layoutParams;
        if (content != null) {
            layoutParams = content.getLayoutParams();
        } else {
            layoutParams = null;
        }
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            params = (FrameLayout.LayoutParams) layoutParams;
        } else {
            params = null;
        }

        // Back presses and outside taps no longer close the dialog, so the two buttons are the
        // only way to close it from the UI.
        this.setCancelable(false);
        if (params != null) {
            // Layout margins are raw pixels, so this 25 px gap looks smaller on denser screens.
            params.leftMargin = 25;
        }

        if (params != null) {
            params.rightMargin = 25;
        }

        if (params != null) {
            params.topMargin = 25;
        }

        if (params != null) {
            params.bottomMargin = 25;
        }

        if (content != null && params != null) {
            // Setting the params again makes the view request a new layout, which is what makes
            // the changed margins take effect.
            content.setLayoutParams(params);
        }

        ((TextView) this.findViewById(IdRes.tvFaName)).setText((this.userInfo != null ? this.userInfo.getFirstName() : null) + ' ' + (this.userInfo != null ? this.userInfo.getLastName() : null));
        ((TextView) this.findViewById(IdRes.tvEnName)).setText((this.userInfo != null ? this.userInfo.getEnFirstName() : null) + ' ' + (this.userInfo != null ? this.userInfo.getEnLastName() : null));
        ((TextView) this.findViewById(IdRes.tvNid)).setText(String.valueOf(this.userInfo != null ? this.userInfo.getNid() : null));
        ((TextView) this.findViewById(IdRes.tvBirthdate)).setText(Codec.dateFormatter.splitDate(String.valueOf(this.userInfo != null ? this.userInfo.getBirthDate() : null)).get(0));
        ((TextView) this.findViewById(IdRes.tvFatherName)).setText(String.valueOf(this.userInfo != null ? this.userInfo.getFatherName() : null));
        ((TextView) this.findViewById(IdRes.tvGender)).setText(String.valueOf(this.userInfo != null ? this.userInfo.getGender() : null));
        ((TextView) this.findViewById(IdRes.tvShahab)).setText(String.valueOf(this.userInfo != null ? this.userInfo.getShahabCode() : null));
        ((TextView) this.findViewById(IdRes.tvJob)).setText(String.valueOf(this.userInfo != null ? this.userInfo.getJobTitle() : null));
        ((TextView) this.findViewById(IdRes.tvPhone)).setText(String.valueOf(this.userInfo != null ? this.userInfo.getPhoneNo() : null));
        ((TextView) this.findViewById(IdRes.tvPostalCode)).setText(String.valueOf(this.userInfo != null ? this.userInfo.getPostalCode() : null));
        ((TextView) this.findViewById(IdRes.tvEmail)).setText(String.valueOf(this.userInfo != null ? this.userInfo.getEmail() : null));
        ((TextView) this.findViewById(IdRes.tvState)).setText(String.valueOf(this.userInfo != null ? this.userInfo.getStateName() : null));
        ((TextView) this.findViewById(IdRes.tvCity)).setText(String.valueOf(this.userInfo != null ? this.userInfo.getCityName() : null));
        ((TextView) this.findViewById(IdRes.tvAddress)).setText(String.valueOf(this.userInfo != null ? this.userInfo.getPostalAddress() : null));

        ((TextView) this.findViewById(IdRes.confirm)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                DataConfirmDialog.onConfirmClick(DataConfirmDialog.this, it);
            }
        });
        ((TextView) this.findViewById(IdRes.unconfirm)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                DataConfirmDialog.onUnconfirmClick(DataConfirmDialog.this, it);
            }
        });
    }

    /**
     * Dismissing first lets the callback open another dialog or screen without this one still on
     * top.
     */
    public static final void onConfirmClick(DataConfirmDialog dialog, View view) {
        dialog.dismiss();
        dialog.callbacks.onConfirm();
    }

    public static final void onUnconfirmClick(DataConfirmDialog dialog, View view) {
        dialog.dismiss();
        dialog.callbacks.onUnconfirm();
    }

}
