/*
 * Feeds a RecyclerView with payment requests grouped under sticky date headers, and routes taps on
 * each row's actions to a PaymentRequestActions listener. Requests arrive through addRequests,
 * which keeps them only when the account has the permissions for the adapter's mode. addRequests
 * also records each request's date key in dateKeys. A header's ID is the index of its request's
 * key in that list, so rows that share a key share a header. Every mode except 0 adds a footer row
 * that shows the summed amount, and DataHolder draws each row's buttons and status image.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.common.domain.model.PaymentRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.HolderEvent;
import unnamed.HolderEventListener;
import unnamed.MoneyFormatter;
import unnamed.RequestButton;
import unnamed.StickyHeaderAdapter;

public class PaymentRequestAdapterOld extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

    public final List<PaymentRequest> requests = new ArrayList<>();
    /**
     * Distinct date keys in the order they were first added. A key's index here is its header ID,
     * so reordering or removing keys would change the headers already shown.
     */
    public final List<String> dateKeys = new ArrayList<>();
    public final Account account;
    public final PaymentRequestActions listener;
    /**
     * Chooses the permission rule in hasPermission and the row structure. Mode 0 has no footer and
     * uses range-insert notifications; any other value adds a footer and refreshes the whole list.
     */
    public final int mode;

    public PaymentRequestAdapterOld(Account account, int mode, PaymentRequestActions listener) {
        this.account = account;
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return new HeaderHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(2131493271, viewGroup, false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        int position = pos;
        // Positions outside the request range, such as the footer row, are skipped. A request
        // whose key is missing from dateKeys gets ID -1 and is also left unbound.
        if (position < 0 || position >= requests.size()) {
            return;
        }
        if (getHeaderId(position) >= 0) {
            ((HeaderHolder) viewHolder).bind(dateKeys.get((int) getHeaderId(position)));
        }
    }

    @Override
    public long getHeaderId(int i) {
        if (i >= 0 && i < requests.size()) {
            // Example: with dateKeys [k1, k2], a request whose key is k2 gets header ID 1; indexOf
            // gives -1 for a key that was never recorded.
            return dateKeys.indexOf(MoneyFormatter.toDateKey(requests.get(i).getLastModified()));
        }
        // Out-of-range positions, including the footer, use the position itself as their ID.
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 2 is a request row and anything else is the footer. The footer is the last row, so
        // a request row's position equals its index in requests.
        if (getItemViewType(position) == 2) {
            ((DataHolder) holder).bind(getRequest(position));
        } else {
            ((FooterHolder) holder).bind();
        }
    }

    // Every mode except 0 shows an extra footer row after the requests
    @Override
    public int getItemCount() {
        // Example: 5 requests in mode 1 give 6 rows, and in mode 0 give 5. An empty list gives 0
        // rows in every mode, so the footer never appears on its own.
        return requests.size() != 0 ? requests.size() + (mode == 0 ? 0 : 1) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 6 rows in mode 1, position 5 is type 1 (the footer) and positions 0 to 4
        // are type 2.
        return mode != 0 && position == getItemCount() - 1 ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Request rows receive the adapter's listener so their tap handlers can forward to it.
        if (viewType == 2) {
            return new PaymentRequestAdapterOld.DataHolder(LayoutInflater.from(parent.getContext())
                    .inflate(2131493252, parent, false), listener);
        } else {
            return new FooterHolder(LayoutInflater.from(parent.getContext())
                    .inflate(2131493249, parent, false));
        }
    }

    public void addRequests(List<PaymentRequest> requests) {
        // The old size is the index of the first inserted row, which the range notification below
        // uses.
        final int position = this.requests.size();
        Set<String> dateStrings = new HashSet<>();
        for (PaymentRequest payment : requests) {

            // hasPermission depends only on mode and account, not on the payment, so a batch is
            // either kept whole or dropped whole.
            if (hasPermission())
                this.requests.add(payment);
        }
        // Date keys are gathered over every held request, not only the new batch. addDateKeys
        // skips keys it already has, so earlier header IDs stay the same. New keys are appended in
        // HashSet iteration order, which need not follow request order.
        for (int i = 0; i < this.requests.size(); i++) {
            dateStrings.add(MoneyFormatter.toDateKey(this.requests.get(i).getLastModified()));
        }

        addDateKeys(dateStrings);

        // In mode 0 the new rows are exactly the range starting at the old size: for example, 3
        // held requests plus 4 kept ones insert 4 rows at position 3. Other modes refresh
        // everything, which also rebinds the footer whose total covers every request.
        if (mode == 0) {
            notifyItemRangeInserted(position, this.requests.size() - position);
        } else {
            notifyDataSetChanged();
        }
    }

    public void clearRequests() {
        // Only the requests are cleared. dateKeys keeps its entries, so dates seen before keep
        // their header IDs if they return.
        requests.clear();
        notifyDataSetChanged();
    }

    // Whether the account may see requests in the current mode
    public final boolean hasPermission() {
        // A mode other than 0, 1 or 2 matches no branch and yields false, so addRequests keeps
        // nothing in that mode. Mode 1 needs two separate checks to pass.
        return (mode == 2 && (account.isAuthorizedAction(2, 3)))
                ||
                (mode == 1 && (account.isAuthorizedAction(4)) && account.isAuthorizedAction(6))
                ||
                (mode == 0 && (account.isAuthorizedAction(7, 5)));
    }

    public final void addDateKeys(Set<String> dateKeys) {
        for (String key : dateKeys) {
            // An existing key keeps its index and only a new key is appended, which keeps header
            // IDs stable across batches.
            if (!this.dateKeys.contains(key)) {
                this.dateKeys.add(key);
            }
        }
    }

    public final PaymentRequest getRequest(int position) {
        // position must be a request index; the footer position lies past the list and would throw
        // IndexOutOfBoundsException.
        return requests.get(position);
    }

    public int getRequestCount() {
        return requests.size();
    }

    /**
     * Row action callbacks. Each receives the request at the tapped row's adapter position, read
     * at the moment of the tap.
     */
    public interface PaymentRequestActions {

        void sign(PaymentRequest request);

        void retry(PaymentRequest request);

        void share(PaymentRequest request);

        void unsign(PaymentRequest request);

        void archive(PaymentRequest request);

        void cloneRequest(PaymentRequest request);

        void retryOtp(PaymentRequest request);

        void pay(PaymentRequest request);

        void payOtp(PaymentRequest request);

        void delete(PaymentRequest request);

        void openDetails(PaymentRequest request);

        void inquire(PaymentRequest request);
    }

    /**
     * An inner class, so bind can read the adapter's current requests.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mSummaryTextView)
        public TextView mSummaryTextView;

        public FooterHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind() {
            // The total is summed over every held request each time the footer binds. The footer
            // exists only when requests is non-empty, so the sum covers at least one amount. The
            // formatted total is then inserted into a string resource.
            BigDecimal sum = new BigDecimal(0);
            for (PaymentRequest request : requests) {
                sum = sum.add(request.getAmount());
            }

            mSummaryTextView.setText(itemView.getContext().getString(2131887659, MoneyFormatter.formatTotal(sum)));
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.date)
        public TextView date;
        @BindView(R.id.container)
        public View container;

        public HeaderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The container is hidden when the holder is built; bind changes only the date text,
            // not this visibility.
            container.setVisibility(View.INVISIBLE);
        }

        public void bind(String d) {
            // Only the first part that splitDate returns for the date key is displayed.
            date.setText(MoneyFormatter.splitDate(d)[0]);
        }

    }

    /**
     * An inner class: its tap handlers fetch requests through the adapter's getRequest, and bind
     * reads the adapter's account.
     */
    public class DataHolder extends RecyclerView.ViewHolder implements HolderEventListener {

        @BindView(R.id.description)
        public TextView description;
        @BindView(R.id.amount)
        public TextView amount;
        @BindView(R.id.timeTextView)
        public TextView timeTextView;
        @BindView(R.id.signAction)
        public View signAction;
        @BindView(R.id.deleteAction)
        public View deleteAction;
        @BindView(R.id.unsignAction)
        public View unsignAction;
        @BindView(R.id.payAction)
        public View payAction;
        @BindView(R.id.payOtpAction)
        public View payOtpAction;
        @BindView(R.id.cloneAction)
        public View cloneAction;
        @BindView(R.id.shareAction)
        public View shareAction;
        @BindView(R.id.retryAction)
        public View retryAction;
        @BindView(R.id.retry_otp_action)
        public View retryOtpAction;
        @BindView(R.id.archiveAction)
        public View archiveAction;
        @BindView(R.id.inquiryAction)
        public View inquiryAction;

        /**
         * The same listener the adapter was built with; every tap handler forwards to it.
         */
        public final PaymentRequestActions listener;
        @BindView(R.id.destinationDescription)
        public TextView destinationDescription;
        @BindView(R.id.mStatusImageView)
        public ImageView mStatusImageView;
        @BindView(R.id.dividerView)
        public View dividerView;
        @BindView(R.id.mColorIndicator)
        public View mColorIndicator;

        public DataHolder(View itemView, PaymentRequestActions listener) {
            super(itemView);
            this.listener = listener;
            // Fills the @BindView fields and wires the @OnClick handlers through
            // PaymentRequestAdapterOld$DataHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.itemView)
        public void onItemView() {
            // getAdapterPosition returns -1 while the row is being removed or is waiting for
            // layout. A tap at that moment does nothing instead of looking up an invalid index.
            if (getAdapterPosition() == -1) return;

            listener.openDetails(getRequest(getAdapterPosition()));
        }

        @Override
        public void onEvent(HolderEvent event) {

        }

        @Override
        public void onItemEvent(Object o, int i) {

        }

        public void bind(PaymentRequest request) {
            // Holders are recycled, so every action is hidden first. Otherwise a row reused from
            // another request could keep that request's buttons. The request's own buttons then
            // decide which actions are shown again.
            boolean hasVisibleActions = false;
            deleteAction.setVisibility(View.GONE);
            signAction.setVisibility(View.GONE);
            shareAction.setVisibility(View.GONE);
            cloneAction.setVisibility(View.GONE);
            unsignAction.setVisibility(View.GONE);
            payAction.setVisibility(View.GONE);
            payOtpAction.setVisibility(View.GONE);
            retryAction.setVisibility(View.GONE);
            retryOtpAction.setVisibility(View.GONE);
            archiveAction.setVisibility(View.GONE);
            inquiryAction.setVisibility(View.GONE);

            // A null button list leaves every action hidden and the divider gone. Null buttons, or
            // buttons without an action, are skipped, and a duplicate button just makes the same
            // view visible again.
            if (request.getButtons() != null) {
                for (RequestButton action : request.getButtons()) {

                    if (action == null || action.getAction() == null) continue;
                    // An action value not listed here shows no view and does not count toward
                    // hasVisibleActions.
                    switch (action.getAction()) {
                        case SIGN:
                            hasVisibleActions = true;
                            signAction.setVisibility(View.VISIBLE);
                            break;
                        case DELETE:
                            hasVisibleActions = true;
                            deleteAction.setVisibility(View.VISIBLE);
                            break;
                        case UNSIGN:
                            hasVisibleActions = true;
                            unsignAction.setVisibility(View.VISIBLE);
                            break;
                        case PAY:
                            hasVisibleActions = true;
                            payAction.setVisibility(View.VISIBLE);
                            break;
                        case PAY_OTP:
                            hasVisibleActions = true;
                            payOtpAction.setVisibility(View.VISIBLE);
                            break;
                        case CLONE:
                            hasVisibleActions = true;
                            cloneAction.setVisibility(View.VISIBLE);
                            break;
                        case SHARE:
                            hasVisibleActions = true;
                            shareAction.setVisibility(View.VISIBLE);
                            break;
                        case ARCHIVE:
                            hasVisibleActions = true;
                            archiveAction.setVisibility(View.VISIBLE);
                            break;
                        case RETRY:
                            hasVisibleActions = true;
                            retryAction.setVisibility(View.VISIBLE);
                            break;
                        case RETRY_OTP:
                            hasVisibleActions = true;
                            retryOtpAction.setVisibility(View.VISIBLE);
                            break;
                        case INQUIRY:
                            hasVisibleActions = true;
                            inquiryAction.setVisibility(View.VISIBLE);
                            break;
                    }

                }
            }

            // When the request covers more than one receiver, for example a count of 3, the count
            // is formatted into a string resource instead of showing the receiver data.
            destinationDescription.setText(request.getCount() > 1 ? destinationDescription.getContext().getString(2131886568, request.getCount()) :
                    request.getReceiverData());

            amount.setText(MoneyFormatter.formatAmount(request.getAmount()));
            timeTextView.setText(MoneyFormatter.formatTime(request.getDate()));

            String desc = request.getDescription();
            // An empty description, or one that is exactly "-", shows a fixed fallback string
            // instead.
            if (!TextUtils.isEmpty(desc) && !desc.equals("-")) {
                description.setText(desc);
            } else {
                description.setText(2131887810);
            }

            // The detail result takes precedence over the request status
            if (request.getDetail() != null && !TextUtils.isEmpty(request.getDetail().getResult())) {

                // A result other than these three shows no image.
                switch (request.getDetail().getResult()) {
                    // The result is matched exactly, including case, so "Success" would fall to
                    // the default branch and clear the image.
                    case "failed":
                        mStatusImageView.setImageResource(2131231275);
                        break;
                    case "partial":
                        mStatusImageView.setImageResource(2131231226);
                        break;
                    case "success":
                        mStatusImageView.setImageResource(2131231124);

                        break;
                    default:
                        mStatusImageView.setImageDrawable(null);
                        break;

                }
            } else if (request.isSignedByMyself() && request.getStatus().getCode().equals("pending")) {

                // This is reached only when there is no detail result. A pending request already
                // signed by the current user gets its own image, and this check comes before the
                // general created-or-pending case below.
                mStatusImageView.setImageResource(2131231211);
            } else if (request.getStatus().getCode().equals("created") ||
                    request.getStatus().getCode().equals("pending")) {
                mStatusImageView.setImageResource(2131231506);

            } else if (request.getStatus().getCode().equals("signed")) {
                mStatusImageView.setImageResource(2131231540);
            } else {
                // Every other status code uses this image.
                mStatusImageView.setImageResource(2131231539);
            }


            // The divider shows only when at least one action was made visible above.
            dividerView.setVisibility(hasVisibleActions ? View.VISIBLE : View.GONE);
            // A parsed color of 0 leaves the indicator's background unchanged.
            if (account.getParsedColor() != 0)
                mColorIndicator.setBackgroundColor(account.getParsedColor());
        }

        @OnClick(R.id.signAction)
        public void onSign() {
            // Each action handler follows the same pattern as onItemView. It ignores taps that
            // have no valid position, and otherwise passes the request at the current position to
            // the matching listener method.
            if (getAdapterPosition() == -1) return;

            listener.sign(getRequest(getAdapterPosition()));
        }

        @OnClick(R.id.retryAction)
        public void onRetryClick() {
            if (getAdapterPosition() == -1) return;

            listener.retry(getRequest(getAdapterPosition()));
        }

        @OnClick(R.id.shareAction)
        public void onShare() {
            if (getAdapterPosition() == -1) return;

            listener.share(getRequest(getAdapterPosition()));
        }

        @OnClick(R.id.archiveAction)
        public void onArchive() {
            if (getAdapterPosition() == -1) return;

            listener.archive(getRequest(getAdapterPosition()));
        }

        @OnClick(R.id.retry_otp_action)
        public void onRetryOtpClick() {
            // This handler is bound to the snake_case ID retry_otp_action, the same ID the view
            // binding looks up.
            if (getAdapterPosition() == -1) return;

            listener.retryOtp(getRequest(getAdapterPosition()));
        }

        @OnClick(R.id.unsignAction)
        public void onUnSign() {
            if (getAdapterPosition() == -1) return;

            listener.unsign(getRequest(getAdapterPosition()));
        }

        @OnClick(R.id.payAction)
        public void onPay() {
            if (getAdapterPosition() == -1) return;

            listener.pay(getRequest(getAdapterPosition()));
        }

        @OnClick(R.id.deleteAction)
        public void onDelete() {
            if (getAdapterPosition() == -1) return;

            listener.delete(getRequest(getAdapterPosition()));
        }

        @OnClick(R.id.cloneAction)
        public void onClone() {
            if (getAdapterPosition() == -1) return;

            listener.cloneRequest(getRequest(getAdapterPosition()));
        }

        @OnClick(R.id.payOtpAction)
        public void onPayOtp() {
            if (getAdapterPosition() == -1) return;

            listener.payOtp(getRequest(getAdapterPosition()));
        }

        @OnClick(R.id.inquiryAction)
        public void onInquiryAction() {
            // Like the other handlers, this one reads the position at tap time, so it reflects any
            // moves since the row was bound.
            if (getAdapterPosition() == -1) return;

            listener.inquire(getRequest(getAdapterPosition()));

        }


    }
}
