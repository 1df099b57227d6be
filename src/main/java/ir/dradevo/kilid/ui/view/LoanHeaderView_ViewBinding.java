/*
 * Connects a LoanHeaderView to the child views found under a source view, and undoes that
 * connection. The constructor looks up each required view by id, checks its type where the field
 * needs a specific widget, stores it in the matching field of the target, and routes clicks on the
 * expand layout to onExpandClick. unbind clears the same fields and the click listener, and it can
 * succeed only once per binding.
 */
package ir.dradevo.kilid.ui.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public class LoanHeaderView_ViewBinding implements Unbinder {
    public LoanHeaderView target;

    /**
     * Kept separately so that unbind can still remove the click listener after the target's
     * expandLayout field has been cleared.
     */
    public View expandLayoutView;

    public LoanHeaderView_ViewBinding(LoanHeaderView target, View source) {
        this.target = target;

        // Each findRequired call throws if the id is absent under source; the quoted text names
        // the field in that error.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.loan_details_layout, "field 'mContainer'", LinearLayout.class);
        target.payableAmountContainer = Utils.findRequiredView(source, R.id.payable_amount_container, "field 'payableAmountContainer'");
        target.name = Utils.findRequiredViewAsType(source, R.id.customer_nc, "field 'name'", TextView.class);
        target.number = Utils.findRequiredViewAsType(source, R.id.loan_account_number, "field 'number'", TextView.class);
        target.payableAmount = Utils.findRequiredViewAsType(source, R.id.payable_amount, "field 'payableAmount'", EditText.class);
        target.payLoaniban = Utils.findRequiredViewAsType(source, R.id.loan_account_iban, "field 'payLoaniban'", TextView.class);
        target.payLoanibanContainer = Utils.findRequiredView(source, R.id.loan_account_iban_container, "field 'payLoanibanContainer'");
        View view = Utils.findRequiredView(source, R.id.expand_layout, "field 'expandLayout' and method 'onExpandClick'");
        target.expandLayout = view;
        expandLayoutView = view;
        // The debouncing listener ignores a click that comes right after another, so a double tap
        // does not toggle the details twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExpandClick();
            }
        });
        target.mDescription = Utils.findRequiredView(source, R.id.loan_description, "field 'mDescription'");
        target.mMessagetTv = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessagetTv'", TextView.class);
    }

    @Override
    public void unbind() {
        LoanHeaderView target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.payableAmountContainer = null;
        target.name = null;
        target.number = null;
        target.payableAmount = null;
        target.payLoaniban = null;
        target.payLoanibanContainer = null;
        target.expandLayout = null;
        target.mDescription = null;
        target.mMessagetTv = null;

        // Removes the listener, which holds a reference to the target, from the view.
        expandLayoutView.setOnClickListener(null);
        expandLayoutView = null;
    }
}
