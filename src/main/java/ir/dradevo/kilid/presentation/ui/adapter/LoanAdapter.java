/*
 * Feeds loan accounts to a ListView-style widget. getView reuses a recycled row when one is
 * offered and finds that row's Holder through the view tag. It fills in the alias, account number,
 * formatted balance and color strip from the account. The account itself becomes the pay button's
 * tag, so a pay click hands the row's own account to the listener without tracking positions.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.common.domain.model.Account;

import java.math.BigDecimal;
import java.util.List;

import unnamed.MoneyFormatter;

public class LoanAdapter extends BaseAdapter {

    private final OnPayClickListener listener;
    private List<Account> accounts;

    public LoanAdapter(OnPayClickListener listener) {
        this.listener = listener;
    }

    /**
     * No change notification is sent here, so the rows refresh only once notifyDataSetChanged is
     * called.
     */
    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }

    @Override
    public Account getItem(int position) {
        return accounts != null ? accounts.get(position) : null;
    }

    @Override
    public int getCount() {
        return accounts != null ? accounts.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Account loan = getItem(position);
        Holder holder;

        // A new row is inflated, and its holder stored in the tag, only when nothing is recycled;
        // a recycled row already carries its holder from that first pass.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_loan, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (loan != null) {
            holder.infoTextView.setText(holder.infoTextView.getContext().getString(R.string.loan_account_info, loan.getAlias(), loan.getAccountNo()));
            if (loan.getBalance() != null) {
                holder.balanceTextView.setText(MoneyFormatter.formatBalance(new BigDecimal(loan.getBalance())));
            } else {
                holder.balanceTextView.setText("");
            }
            // A parsed color of 0 clears the indicator, as the layout gives it no background.
            if (loan.getParsedColor() != 0) {
                holder.colorIndicator.setBackgroundColor(loan.getParsedColor());
            } else {
                holder.colorIndicator.setBackground(null);
            }

            // The tag is reset on each bind, so a recycled button never points at the account of
            // the row it showed before.
            holder.payButton.setTag(loan);
        }

        return convertView;
    }

    public interface OnPayClickListener {
        void onPay(Account loanAccount);
    }

    public class Holder {
        @BindView(R.id.list_item_loan_tv_balance_text)
        TextView balanceTextView;
        @BindView(R.id.list_item_loan_b_pay_button)
        Button payButton;
        @BindView(R.id.info)
        TextView infoTextView;
        @BindView(R.id.list_item_loan_v_color)
        View colorIndicator;

        Holder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.list_item_loan_b_pay_button)
        void onPayClick(View view) {
            // Reads back the account that getView stored on the button.
            listener.onPay((Account) view.getTag());
        }
    }
}
