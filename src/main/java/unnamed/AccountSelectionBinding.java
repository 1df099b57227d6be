/*
 * Binds the account-selection form, with its label, account picker, from and to dates and submit
 * button. It can inflate the layout itself or wrap one already inflated. bind checks that all five
 * ids exist before it builds anything, then fetches the views a second time with findViewById.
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

import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout;
import ir.dradevo.kilid.presentation.ui.customview.DateTextInput;

/** Holds the views of fragment_account_selection: the account picker, its label, the date range and submit. */
public final class AccountSelectionBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView accountTitle;
    public final BottomSheetItemSelectorLayout<?> accountSelector;
    public final DateTextInput fromDate;
    public final DateTextInput toDate;
    public final Button submitButton;

    private AccountSelectionBinding(LinearLayout rootView, TextView accountTitle, BottomSheetItemSelectorLayout<?> accountSelector,
            DateTextInput fromDate, DateTextInput toDate, Button submitButton) {
        this.rootView = rootView;
        this.accountTitle = accountTitle;
        this.accountSelector = accountSelector;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.submitButton = submitButton;
    }

    public static AccountSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with the parent but not attached to it, so the root gets the
        // parent's layout params. It is added afterwards only on request. If attachToParent is
        // true while parent is null, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_account_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AccountSelectionBinding bind(View view) {
        // The array order sets which id the error names when several are missing: account_title
        // comes first, submit_button last.
        int[] ids = {R.id.account_title, R.id.account_selector, R.id.from_date, R.id.to_date, R.id.submit_button};
        for (int id : ids) {
            if (ViewBindings.findChildViewById(view, id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        // The views are found again here with findViewById. Each one is cast to its constructor
        // parameter type, so an id on a view of the wrong class throws ClassCastException.
        return new AccountSelectionBinding((LinearLayout) view, view.findViewById(R.id.account_title),
                view.findViewById(R.id.account_selector), view.findViewById(R.id.from_date),
                view.findViewById(R.id.to_date), view.findViewById(R.id.submit_button));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
