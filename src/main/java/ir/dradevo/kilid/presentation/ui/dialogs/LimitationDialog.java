/*
 * A dialog that shows an account's internal and external daily limits. The constructor inflates
 * the layout, binds its views and asks the LimitRepository for the account's limits. The callback
 * swaps the loading view for the data view and writes each limit as a formatted money amount into
 * its string template. The OK button only dismisses.
 */
package ir.dradevo.kilid.presentation.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.dradevo.kilid.R;

import java.math.BigDecimal;

import unnamed.LimitInfo;
import unnamed.LimitRepository;
import unnamed.ApiError;
import unnamed.MoneyFormatter;
import unnamed.ResultCallback;

public final class LimitationDialog extends AlertDialog {

  @BindView(R.id.load) public View mLoadView;
  @BindView(R.id.data) public View mDataView;
  @BindView(R.id.external_limit) public TextView mExternalLimitTextView;
  @BindView(R.id.internal_limit) public TextView mInternalLimitationTextView;

  public LimitationDialog(final Context context, LimitRepository limitRepository,
      String accountId) {
    super(context);
    View inflate = LayoutInflater.from(context)
        .inflate(R.layout.dialog_limition, null, false);
    setView(inflate);
    ButterKnife.bind(this, inflate);

    // The request is made during construction, so creating the dialog is enough to start the
    // lookup.
    limitRepository.getLimits(accountId, new ResultCallback<LimitInfo>() {
      @Override public void onSuccess(LimitInfo result) {
        mLoadView.setVisibility(View.GONE);
        mDataView.setVisibility(View.VISIBLE);

        mInternalLimitationTextView.setText(
            context.getString(R.string.internal_daily_limitation,
                MoneyFormatter.format(new BigDecimal(result.getInternalLimit().getAmount()))));
        mExternalLimitTextView.setText(
            context.getString(R.string.external_daily_limitation,
                MoneyFormatter.format(new BigDecimal(result.getExternalLimit().getAmount()))));
      }

      // On failure only the loading view is hidden. The data view keeps whatever visibility the
      // layout gives it, and no error text is set.
      @Override public void onError(ApiError error) {
        mLoadView.setVisibility(View.GONE);
      }
    });
  }

  @OnClick(R.id.ok) public void onOkClick() {
    dismiss();
  }
}
