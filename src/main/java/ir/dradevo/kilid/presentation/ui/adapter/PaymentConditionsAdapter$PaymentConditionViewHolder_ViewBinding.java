/*
 * Connects a payment-condition card holder to its layout. The constructor looks up the two signer
 * lists and the title, count, expiry, description, limit and stamp text views. It also finds three
 * container views for the description, limit and stamp sections, and assigns each view to the
 * matching holder field. unbind reverses this by nulling the same fields.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public class PaymentConditionsAdapter$PaymentConditionViewHolder_ViewBinding implements Unbinder {
  private PaymentConditionsAdapter.PaymentConditionViewHolder target;

  public PaymentConditionsAdapter$PaymentConditionViewHolder_ViewBinding(
      PaymentConditionsAdapter.PaymentConditionViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the card lacks the id or holds a different view type. A
    // layout missing any of these twelve views therefore fails when the holder is created, not
    // when it is bound.
    target.mRequiredSignRecyclerView = Utils.findRequiredViewAsType(source, R.id.view_payment_condition_rv_required_sign_recycler_view, "field 'mRequiredSignRecyclerView'", RecyclerView.class);
    target.mOptionalSignRecyclerView = Utils.findRequiredViewAsType(source, R.id.view_payment_condition_rv_optional_sign_recycler_view, "field 'mOptionalSignRecyclerView'", RecyclerView.class);
    target.mRequiredTextView = Utils.findRequiredViewAsType(source, R.id.view_payment_condition_tv_required_sign_title_text_view, "field 'mRequiredTextView'", TextView.class);
    target.mOptionalTextView = Utils.findRequiredViewAsType(source, R.id.view_payment_condition_tv_optional_sign_title_text_view, "field 'mOptionalTextView'", TextView.class);
    target.mRequiredSignNumberTextView = Utils.findRequiredViewAsType(source, R.id.view_payment_condition_tv_required_sign_count_text_view, "field 'mRequiredSignNumberTextView'", TextView.class);
    target.mExpireDateTextView = Utils.findRequiredViewAsType(source, R.id.view_payment_condition_tv_expire_date_text_view, "field 'mExpireDateTextView'", TextView.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.view_payment_condition_tv_description_text_view, "field 'mDescriptionTextView'", TextView.class);
    target.mLimitTextView = Utils.findRequiredViewAsType(source, R.id.view_payment_condition_tv_limit_text_view, "field 'mLimitTextView'", TextView.class);
    target.mStampTextView = Utils.findRequiredViewAsType(source, R.id.view_payment_condition_tv_stamp_text_view, "field 'mStampTextView'", TextView.class);
    // The three containers are fetched as plain views, since the holder only toggles their
    // visibility.
    target.mDescriptionHolder = Utils.findRequiredView(source, R.id.view_payment_condition_ll_description_holder, "field 'mDescriptionHolder'");
    target.mLimitHolder = Utils.findRequiredView(source, R.id.view_payment_condition_ll_limit_holder, "field 'mLimitHolder'");
    target.mStampHolder = Utils.findRequiredView(source, R.id.view_payment_condition_ll_stamp_holder, "field 'mStampHolder'");
  }

  @Override
  public void unbind() {
    PaymentConditionsAdapter.PaymentConditionViewHolder target = this.target;
    // The target check makes unbind one-shot: the first call clears the reference, and any later
    // call throws instead of nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the card's views be collected even while the holder object is still
    // referenced.
    target.mRequiredSignRecyclerView = null;
    target.mOptionalSignRecyclerView = null;
    target.mRequiredTextView = null;
    target.mOptionalTextView = null;
    target.mRequiredSignNumberTextView = null;
    target.mExpireDateTextView = null;
    target.mDescriptionTextView = null;
    target.mLimitTextView = null;
    target.mStampTextView = null;
    target.mDescriptionHolder = null;
    target.mLimitHolder = null;
    target.mStampHolder = null;
  }
}
