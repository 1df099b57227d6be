/*
 * Shows a loan header card: it inflates its layout, binds child views, fills them from a LoanInfo,
 * and regroups the payable-amount field into thousands while the user types. setViewData fills the
 * name, number, optional IBAN, amount and detail rows, while setLoanNotFound hides the amount area
 * and shows a message instead. The view registers itself as the amount field's TextWatcher, and
 * afterTextChanged detaches it before rewriting the text so the rewrite does not call back into
 * itself. A click on the expand control shows or hides the detail rows and the description, and
 * expanded holds the current state.
 */
package ir.dradevo.kilid.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.dradevo.kilid.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.AmountFormatter;
import unnamed.IbanFormatter;
import unnamed.LoanInfo;
import unnamed.SessionManager;

public class LoanHeaderView extends CardView implements TextWatcher {

    @BindView(R.id.loan_details_layout)
    public LinearLayout mContainer;

    @BindView(R.id.payable_amount_container)
    public View payableAmountContainer;

    @BindView(R.id.customer_nc)
    public TextView name;

    @BindView(R.id.loan_account_number)
    public TextView number;

    @BindView(R.id.payable_amount)
    public EditText payableAmount;

    @BindView(R.id.loan_account_iban)
    public TextView payLoaniban;

    @BindView(R.id.loan_account_iban_container)
    public View payLoanibanContainer;

    /**
     * Used by afterTextChanged both to parse and to print the amount; it is created in initView.
     */
    public DecimalFormat decimalFormat;

    @BindView(R.id.expand_layout)
    public View expandLayout;

    @BindView(R.id.loan_description)
    public View mDescription;

    /**
     * True while the detail rows and description are visible; onExpandClick flips it.
     */
    public boolean expanded = false;

    @BindView(R.id.message)
    public TextView mMessagetTv;

    public LoanHeaderView(Context context) {
        super(context);
        initView();
    }

    public LoanHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoanHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this method. The layout must be inflated into this card before
     * ButterKnife.bind can find the child views, and the watcher can be attached only after
     * binding has set payableAmount.
     */
    public final void initView() {
        FrameLayout.inflate(getContext(), R.layout.content_add_loan_header, this);
        ButterKnife.bind(this);
        payableAmount.addTextChangedListener(this);

        final Locale persian = new Locale("PERSIAN", "IRAN", "IR");
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols(persian);
        // The pattern groups the integer part in threes and keeps at most two fraction digits.
        decimalFormat = new DecimalFormat("#,###.##", symbols);
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator('\u066c');
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Detached so that the setText below does not fire this method again; it is reattached at
        // the end whether or not parsing succeeded.
        payableAmount.removeTextChangedListener(this);

        // If the text cannot be parsed, the catch leaves it as typed and only the watcher is
        // restored.
        try {
            int inilen, endlen;
            inilen = payableAmount.getText().length();

            // Grouping separators are stripped first, so text that was already grouped parses as a
            // plain number and is then regrouped from scratch.
            String v = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");
            Number n = decimalFormat.parse(v);
            int cp = payableAmount.getSelectionStart();

            payableAmount.setText(decimalFormat.format(n));
            endlen = payableAmount.getText().length();
            // The caret moves by as many characters as formatting added or removed. For example,
            // typing the fourth digit of "1234" with the caret at 4 gives the grouped text "1,234"
            // of length 5, so the caret goes to 4 + (5 - 4) = 5.
            int sel = (cp + (endlen - inilen));
            if (sel > 0 && sel <= payableAmount.getText().length()) {
                payableAmount.setSelection(sel);
            } else {
                // A position outside the text falls back to one place before the end.
                payableAmount.setSelection(payableAmount.getText().length() - 1);
            }
        } catch (NumberFormatException | ParseException nfe) {
        }

        payableAmount.addTextChangedListener(this);
    }

    /**
     * Returns the text as displayed, so after formatting has run it includes grouping separators
     * and is not a plain digit string.
     */
    public String getAmount() {
        return payableAmount.getText().toString();
    }

    @OnClick(R.id.expand_layout)
    public void onExpandClick() {
        if (expanded) {
            mContainer.setVisibility(GONE);
            mDescription.setVisibility(GONE);
        } else {
            mContainer.setVisibility(VISIBLE);
            mDescription.setVisibility(VISIBLE);
        }
        // The expand control is hidden on every click, so after the first click it is no longer
        // there to toggle the rows back.
        expandLayout.setVisibility(GONE);
        expanded = !expanded;
    }

    public void setLoanDetails(ArrayList<LoanInfo.LoanDetail> list) {
        // Cleared first so that a second call replaces the rows instead of adding to them; a null
        // list leaves the container empty.
        mContainer.removeAllViews();
        if (list == null)
            return;
        for (LoanInfo.LoanDetail loanDetail : list) {

            // Inflated against this view for its layout parameters but not attached to it; each
            // row is added to mContainer below.
            View itemLayout = LayoutInflater.from(getContext()).inflate(R.layout.loan_info_detail,
                    LoanHeaderView.this, false);

            TextView title = itemLayout.findViewById(R.id.description);
            TextView info = itemLayout.findViewById(R.id.loan_purpose);

            title.setText(loanDetail.getTitle());
            info.setText(getResources().getString(R.string.amount_plus_label,
                    loanDetail.getAmount()));

            mContainer.addView(itemLayout);
        }
    }

    public void setViewData(LoanInfo loanDataObject) {
        // Removing before adding keeps the view registered at most once, even when setViewData is
        // called repeatedly.
        payableAmount.removeTextChangedListener(this);
        payableAmount.addTextChangedListener(this);
        name.setText(loanDataObject.getName());
        number.setText(loanDataObject.getNumber());
        if (SessionManager.getInstance().isIbanEnabled()) {
            payLoaniban.setText(IbanFormatter.toIban(loanDataObject.getNumber()));
        } else {
            payLoanibanContainer.setVisibility(GONE);
        }
        // Only a non-null, positive amount is shown. The setText triggers afterTextChanged, which
        // may regroup the text.
        if (loanDataObject.getAmount() != null
                && Long.valueOf(loanDataObject.getAmount()) > 0) {
            payableAmount.setText(AmountFormatter.format(new BigDecimal(loanDataObject.getAmount())));
        }
        // Shown again here because setLoanNotFound hides it.
        payableAmountContainer.setVisibility(VISIBLE);
        setLoanDetails(loanDataObject.getDetails());
    }

    /**
     * message is a string resource id, passed to setText(int).
     */
    public void setLoanNotFound(int message) {
        payableAmountContainer.setVisibility(GONE);
        mMessagetTv.setVisibility(VISIBLE);
        mMessagetTv.setText(message);
    }
}
