/*
 * Looks up the dialog's views in the source view by id and stores them in the dialog's fields,
 * checking each view's type. It also connects the proceed and cancel buttons to the dialog's
 * onProceedClick and cancelAddDeposit methods. The constructor does all the binding. unbind
 * reverses it: it clears every bound field and detaches both click listeners. The binding can be
 * used only once, because a second unbind throws.
 */
package ir.dradevo.kilid.presentation.ui.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.presentation.ui.customview.PrefixEditText;

public final class AddFavoriteDepositDialog_ViewBinding implements Unbinder {
    /**
     * Holds the dialog until unbind, which sets it to null; a null here is how unbind detects
     * bindings that were already cleared.
     */
    public AddFavoriteDepositDialog target;

    /**
     * The button is kept here as well as in the dialog's field, so unbind can still reach it to
     * remove the listener after it has nulled target.proceedButton.
     */
    public View proceedButtonView;

    public View cancelButtonView;

    public AddFavoriteDepositDialog_ViewBinding(final AddFavoriteDepositDialog target, View source) {
        this.target = target;

        View view;
        // If a required id is missing from the layout, or the view has the wrong class, the lookup
        // throws, and the quoted description names the field in the message.
        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
        target.depositEditText = Utils.findRequiredViewAsType(source, R.id.dialog_add_favorite_deposit_root_deposit_edittext, "field 'depositEditText'", PrefixEditText.class);
        target.depositAliasEditText = Utils.findRequiredViewAsType(source, R.id.dialog_add_favorite_deposit_root_deposit_alias_edittext, "field 'depositAliasEditText'", EditText.class);
        target.depositOwnerNameTextView = Utils.findRequiredViewAsType(source, R.id.dialog_add_favorite_deposit_root_deposit_name, "field 'depositOwnerNameTextView'", TextView.class);
        // The view is found as a plain View first, so the same instance can get both the typed
        // field and the click listener; the description names both because both depend on it.
        view = Utils.findRequiredView(source, R.id.dialog_add_favorite_deposit_root_deposit_next, "field 'proceedButton' and method 'onProceedClick'");
        target.proceedButton = Utils.castView(view, R.id.dialog_add_favorite_deposit_root_deposit_next, "field 'proceedButton'", TextView.class);
        proceedButtonView = view;
        // The debouncing listener filters rapid repeat clicks, so a quick double tap does not run
        // onProceedClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onProceedClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_add_favorite_deposit_root_deposit_cancel, "field 'cancelButton' and method 'cancelAddDeposit'");
        target.cancelButton = Utils.castView(view, R.id.dialog_add_favorite_deposit_root_deposit_cancel, "field 'cancelButton'", TextView.class);
        cancelButtonView = view;
        // Uses the same debouncing as the proceed button, so cancelAddDeposit is not called twice
        // by one fast double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelAddDeposit();
            }
        });
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
        target.mCardRadioButton = Utils.findRequiredViewAsType(source, R.id.dialog_add_favorite_deposit_card_radio_button, "field 'mCardRadioButton'", RadioButton.class);
        target.mDepositRadioButton = Utils.findRequiredViewAsType(source, R.id.dialog_add_favorite_deposit_deposit_radio_button, "field 'mDepositRadioButton'", RadioButton.class);
        target.mIbanRadioButton = Utils.findRequiredViewAsType(source, R.id.dialog_add_favorite_deposit_iban_radio_button, "field 'mIbanRadioButton'", RadioButton.class);
    }

    @Override
    public void unbind() {
        // The dialog is copied to a local and the field is nulled before any clearing, so a later
        // unbind hits the null check and throws instead of clearing again.
        AddFavoriteDepositDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root_view = null;
        target.depositEditText = null;
        target.depositAliasEditText = null;
        target.depositOwnerNameTextView = null;
        target.proceedButton = null;
        target.cancelButton = null;
        target.mRadioGroup = null;
        target.mCardRadioButton = null;
        target.mDepositRadioButton = null;
        target.mIbanRadioButton = null;

        // Listeners are removed through the saved views rather than the dialog's fields, which
        // were nulled just above.
        proceedButtonView.setOnClickListener(null);
        proceedButtonView = null;
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
    }
}
