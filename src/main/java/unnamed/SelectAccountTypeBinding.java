/*
 * Holds typed references to the views of the account-type selection screen, so callers never
 * search the view tree themselves. inflate builds the layout and hands its root to bind. bind
 * looks up each required child id in turn, then passes the root and all children to the private
 * constructor. getRoot returns the ScrollView for the fragment to display. If any lookup fails,
 * bind throws with the missing id's resource name instead of returning a partly filled binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Views of fragment_select_account_type (SelectAccountTypeFragment): the deposit type and sub type, the opening amount and account, the charge account with its balance check, and the branch.
 */
public final class SelectAccountTypeBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns it typed as ScrollView; bind
     * produces it by casting the view it was given to that type.
     */
    private final ScrollView rootView;
    /**
     * Every public field is final and set once by the constructor. bind only constructs after all
     * 25 lookups succeed, so no field of a returned binding is null.
     */
    public final LinearLayout accountBalanceLnr;
    public final TextView accountBalanceTv;
    public final TextView accountInterestInfo;
    public final TextView accountTypeTv;
    /**
     * The edit text and its wrapping TextInputLayout are both kept: the edit text holds the
     * entered code, while the layout is the Material wrapper that carries hint and error text.
     */
    public final TextInputEditText branchCodeEt;
    public final TextInputLayout branchCodeInputLayout;
    public final MaterialButton chargeAccountSelector;
    public final TextView chargeAccountTitleTv;
    public final LinearLayout chargeInfoCard;
    public final TextView chargeInfoTv;
    public final MaterialButton checkBalanceBtn;
    public final MaterialButton depositSubTypeSelector;
    public final TextView depositSubTypeTitleTv;
    public final MaterialButton depositTypeSelector;
    public final TextView depositTypeTitleTv;
    public final LinearLayout initAccountInfoCard;
    public final MaterialButton initAccountSelector;
    public final TextView initAccountTitleTv;
    public final TextInputEditText initAmountEt;
    public final TextView initAmountLettersTv;
    public final TextView initAmountTitleTv;
    public final TextView initChargeAccountTitleTv;
    public final TextView initChargeInfoTv;
    public final MaterialButton initSelectChargeAccountBottomSheet;
    public final TextView minAmountInfoTv;

    /**
     * Private, so bind is the only way to get an instance. Parameters follow the alphabetical
     * order of the ids, the same order bind finds them in. A new view has to be added as a field,
     * a parameter and a lookup, in matching positions, because the call in bind is positional.
     */
    private SelectAccountTypeBinding(ScrollView rootView, LinearLayout accountBalanceLnr, TextView accountBalanceTv, TextView accountInterestInfo, TextView accountTypeTv, TextInputEditText branchCodeEt, TextInputLayout branchCodeInputLayout, MaterialButton chargeAccountSelector, TextView chargeAccountTitleTv, LinearLayout chargeInfoCard, TextView chargeInfoTv, MaterialButton checkBalanceBtn, MaterialButton depositSubTypeSelector, TextView depositSubTypeTitleTv, MaterialButton depositTypeSelector, TextView depositTypeTitleTv, LinearLayout initAccountInfoCard, MaterialButton initAccountSelector, TextView initAccountTitleTv, TextInputEditText initAmountEt, TextView initAmountLettersTv, TextView initAmountTitleTv, TextView initChargeAccountTitleTv, TextView initChargeInfoTv, MaterialButton initSelectChargeAccountBottomSheet, TextView minAmountInfoTv) {
        this.rootView = rootView;
        this.accountBalanceLnr = accountBalanceLnr;
        this.accountBalanceTv = accountBalanceTv;
        this.accountInterestInfo = accountInterestInfo;
        this.accountTypeTv = accountTypeTv;
        this.branchCodeEt = branchCodeEt;
        this.branchCodeInputLayout = branchCodeInputLayout;
        this.chargeAccountSelector = chargeAccountSelector;
        this.chargeAccountTitleTv = chargeAccountTitleTv;
        this.chargeInfoCard = chargeInfoCard;
        this.chargeInfoTv = chargeInfoTv;
        this.checkBalanceBtn = checkBalanceBtn;
        this.depositSubTypeSelector = depositSubTypeSelector;
        this.depositSubTypeTitleTv = depositSubTypeTitleTv;
        this.depositTypeSelector = depositTypeSelector;
        this.depositTypeTitleTv = depositTypeTitleTv;
        this.initAccountInfoCard = initAccountInfoCard;
        this.initAccountSelector = initAccountSelector;
        this.initAccountTitleTv = initAccountTitleTv;
        this.initAmountEt = initAmountEt;
        this.initAmountLettersTv = initAmountLettersTv;
        this.initAmountTitleTv = initAmountTitleTv;
        this.initChargeAccountTitleTv = initChargeAccountTitleTv;
        this.initChargeInfoTv = initChargeInfoTv;
        this.initSelectChargeAccountBottomSheet = initSelectChargeAccountBottomSheet;
        this.minAmountInfoTv = minAmountInfoTv;
    }

    @Override
    public ScrollView getRoot() {
        // Returns the same root object bind received, not a copy or a new lookup.
        return rootView;
    }

    /**
     * The layout is inflated with attach set to false and added by hand afterwards. With attach
     * set to true, LayoutInflater returns the parent instead of the inflated root, and bind needs
     * the root itself. The parent is still passed so the root gets layout parameters that suit it.
     */
    public static SelectAccountTypeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_select_account_type, parent, false);
        // When attachToParent is false, the parent is never touched here. Passing a null parent
        // then just inflates the layout without parent-based layout parameters.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static SelectAccountTypeBinding bind(View view) {
        // The initial 0 is overwritten before the first lookup. id always holds the id currently
        // being searched for, so the exception after the block names exactly the view that was not
        // found.
        int id = 0;
        // A labelled block: each break missing skips the rest of the lookups and the return,
        // landing on the throw below. This gives a single exit for every missing view without
        // nested ifs.
        missing: {
            id = R.id.accountBalanceLnr;
            // ViewBindings.findChildViewById searches the descendants of the given view, so a
            // matching id on the root itself does not count.
            LinearLayout accountBalanceLnr = ViewBindings.findChildViewById(view, id);
            // The first null stops the search, so views after it are never looked up. If both
            // accountBalanceTv and minAmountInfoTv were absent, only accountBalanceTv would be
            // reported.
            if (accountBalanceLnr == null) break missing;
            id = R.id.accountBalanceTv;
            TextView accountBalanceTv = ViewBindings.findChildViewById(view, id);
            if (accountBalanceTv == null) break missing;
            id = R.id.accountInterestInfo;
            TextView accountInterestInfo = ViewBindings.findChildViewById(view, id);
            if (accountInterestInfo == null) break missing;
            id = R.id.accountTypeTv;
            TextView accountTypeTv = ViewBindings.findChildViewById(view, id);
            if (accountTypeTv == null) break missing;
            id = R.id.branchCodeEt;
            TextInputEditText branchCodeEt = ViewBindings.findChildViewById(view, id);
            if (branchCodeEt == null) break missing;
            id = R.id.branchCodeInputLayout;
            TextInputLayout branchCodeInputLayout = ViewBindings.findChildViewById(view, id);
            if (branchCodeInputLayout == null) break missing;
            id = R.id.chargeAccountSelector;
            MaterialButton chargeAccountSelector = ViewBindings.findChildViewById(view, id);
            if (chargeAccountSelector == null) break missing;
            id = R.id.chargeAccountTitleTv;
            TextView chargeAccountTitleTv = ViewBindings.findChildViewById(view, id);
            if (chargeAccountTitleTv == null) break missing;
            id = R.id.chargeInfoCard;
            LinearLayout chargeInfoCard = ViewBindings.findChildViewById(view, id);
            if (chargeInfoCard == null) break missing;
            id = R.id.chargeInfoTv;
            TextView chargeInfoTv = ViewBindings.findChildViewById(view, id);
            if (chargeInfoTv == null) break missing;
            id = R.id.checkBalanceBtn;
            MaterialButton checkBalanceBtn = ViewBindings.findChildViewById(view, id);
            if (checkBalanceBtn == null) break missing;
            id = R.id.depositSubTypeSelector;
            MaterialButton depositSubTypeSelector = ViewBindings.findChildViewById(view, id);
            if (depositSubTypeSelector == null) break missing;
            id = R.id.depositSubTypeTitleTv;
            TextView depositSubTypeTitleTv = ViewBindings.findChildViewById(view, id);
            if (depositSubTypeTitleTv == null) break missing;
            id = R.id.depositTypeSelector;
            MaterialButton depositTypeSelector = ViewBindings.findChildViewById(view, id);
            if (depositTypeSelector == null) break missing;
            id = R.id.depositTypeTitleTv;
            TextView depositTypeTitleTv = ViewBindings.findChildViewById(view, id);
            if (depositTypeTitleTv == null) break missing;
            // The init-prefixed views follow the same pattern: each is required, and a layout
            // variant without one of them fails the bind at that id.
            id = R.id.initAccountInfoCard;
            LinearLayout initAccountInfoCard = ViewBindings.findChildViewById(view, id);
            if (initAccountInfoCard == null) break missing;
            id = R.id.initAccountSelector;
            MaterialButton initAccountSelector = ViewBindings.findChildViewById(view, id);
            if (initAccountSelector == null) break missing;
            id = R.id.initAccountTitleTv;
            TextView initAccountTitleTv = ViewBindings.findChildViewById(view, id);
            if (initAccountTitleTv == null) break missing;
            id = R.id.initAmountEt;
            TextInputEditText initAmountEt = ViewBindings.findChildViewById(view, id);
            if (initAmountEt == null) break missing;
            id = R.id.initAmountLettersTv;
            TextView initAmountLettersTv = ViewBindings.findChildViewById(view, id);
            if (initAmountLettersTv == null) break missing;
            id = R.id.initAmountTitleTv;
            TextView initAmountTitleTv = ViewBindings.findChildViewById(view, id);
            if (initAmountTitleTv == null) break missing;
            id = R.id.initChargeAccountTitleTv;
            TextView initChargeAccountTitleTv = ViewBindings.findChildViewById(view, id);
            if (initChargeAccountTitleTv == null) break missing;
            id = R.id.initChargeInfoTv;
            TextView initChargeInfoTv = ViewBindings.findChildViewById(view, id);
            if (initChargeInfoTv == null) break missing;
            id = R.id.initSelectChargeAccountBottomSheet;
            MaterialButton initSelectChargeAccountBottomSheet = ViewBindings.findChildViewById(view, id);
            if (initSelectChargeAccountBottomSheet == null) break missing;
            // This is the last of the 25 lookups; getting past its check means every child exists
            // and the binding can be built.
            id = R.id.minAmountInfoTv;
            TextView minAmountInfoTv = ViewBindings.findChildViewById(view, id);
            if (minAmountInfoTv == null) break missing;
            // The root is cast here, after all children were found. A layout whose root is not a
            // ScrollView fails at this line with a ClassCastException rather than with the
            // missing-view message.
            return new SelectAccountTypeBinding((ScrollView) view, accountBalanceLnr, accountBalanceTv, accountInterestInfo, accountTypeTv, branchCodeEt, branchCodeInputLayout, chargeAccountSelector, chargeAccountTitleTv, chargeInfoCard, chargeInfoTv, checkBalanceBtn, depositSubTypeSelector, depositSubTypeTitleTv, depositTypeSelector, depositTypeTitleTv, initAccountInfoCard, initAccountSelector, initAccountTitleTv, initAmountEt, initAmountLettersTv, initAmountTitleTv, initChargeAccountTitleTv, initChargeInfoTv, initSelectChargeAccountBottomSheet, minAmountInfoTv);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:id/name form, for example naming initAmountEt, so the message reads as the
        // layout's own id.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
