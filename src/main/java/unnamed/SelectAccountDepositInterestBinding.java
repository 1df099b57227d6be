/*
 * Inflates the deposit-interest setup screen and resolves its account label and button, day title,
 * info text and day button, failing at once if any of them is missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of fragment_select_account_deposit_interest: the account the interest goes to
 * and the day of the month it is paid, with their titles.
 */
public final class SelectAccountDepositInterestBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView labelSelectAccount;
    public final Button buttonSelectAccount;
    public final TextView titleSelectDay;
    public final TextView accountDaysInfo;
    public final Button selectDay;

    /**
     * Looks up the children in field order, and the first absent one throws from required. A
     * half-built binding is never returned.
     */
    private SelectAccountDepositInterestBinding(LinearLayout rootView) {
        this.rootView = rootView;
        labelSelectAccount = required(rootView, R.id.label_select_account);
        buttonSelectAccount = required(rootView, R.id.button_select_account);
        titleSelectDay = required(rootView, R.id.title_select_day);
        accountDaysInfo = required(rootView, R.id.account_days_info);
        selectDay = required(rootView, R.id.select_day);
    }

    /**
     * There is no bind(View), so this binding can only be built by inflating. The root is always
     * added with attach set to false, so it stays the returned LinearLayout.
     */
    public static SelectAccountDepositInterestBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_select_account_deposit_interest, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new SelectAccountDepositInterestBinding((LinearLayout) root);
    }

    /**
     * T is inferred from the field being assigned. A child of the wrong view type therefore fails
     * with ClassCastException at that assignment, not inside this method.
     */
    private static <T extends View> T required(View view, int id) {
        T child = ViewBindings.findChildViewById(view, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return child;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
