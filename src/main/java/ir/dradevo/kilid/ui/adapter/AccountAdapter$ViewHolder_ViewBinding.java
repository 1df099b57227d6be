/*
 * Binds an account row's views to the fields of AccountAdapter.ViewHolder and wires three click
 * targets, the card, the statement button and the create button, to the holder's handlers. Each
 * clickable view is kept in its own field so that unbind can detach its listener. The statement
 * and create buttons have no holder field of their own. unbind throws if it is called twice;
 * otherwise it clears the nine holder fields and all three listeners.
 */
package ir.dradevo.kilid.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public final class AccountAdapter$ViewHolder_ViewBinding implements Unbinder {
  public AccountAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the card's click listener; the statement and create views below
   * are kept for the same reason.
   */
  public View itemClickView;

  public View statementClickView;

  public View createClickView;

  public AccountAdapter$ViewHolder_ViewBinding(final AccountAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.alias = Utils.findRequiredViewAsType(source, R.id.alias, "field 'alias'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    target.account_customized_color = Utils.findRequiredView(source, R.id.account_customized_color, "field 'account_customized_color'");
    target.newPaymentStatementNumber = Utils.findRequiredViewAsType(source, R.id.new_statement_number, "field 'newPaymentStatementNumber'", TextView.class);
    target.badgeContainer = Utils.findRequiredViewAsType(source, R.id.badge_container, "field 'badgeContainer'", FrameLayout.class);
    target.actionHolder = Utils.findRequiredView(source, R.id.action_holder, "field 'actionHolder'");
    target.actionDivider = Utils.findRequiredView(source, R.id.action_divider, "field 'actionDivider'");
    // The card is found by a numeric id, not an R constant. The same number appears in the
    // holder's @BindView and @OnClick, so the lookup and the click routing refer to one view.
    view = Utils.findRequiredView(source, 2131296594, "field 'mCardView' and method 'onItemViewClick'");
    target.mCardView = Utils.castView(view, 2131296594, "field 'mCardView'", CardView.class);
    itemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemViewClick();
      }
    });
    // The description names only the method because the holder has no field for this button; the
    // view is used just for its click.
    view = Utils.findRequiredView(source, R.id.statement_button, "method 'onStatementClick'");
    statementClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStatementClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_cheque_book, "method 'onCreateClick'");
    createClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateClick();
      }
    });
  }

  @Override
  public void unbind() {
    AccountAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.number = null;
    target.alias = null;
    target.balance = null;
    target.account_customized_color = null;
    target.newPaymentStatementNumber = null;
    target.badgeContainer = null;
    target.actionHolder = null;
    target.actionDivider = null;
    target.mCardView = null;

    // Each listener is removed before its field is nulled, because afterwards no reference remains
    // to detach it.
    itemClickView.setOnClickListener(null);
    itemClickView = null;
    statementClickView.setOnClickListener(null);
    statementClickView = null;
    createClickView.setOnClickListener(null);
    createClickView = null;
  }
}
