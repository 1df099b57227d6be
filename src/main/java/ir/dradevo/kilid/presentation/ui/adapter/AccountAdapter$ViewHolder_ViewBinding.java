/*
 * Fills the twelve view fields of one AccountAdapter.ViewHolder from its row view and clears them
 * again on unbind, under ButterKnife's Unbinder contract. The constructor runs when
 * ButterKnife.bind is called in the holder's own constructor, so the fields are set before any
 * bind code reads them.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class AccountAdapter$ViewHolder_ViewBinding implements Unbinder {
  public AccountAdapter.ViewHolder target;

  public AccountAdapter$ViewHolder_ViewBinding(AccountAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing from the row or the view has a different
    // type. A layout change that drops or retypes one of these views therefore fails when the
    // holder is created, not when the field is first used.
    target.star_for_default_account = Utils.findRequiredViewAsType(source, 2131298048, "field 'star_for_default_account'", ImageView.class);
    target.number = Utils.findRequiredViewAsType(source, 2131296342, "field 'number'", TextView.class);
    target.alias = Utils.findRequiredViewAsType(source, 2131296341, "field 'alias'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, 2131296343, "field 'balance'", TextView.class);
    target.account_customized_color = Utils.findRequiredViewAsType(source, 2131296335, "field 'account_customized_color'", ImageView.class);
    target.newPaymentStatementNumber = Utils.findRequiredViewAsType(source, 2131296344, "field 'newPaymentStatementNumber'", TextView.class);
    target.badgeContainer = Utils.findRequiredViewAsType(source, 2131296637, "field 'badgeContainer'", FrameLayout.class);
    target.accountIcon = Utils.findRequiredViewAsType(source, 2131296334, "field 'accountIcon'", ImageView.class);
    // actionHolder is kept as a plain View, so only its presence is checked, not its type.
    target.actionHolder = Utils.findRequiredView(source, 2131296447, "field 'actionHolder'");
    target.mCardView = Utils.findRequiredViewAsType(source, 2131296939, "field 'mCardView'", CardView.class);
    target.top_section = Utils.findRequiredViewAsType(source, 2131298173, "field 'top_section'", ConstraintLayout.class);
    target.account_menu_area = Utils.findRequiredViewAsType(source, 2131296346, "field 'account_menu_area'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AccountAdapter.ViewHolder target = this.target;
    // A second unbind on the same binding throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.star_for_default_account = null;
    target.number = null;
    target.alias = null;
    target.balance = null;
    target.account_customized_color = null;
    target.newPaymentStatementNumber = null;
    target.badgeContainer = null;
    target.accountIcon = null;
    target.actionHolder = null;
    target.mCardView = null;
    target.top_section = null;
    target.account_menu_area = null;
  }
}
