/*
 * Gives typed access to the text views, balance row and two buttons of the
 * fragment_select_account_for_wage layout, under a LinearLayout root. inflate creates the layout
 * unattached, adds it to the parent only when asked, and passes it to bind. bind resolves the
 * children in field order and builds the binding only if every one is found; otherwise it throws,
 * naming the first absent view.
 */
package ir.dradevo.kilid.cheque.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.cheque.R;

/** Views of fragment_select_account_for_wage (SelectAccountWageFragment). */
public final class FragmentSelectAccountForWageBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, which returns it typed as LinearLayout rather
     * than plain View.
     */
    private final LinearLayout rootView;
    public final TextView accountBalanceTitleTv;
    public final TextView accountNameTv;
    public final MaterialButton checkBalanceBtn;
    public final LinearLayout accountBalanceLnr;
    public final TextView accountBalanceTv;
    public final TextView accountAliasTv;
    public final MaterialButton btnApprove;

    private FragmentSelectAccountForWageBinding(LinearLayout rootView, TextView accountBalanceTitleTv, TextView accountNameTv, MaterialButton checkBalanceBtn, LinearLayout accountBalanceLnr, TextView accountBalanceTv, TextView accountAliasTv, MaterialButton btnApprove) {
        this.rootView = rootView;
        this.accountBalanceTitleTv = accountBalanceTitleTv;
        this.accountNameTv = accountNameTv;
        this.checkBalanceBtn = checkBalanceBtn;
        this.accountBalanceLnr = accountBalanceLnr;
        this.accountBalanceTv = accountBalanceTv;
        this.accountAliasTv = accountAliasTv;
        this.btnApprove = btnApprove;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated detached and attached by hand afterwards, so bind always gets the
     * layout's own root; with attachToParent true the parent must not be null, or addView throws.
     */
    public static FragmentSelectAccountForWageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_select_account_for_wage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentSelectAccountForWageBinding bind(View view) {
        // Each assignment comes before its lookup, so after a break id holds exactly the id of the
        // view that was missing, and the exception message can name it.
        int id = 0;
        missing: {
            id = R.id.account_balance_title_tv;
            TextView accountBalanceTitleTv = ViewBindings.findChildViewById(view, id);
            if (accountBalanceTitleTv == null) break missing;
            id = R.id.account_name_tv;
            TextView accountNameTv = ViewBindings.findChildViewById(view, id);
            if (accountNameTv == null) break missing;
            id = R.id.check_balance_btn;
            MaterialButton checkBalanceBtn = ViewBindings.findChildViewById(view, id);
            if (checkBalanceBtn == null) break missing;
            id = R.id.account_balance_lnr;
            LinearLayout accountBalanceLnr = ViewBindings.findChildViewById(view, id);
            if (accountBalanceLnr == null) break missing;
            id = R.id.account_balance_tv;
            TextView accountBalanceTv = ViewBindings.findChildViewById(view, id);
            if (accountBalanceTv == null) break missing;
            id = R.id.account_alias_tv;
            TextView accountAliasTv = ViewBindings.findChildViewById(view, id);
            if (accountAliasTv == null) break missing;
            id = R.id.btn_approve;
            MaterialButton btnApprove = ViewBindings.findChildViewById(view, id);
            if (btnApprove == null) break missing;
            // Reached only when all seven lookups succeed; the cast needs the bound view itself to
            // be a LinearLayout, or a ClassCastException is thrown.
            return new FragmentSelectAccountForWageBinding((LinearLayout) view, accountBalanceTitleTv, accountNameTv, checkBalanceBtn, accountBalanceLnr, accountBalanceTv, accountAliasTv, btnApprove);
        }
        // For example, if account_balance_tv is absent, the first four lookups pass and the fifth
        // breaks out, so the message names account_balance_tv; the last two views are never looked
        // up.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
