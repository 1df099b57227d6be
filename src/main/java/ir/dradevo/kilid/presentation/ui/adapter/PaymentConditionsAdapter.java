/*
 * Shows payment conditions as cards in a RecyclerView. Each card's bind gives its two nested
 * signer lists fresh ConditionPersonAdapter instances. It then sets the required-signature count,
 * limit, expiry date, stamp rule and description. Because holders are recycled, every optional
 * section sets its visibility in both branches, so a card never keeps a section from the condition
 * it showed before.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dradevo.kilid.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.PaymentCondition;
import unnamed.MoneyFormatter;

public final class PaymentConditionsAdapter extends RecyclerView.Adapter<PaymentConditionsAdapter.PaymentConditionViewHolder> {
    /**
     * This is the list passed to the constructor; setConditions empties and refills this same
     * object, so the caller's list changes too.
     */
    private final List<PaymentCondition> conditions;

    public PaymentConditionsAdapter(ArrayList<PaymentCondition> conditions) {
        this.conditions = conditions;
    }

    @Override
    public PaymentConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_payment_condition, parent, false);
        return new PaymentConditionViewHolder(view);
    }

    /**
     * Copying into the existing list keeps the field final. A null argument throws from addAll
     * after the list has already been cleared.
     */
    public void setConditions(List<PaymentCondition> items) {
        conditions.clear();
        conditions.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return conditions != null ? conditions.size() : 0;
    }

    @Override
    public void onBindViewHolder(PaymentConditionViewHolder holder, int position) {
        holder.bind(conditions.get(position));
    }

    public class PaymentConditionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_payment_condition_rv_required_sign_recycler_view)
        RecyclerView mRequiredSignRecyclerView;
        @BindView(R.id.view_payment_condition_rv_optional_sign_recycler_view)
        RecyclerView mOptionalSignRecyclerView;
        @BindView(R.id.view_payment_condition_tv_required_sign_title_text_view)
        TextView mRequiredTextView;
        @BindView(R.id.view_payment_condition_tv_optional_sign_title_text_view)
        TextView mOptionalTextView;
        @BindView(R.id.view_payment_condition_tv_required_sign_count_text_view)
        TextView mRequiredSignNumberTextView;
        @BindView(R.id.view_payment_condition_tv_expire_date_text_view)
        TextView mExpireDateTextView;
        @BindView(R.id.view_payment_condition_tv_description_text_view)
        TextView mDescriptionTextView;
        @BindView(R.id.view_payment_condition_tv_limit_text_view)
        TextView mLimitTextView;
        @BindView(R.id.view_payment_condition_tv_stamp_text_view)
        TextView mStampTextView;
        @BindView(R.id.view_payment_condition_ll_description_holder)
        View mDescriptionHolder;
        @BindView(R.id.view_payment_condition_ll_limit_holder)
        View mLimitHolder;
        @BindView(R.id.view_payment_condition_ll_stamp_holder)
        View mStampHolder;

        PaymentConditionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Runs on every bind of a possibly recycled card, so each view whose content depends on
         * the condition is reset here.
         */
        void bind(PaymentCondition paymentCondition) {
            // A null item leaves the card showing whatever it last held.
            if (paymentCondition == null) return;

            // A null or empty signer list hides both the section title and its list; the required
            // signers below follow the same rule.
            if (paymentCondition.getOptionalSigners() == null || paymentCondition.getOptionalSigners().size() == 0) {
                mOptionalTextView.setVisibility(View.GONE);
                mOptionalSignRecyclerView.setVisibility(View.GONE);
            } else {
                mOptionalTextView.setVisibility(View.VISIBLE);
                mOptionalSignRecyclerView.setVisibility(View.VISIBLE);
                // A new adapter is built on every bind, replacing any adapter left from the
                // condition this recycled card showed before.
                ConditionPersonAdapter optionalSignAdapter = new ConditionPersonAdapter(paymentCondition.getOptionalSigners());
                mOptionalSignRecyclerView.setAdapter(optionalSignAdapter);
            }
            if (paymentCondition.getRequiredSigners() == null || paymentCondition.getRequiredSigners().size() == 0) {
                mRequiredTextView.setVisibility(View.GONE);
                mRequiredSignRecyclerView.setVisibility(View.GONE);
            } else {
                mRequiredTextView.setVisibility(View.VISIBLE);
                mRequiredSignRecyclerView.setVisibility(View.VISIBLE);
                ConditionPersonAdapter requiredSignAdapter = new ConditionPersonAdapter(paymentCondition.getRequiredSigners());
                mRequiredSignRecyclerView.setAdapter(requiredSignAdapter);
            }
            Context context = itemView.getContext();
            // A count of 0 hides the line; a count of 2 becomes the format argument of
            // payment_condition_required_sign_number.
            if (paymentCondition.getRequiredSignCount() != 0) {
                mRequiredSignNumberTextView.setVisibility(View.VISIBLE);
                mRequiredSignNumberTextView.setText(context.getString(R.string.payment_condition_required_sign_number, paymentCondition.getRequiredSignCount()));
            } else {
                mRequiredSignNumberTextView.setVisibility(View.GONE);
            }

            // compareTo ignores scale, so a zero of any scale, such as 0.00, reads as
            // unlimited. The limit must be non-null.
            if (paymentCondition.getLimit().compareTo(BigDecimal.ZERO) != 0) {
                mLimitTextView.setText(context.getString(R.string.payment_condition_limit, MoneyFormatter.formatAmount(paymentCondition.getLimit())));
            } else {
                mLimitTextView.setText(mLimitTextView.getContext().getString(R.string.payment_condition_unlimited));
            }

            // The expiry date is always shown, because nothing here hides its view.
            mExpireDateTextView.setText(MoneyFormatter.formatDate(paymentCondition.getExpireDate()));

            // Required is checked before excluded, so a stamp flagged both ways shows the required
            // text. Both cases insert the same formatted type and value into different strings.
            if (paymentCondition.getStamp() != null && paymentCondition.getStamp().isStampRequired()) {
                mStampHolder.setVisibility(View.VISIBLE);
                // MoneyFormatter.formatStamp turns the stamp type and value into one label, which
                // fills the required-stamp string.
                mStampTextView.setText(context.getString(R.string.payment_condition_stamp, MoneyFormatter.formatStamp(paymentCondition.getStamp().getType(), paymentCondition.getStamp().getValue())));
            } else if (paymentCondition.getStamp() != null && paymentCondition.getStamp().isStampExcluded()) {
                mStampHolder.setVisibility(View.VISIBLE);
                mStampTextView.setText(context.getString(R.string.payment_condition_except_this_stamp, MoneyFormatter.formatStamp(paymentCondition.getStamp().getType(), paymentCondition.getStamp().getValue())));
            } else {
                // No stamp, or a stamp that is neither required nor excluded, hides the section.
                mStampHolder.setVisibility(View.GONE);
            }

            // A description of zero or one character hides the section, so null, "" and a single
            // letter all count as absent; two or more characters are shown.
            if (TextUtils.isEmpty(paymentCondition.getDescription()) || paymentCondition.getDescription().length() == 1) {
                mDescriptionHolder.setVisibility(View.GONE);
            } else {
                mDescriptionHolder.setVisibility(View.VISIBLE);
                mDescriptionTextView.setText(paymentCondition.getDescription());
            }
        }
    }
}
