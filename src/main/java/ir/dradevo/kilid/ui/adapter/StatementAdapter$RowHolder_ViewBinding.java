/*
 * Binds the four TextViews of a statement row holder to the views with matching ids under the
 * row's root view, and nulls them again on unbind. Each lookup throws, with a message naming the
 * field, if its id is missing or is not a TextView.
 */
package ir.dradevo.kilid.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public class StatementAdapter$RowHolder_ViewBinding implements Unbinder {
  private StatementAdapter.RowHolder target;

  public StatementAdapter$RowHolder_ViewBinding(StatementAdapter.RowHolder target, View source) {
    this.target = target;

    target.amountText = Utils.findRequiredViewAsType(source, R.id.transactionTypeText, "field 'amountText'", TextView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.transactionDescriptionText, "field 'descriptionText'", TextView.class);
    target.transactionTime = Utils.findRequiredViewAsType(source, R.id.transaction_time, "field 'transactionTime'", TextView.class);
    target.transactionBalance = Utils.findRequiredViewAsType(source, R.id.transaction_balance, "field 'transactionBalance'", TextView.class);
  }

  @Override
  public void unbind() {
    StatementAdapter.RowHolder target = this.target;
    // unbind may run only once per binding, because target is cleared first and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amountText = null;
    target.descriptionText = null;
    target.transactionTime = null;
    target.transactionBalance = null;
  }
}
