/*
 * Binds a layout whose root is a CoordinatorLayout to thirteen typed view fields, so callers can
 * reach its text views, buttons and card without repeated lookups. The static bind method finds
 * each child by id in a fixed order and passes them all to the constructor, which only stores
 * them. If any lookup comes back empty, bind stops at that view and throws a NullPointerException
 * naming its resource.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class AccountBalanceBinding implements ViewBinding {
    /**
     * The inflated layout's root; getRoot returns it, and bind requires it to be a
     * CoordinatorLayout.
     */
    public final CoordinatorLayout rootView;

    public final LinearLayout accountBalanceLnr;

    public final TextView accountBalanceTitleTv;

    public final TextView accountBalanceTv;

    public final TextView accountNameTitleTv;

    public final TextView accountNameTv;

    public final MaterialButton btnApprove;

    public final MaterialButton checkBalanceBtn;

    public final CardView infoCard;

    public final TextView initChargeAccountTitleTv;

    public final TextView initChargeAmountTv;

    public final MaterialButton selectAccountType;

    public final TextView separator1;

    public final TextView separator2;

    /**
     * Stores the views as given without checking them; bind is the path that guarantees every one
     * is non-null.
     */
    public AccountBalanceBinding(CoordinatorLayout rootView,
                                 LinearLayout accountBalanceLnr, TextView accountBalanceTitleTv,
                                 TextView accountBalanceTv, TextView accountNameTitleTv,
                                 TextView accountNameTv, MaterialButton btnApprove,
                                 MaterialButton checkBalanceBtn, CardView infoCard,
                                 TextView initChargeAccountTitleTv, TextView initChargeAmountTv,
                                 MaterialButton selectAccountType, TextView separator1,
                                 TextView separator2) {
        this.rootView = rootView;
        this.accountBalanceLnr = accountBalanceLnr;
        this.accountBalanceTitleTv = accountBalanceTitleTv;
        this.accountBalanceTv = accountBalanceTv;
        this.accountNameTitleTv = accountNameTitleTv;
        this.accountNameTv = accountNameTv;
        this.btnApprove = btnApprove;
        this.checkBalanceBtn = checkBalanceBtn;
        this.infoCard = infoCard;
        this.initChargeAccountTitleTv = initChargeAccountTitleTv;
        this.initChargeAmountTv = initChargeAmountTv;
        this.selectAccountType = selectAccountType;
        this.separator1 = separator1;
        this.separator2 = separator2;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up the thirteen children in declaration order and returns a binding only when all are
     * found. The first missing id ends the search, so later views are never looked up.
     */
    public static AccountBalanceBinding bind(View rootView) {
        // Each lookup sets id first so the failing view can be named in the exception.
        int id;
        // The labeled block lets any failed lookup jump past the constructor call straight to the
        // exception code after the block.
        missingId:
        {
            id = R.id.accountBalanceLnr;
            // findChildViewById searches the descendants of rootView; a null result means no
            // descendant carries this id.
            LinearLayout accountBalanceLnr = ViewBindings.findChildViewById(rootView, id);
            if (accountBalanceLnr == null) {
                break missingId;
            }

            id = R.id.accountBalanceTitleTv;
            TextView accountBalanceTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (accountBalanceTitleTv == null) {
                break missingId;
            }

            id = R.id.accountBalanceTv;
            TextView accountBalanceTv = ViewBindings.findChildViewById(rootView, id);
            if (accountBalanceTv == null) {
                break missingId;
            }

            id = R.id.accountNameTitleTv;
            TextView accountNameTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (accountNameTitleTv == null) {
                break missingId;
            }

            id = R.id.accountNameTv;
            TextView accountNameTv = ViewBindings.findChildViewById(rootView, id);
            if (accountNameTv == null) {
                break missingId;
            }

            id = R.id.btnApprove;
            MaterialButton btnApprove = ViewBindings.findChildViewById(rootView, id);
            if (btnApprove == null) {
                break missingId;
            }

            id = R.id.checkBalanceBtn;
            MaterialButton checkBalanceBtn = ViewBindings.findChildViewById(rootView, id);
            if (checkBalanceBtn == null) {
                break missingId;
            }

            // The resource id here is info_card while the field is infoCard, so renaming it in the
            // layout must be matched on this line.
            id = R.id.info_card;
            CardView infoCard = ViewBindings.findChildViewById(rootView, id);
            if (infoCard == null) {
                break missingId;
            }

            id = R.id.initChargeAccountTitleTv;
            TextView initChargeAccountTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (initChargeAccountTitleTv == null) {
                break missingId;
            }

            id = R.id.initChargeAmountTv;
            TextView initChargeAmountTv = ViewBindings.findChildViewById(rootView, id);
            if (initChargeAmountTv == null) {
                break missingId;
            }

            id = R.id.selectAccountType;
            MaterialButton selectAccountType = ViewBindings.findChildViewById(rootView, id);
            if (selectAccountType == null) {
                break missingId;
            }

            id = R.id.separator1;
            TextView separator1 = ViewBindings.findChildViewById(rootView, id);
            if (separator1 == null) {
                break missingId;
            }

            id = R.id.separator2;
            TextView separator2 = ViewBindings.findChildViewById(rootView, id);
            if (separator2 == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException
            // if the root view is not a CoordinatorLayout.
            return new AccountBalanceBinding((CoordinatorLayout) rootView, accountBalanceLnr,
                    accountBalanceTitleTv, accountBalanceTv, accountNameTitleTv, accountNameTv,
                    btnApprove, checkBalanceBtn, infoCard, initChargeAccountTitleTv,
                    initChargeAmountTv, selectAccountType, separator1, separator2);
        }
        // Turns the numeric id of the failed lookup into its full resource name, in the form
        // package:type/entry, so the message names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
