/*
 * A card that shows one loan: its name, number, an optional IBAN line, an editable payable amount
 * and an expandable list of title and rial value rows. Every constructor runs initView, which
 * inflates the layout into the card and binds the annotated fields, so those fields are usable
 * once construction ends. setViewData fills the card from a Loan and passes its details to
 * setLoanDetails. setLoanNotFound instead hides the amount area and shows a message, and getAmount
 * reads back whatever the user typed.
 */
package ir.dradevo.kilid.presentation.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.common.domain.model.Loan;

import java.util.ArrayList;

import unnamed.AmountTextWatcher;
import ir.dradevo.kilid.app.AppConfig;
import unnamed.BankNumberUtils;

public class LoanHeaderView extends CardView {
  @BindView(R.id.container) public LinearLayout mContainer;
  @BindView(R.id.amount_container) public View     payableAmountContainer;
  @BindView(R.id.name) public TextView       name;
  @BindView(R.id.number) public TextView       number;
  @BindView(R.id.payable_amount) public EditText payableAmount;
  @BindView(R.id.pay_loan_iban) public TextView payLoaniban;
  @BindView(R.id.pay_loan_iban_container) public View payLoanibanContainer;
  @BindView(R.id.expand) public View         expandLayout;
  @BindView(R.id.debt_description_container) public View         mDescription;
  @BindView(R.id.message_tv) public TextView mMessageTv;
  /**
   * Tracks whether the detail rows and description are shown. It starts false and is flipped on
   * each onExpandClick.
   */
  public   boolean      expanded = false;

  public LoanHeaderView(Context context) {
    super(context);
    initView();
  }

  public final void initView() {
    inflate(getContext(), R.layout.loan_detail_header, this);
    ButterKnife.bind(this);
    // The watcher is attached once, right after binding, so every later change to the amount field
    // passes through it, including setText from setViewData.
    payableAmount.addTextChangedListener(new AmountTextWatcher(payableAmount));
  }

  /**
   * Shows or hides the detail container and description together based on expanded, then hides the
   * expand control itself whichever way it went.
   */
  @OnClick(R.id.expand) public void onExpandClick() {
    if (expanded) {
      mContainer.setVisibility(View.GONE);
      mDescription.setVisibility(View.GONE);
    } else {
      mContainer.setVisibility(View.VISIBLE);
      mDescription.setVisibility(View.VISIBLE);
    }
    expandLayout.setVisibility(View.GONE);
    expanded = !expanded;
  }

  public void setLoanDetails(ArrayList<Loan.Detail> details) {
    // Old rows are removed first, so calling this again replaces the list instead of appending. A
    // null list leaves the container empty, as does an empty one.
    mContainer.removeAllViews();
    if (details == null) return;
    for (Loan.Detail detail : details) {
      // The row is inflated with this card as parent but not attached, so its layout parameters
      // are resolved before it is added to mContainer.
      View item = LayoutInflater.from(getContext()).inflate(R.layout.loan_header_item, this, false);
      TextView header = item.findViewById(R.id.header_tv);
      header.setText(detail.getTitle());

      TextView value = item.findViewById(R.id.value);
      value.setText(getResources().getString(R.string.template_rial_amount, detail.getValue()));
      mContainer.addView(item);
    }
  }

  public void setLoanNotFound(int messageId) {
    // Swaps the amount area for the given string resource. The name, number and detail rows are
    // left as they are.
    payableAmountContainer.setVisibility(GONE);
    mMessageTv.setVisibility(VISIBLE);
    mMessageTv.setText(messageId);
  }

  public LoanHeaderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public LoanHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  public String getAmount() {
    return payableAmount.getText().toString();
  }

  public void setViewData(Loan loan) {
    name.setText(loan.getName());
    number.setText(loan.getNumber());
    // When the app config enables it, the IBAN line is derived from the loan number; otherwise its
    // container is hidden.
    if (AppConfig.getInstance().isPayLoanIbanEnabled()){
      payLoaniban.setText(BankNumberUtils.toIban(loan.getNumber()));
    }else
      payLoanibanContainer.setVisibility(GONE);
    // An amount is written only when it is present and parses as a long above zero, so "0" or null
    // leave the field's current text. A non-numeric amount makes Long.valueOf throw
    // NumberFormatException.
    if (loan.getAmount()!=null&&Long.valueOf(loan.getAmount())>0)
      payableAmount.setText(loan.getAmount());
    // This is shown whatever the amount, which reverses the hiding done by setLoanNotFound.
    payableAmountContainer.setVisibility(VISIBLE);
    setLoanDetails(loan.getDetails());
  }
}
