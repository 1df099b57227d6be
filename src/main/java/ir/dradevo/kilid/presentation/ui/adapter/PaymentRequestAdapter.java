/*
 * Shows payment requests in a RecyclerView with sticky date headers and, in every mode but 0, a
 * footer row with the total amount. addItems appends requests only when the account holds the
 * permissions the current mode needs. It then records each new date key in dateKeys, and
 * getHeaderId maps a row to the index of its key, so rows with the same key share a header.
 * DataHolder shows only the actions a request lists and passes clicks, with the request at its
 * current position, to the ActionListener. Icons and the footer total are computed on bind from
 * items.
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

import unnamed.FormatUtils;
import unnamed.StickyHeaderAdapter;
import unnamed.ItemEvent;
import unnamed.ItemEventListener;
import unnamed.RequestAction;

public class PaymentRequestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

    /**
     * The request rows in display order; position i below items.size() is items.get(i).
     */
    public final List<PaymentRequest> items = new ArrayList<>();
    /**
     * Distinct date keys in the order they were first added; a header id is an index into this
     * list, and clear() leaves the list as it is.
     */
    public final List<String> dateKeys = new ArrayList<>();
    public final ActionListener listener;
    public final Account account;
    /**
     * Selects whether a footer row exists, how addItems notifies, and which permissions canAddItem
     * checks; a value other than 0, 1 or 2 makes canAddItem false, so nothing is ever added.
     */
    public final int mode;

    public PaymentRequestAdapter(Account account, int mode, ActionListener listener) {
        this.account = account;
        this.mode = mode;
        this.listener = listener;
    }

    // Header id is the index of the item's date key; positions outside the data (the footer) use the position itself.
    @Override
    public long getHeaderId(int position) {
        if (position < 0 || position >= items.size()) return position;
        final String date = FormatUtils.toDateKey(items.get(position).getDate());
        // indexOf returns -1 when the key is not in dateKeys. Example: with dateKeys [k1, k2] and
        // an item keyed k2, the id is 1.
        return dateKeys.indexOf(date);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date, parent, false);
        return new HeaderHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips the footer position and rows with id -1, so such a header holder keeps whatever it
        // showed before.
        if (position < 0 || position >= items.size() || getHeaderId(position) < 0) return;
        ((HeaderHolder) holder).bindDate(dateKeys.get((int) getHeaderId(position)));
    }

    /**
     * Example: 3 items in mode 1 or 2 give 4 rows, with the footer at position 3; in mode 0 they
     * give 3 rows. An empty list gives 0 in any mode, so a footer never appears alone.
     */
    @Override
    public int getItemCount() {
        int c = items.size();
        if (items.size() == 0) c = 0;
        else if (mode != 0) c = items.size() + 1;
        return c;
    }

    /**
     * Counts request rows only, leaving out the footer row.
     */
    public int getDataSize() {
        return items.size();
    }

    // 2 is a request row, 1 is the footer shown in every mode but 0
    @Override
    public int getItemViewType(int position) {
        // Example: with 3 items in mode 2, getItemCount is 4, so position 3 is type 1 and
        // positions 0 to 2 are type 2.
        if (mode == 0 || position != getItemCount() - 1)
            return 2;

        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any non-request position is bound as the footer, whose total reads all of items.
        if (getItemViewType(position) == 2)
            ((DataHolder) holder).bind(items.get(position));
        else
            ((FooterHolder) holder).bindTotal();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than 2 gets the footer layout.
        if (viewType == 2) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_request, parent, false);
            return new DataHolder(v, listener);
        } else {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer_request, parent, false);
            return new FooterHolder(v);
        }
    }

    public void addItems(List<PaymentRequest> list) {
        // The old size is where a range insert starts in mode 0.
        final int lastSize = items.size();
        final Set<String> dateSchemeList = new HashSet<>();
        for (PaymentRequest request : list) {
            // canAddItem does not look at the request, so either the whole list is appended or
            // none of it is.
            if (canAddItem()) {
                items.add(request);
            }
        }
        // Keys are gathered from every item, not just the new ones; addDateKeys skips the keys
        // already known. When one call brings several new keys, they enter dateKeys in the
        // HashSet's iteration order.
        for (int i = 0; i < items.size(); i++) {
            dateSchemeList.add(FormatUtils.toDateKey(items.get(i).getDate()));
        }
        addDateKeys(dateSchemeList);
        // Mode 0 has no footer, so a range insert covers the change; for example, 2 items plus 3
        // new ones gives notifyItemRangeInserted(2, 3). In other modes the footer moves and its
        // total changes, so the whole list is refreshed.
        if (mode == 0)
            notifyItemRangeInserted(lastSize, items.size() - lastSize);
        else
            notifyDataSetChanged();
    }

    /**
     * Only items is emptied; dateKeys keeps its keys and their indexes.
     */
    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for the footer position, since the footer has no request.
     */
    public final PaymentRequest getItem(int position) {
        return items.get(position);
    }

    /**
     * Mode 2 needs hasPermission(2, 3), mode 1 needs both permission 4 and permission 6, and mode
     * 0 needs hasPermission(7, 5).
     */
    public final boolean canAddItem() {
        return (mode == 2 && account.hasPermission(2, 3))
                ||
                (mode == 1 && account.hasPermission(4) && account.hasPermission(6))
                ||
                (mode == 0 && account.hasPermission(7, 5));
    }

    /**
     * Appends only keys that are not already present, so existing keys keep their index and
     * existing header ids stay the same; contains is a linear scan over the list.
     */
    public final void addDateKeys(Set<String> dateKeys) {
        for (String key : dateKeys) {
            if (!this.dateKeys.contains(key)) this.dateKeys.add(key);
        }
    }

    /**
     * Each callback receives the request of the row whose view was clicked.
     */
    public interface ActionListener {
        void sign(PaymentRequest request);

        void inquiry(PaymentRequest request);

        void delete(PaymentRequest request);

        void share(PaymentRequest request);

        void openDetails(PaymentRequest request);

        void clone(PaymentRequest request);

        void retry(PaymentRequest request);

        void payOtp(PaymentRequest request);

        void archive(PaymentRequest request);

        void unsign(PaymentRequest request);

        void pay(PaymentRequest request);

        void retryOtp(PaymentRequest request);
    }

    /**
     * An inner class so that bind and the click handlers can reach the adapter's account and
     * getItem.
     */
    public class DataHolder extends RecyclerView.ViewHolder implements ItemEventListener {

        @BindView(R.id.description)
        public TextView description;
        @BindView(R.id.amount)
        public TextView amount;
        @BindView(R.id.time)
        public TextView timeTextView;
        @BindView(R.id.item_request_sign_action)
        public View signAction;
        @BindView(R.id.item_request_delete_action)
        public View deleteAction;
        @BindView(R.id.item_request_unsign_action)
        public View unsignAction;
        @BindView(R.id.item_request_pay_action)
        public View payAction;
        @BindView(R.id.item_request_pay_otp_action)
        public View payOtpAction;
        @BindView(R.id.item_request_clone_action)
        public View cloneAction;
        @BindView(R.id.item_request_share_action)
        public View shareAction;
        @BindView(R.id.item_request_retry_action)
        public View retryAction;
        @BindView(R.id.item_request_otp_retry_action)
        public View retryOtpAction;
        @BindView(R.id.item_request_archive_action)
        public View archiveAction;
        @BindView(R.id.inquiryAction)
        public View inquiryAction;
        @BindView(R.id.dest_description)
        public TextView destinationDescription;
        @BindView(R.id.item_status_image_view)
        public ImageView mStatusImageView;
        @BindView(R.id.item_request_divider)
        public View dividerView;
        @BindView(R.id.item_request_color_indicator)
        public View mColorIndicator;

        public final ActionListener listener;

        public DataHolder(View itemView, ActionListener listener) {
            super(itemView);
            this.listener = listener;
            // Fills the @BindView fields and attaches the @OnClick handlers through the matching
            // ViewBinding; listener is already set by then.
            ButterKnife.bind(this, itemView);
        }

        public void bind(PaymentRequest request) {
            boolean sectionVisible = false;
            // Holders are recycled, so every action starts hidden; otherwise buttons from a
            // previously bound request would stay visible.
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
            // A null list, or null actions or types, leaves all actions hidden and, through
            // sectionVisible, the divider too. Types with no case are ignored, and a repeated type
            // only sets the same view visible again.
            List<RequestAction> actions = request.getActions();
            if (actions != null)
                for (RequestAction action : actions) {
                    if (action != null && action.getType() != null) {
                        switch (action.getType()) {
                            case SIGN:
                                signAction.setVisibility(View.VISIBLE);
                                sectionVisible = true;
                                break;
                            case DELETE:
                                deleteAction.setVisibility(View.VISIBLE);
                                sectionVisible = true;
                                break;
                            case UNSIGN:
                                unsignAction.setVisibility(View.VISIBLE);
                                sectionVisible = true;
                                break;
                            case PAY:
                                payAction.setVisibility(View.VISIBLE);
                                sectionVisible = true;
                                break;
                            case PAY_OTP:
                                payOtpAction.setVisibility(View.VISIBLE);
                                sectionVisible = true;
                                break;
                            case CLONE:
                                cloneAction.setVisibility(View.VISIBLE);
                                sectionVisible = true;
                                break;
                            case SHARE:
                                shareAction.setVisibility(View.VISIBLE);
                                sectionVisible = true;
                                break;
                            case ARCHIVE:
                                archiveAction.setVisibility(View.VISIBLE);
                                sectionVisible = true;
                                break;
                            case RETRY:
                                retryAction.setVisibility(View.VISIBLE);
                                sectionVisible = true;
                                break;
                            case RETRY_OTP:
                                retryOtpAction.setVisibility(View.VISIBLE);
                                sectionVisible = true;
                                break;
                            case INQUIRY:
                                inquiryAction.setVisibility(View.VISIBLE);
                                sectionVisible = true;
                                break;
                        }
                    }
                }
            //set destination_description
            if (request.getDestinationCount() > 1)
                destinationDescription.setText(destinationDescription.getContext().getString(R.string.request__destination_description, request.getDestinationCount()));
            else
                destinationDescription.setText(request.getDestinationDescription());
            //amount
            amount.setText(FormatUtils.formatAmount(request.getAmount()));
            //time
            timeTextView.setText(FormatUtils.formatTime(request.getTime()));
            //description
            final String des = request.getDescription();
            // A lone "-" counts as empty and shows the same placeholder text as an empty
            // description.
            if (!TextUtils.isEmpty(des) && !des.equals("-")) {
                description.setText(des);
            } else {
                description.setText(R.string.request_description_is_empty);
            }
            // A payment result status takes precedence over the request status. Any other status
            // string shows no image.
            if (request.getPaymentResult() != null && !TextUtils.isEmpty(request.getPaymentResult().getStatus())) {
                switch (request.getPaymentResult().getStatus()) {
                    case "success":
                        mStatusImageView.setImageResource(R.drawable.ic_status_success);
                        break;
                    case "failed":
                        mStatusImageView.setImageResource(R.drawable.ic_status_failed);
                        break;
                    case "partial":
                        mStatusImageView.setImageResource(R.drawable.ic_status_partial);
                        break;
                    default:
                        mStatusImageView.setImageDrawable(null);
                }
            } else {
                // getRequestStatus() and its value must not be null here. The signed-by-user check
                // must come before the plain pending check; otherwise a pending request the user
                // signed would show the ordinary waiting icon.
                if (request.isSignedByUser() && request.getRequestStatus().getValue().equals("pending"))
                    mStatusImageView.setImageResource(R.drawable.ic_status_waiting_green);
                else if (request.getRequestStatus().getValue().equals("created") || request.getRequestStatus().getValue().equals("pending"))
                    mStatusImageView.setImageResource(R.drawable.ic_status_waiting);
                else if (request.getRequestStatus().getValue().equals("signed"))
                    mStatusImageView.setImageResource(R.drawable.ic_status_pending);
                else
                    mStatusImageView.setImageResource(R.drawable.ic_status_pending_o);
            }

            // The divider is shown only when at least one action button is visible.
            if (sectionVisible)
                dividerView.setVisibility(View.VISIBLE);
            else
                dividerView.setVisibility(View.GONE);

            // A color value of 0 leaves the indicator's background as it is; the account is the
            // adapter's, so every row gets the same color.
            if (account.getColorValue() != 0) {
                mColorIndicator.setBackgroundColor(account.getColorValue());
            }
        }

        @OnClick(R.id.item_request_sign_action)
        public void onSign() {
            // -1 is RecyclerView's NO_POSITION, returned while the holder is being removed or the
            // data is changing; a click at that moment is ignored instead of reading a wrong row.
            if (getAdapterPosition() == -1) return;
            listener.sign(getItem(getAdapterPosition()));
        }

        @OnClick(R.id.item_request_delete_action)
        public void onDelete() {
            if (getAdapterPosition() == -1) return;
            listener.delete(getItem(getAdapterPosition()));
        }

        @OnClick(R.id.item_request_unsign_action)
        public void onUnSign() {
            if (getAdapterPosition() == -1) return;
            listener.unsign(getItem(getAdapterPosition()));
        }


        @OnClick(R.id.item_request_pay_action)
        public void onPay() {
            if (getAdapterPosition() == -1) return;
            listener.pay(getItem(getAdapterPosition()));
        }

        @OnClick(R.id.item_request_pay_otp_action)
        public void onPayOtp() {
            if (getAdapterPosition() == -1) return;
            listener.payOtp(getItem(getAdapterPosition()));
        }

        @OnClick(R.id.item_request_clone_action)
        public void onClone() {
            if (getAdapterPosition() == -1) return;
            listener.clone(getItem(getAdapterPosition()));
        }

        @OnClick(R.id.item_request_share_action)
        public void onShare() {
            if (getAdapterPosition() == -1) return;
            listener.share(getItem(getAdapterPosition()));
        }

        @OnClick(R.id.item_request_retry_action)
        public void onRetryClick() {
            if (getAdapterPosition() == -1) return;
            listener.retry(getItem(getAdapterPosition()));
        }

        @OnClick(R.id.item_request_otp_retry_action)
        public void onRetryOtpClick() {
            if (getAdapterPosition() == -1) return;
            listener.retryOtp(getItem(getAdapterPosition()));
        }

        @OnClick(R.id.item_request_archive_action)
        public void onArchive() {
            if (getAdapterPosition() == -1) return;
            listener.archive(getItem(getAdapterPosition()));
        }

        @OnClick(R.id.inquiryAction)
        public void onInquiryAction() {
            if (getAdapterPosition() == -1) return;
            listener.inquiry(getItem(getAdapterPosition()));
        }

        @Override
        public void onItemEvent(ItemEvent e) {

        }

        @Override
        public void onItemClick(Object object, int position) {

        }

        /**
         * A click anywhere on the row container opens the details of the request at the holder's
         * current position.
         */
        @OnClick(R.id.item_view_group)
        public void onItemView() {
            if (getAdapterPosition() == -1) return;
            listener.openDetails(getItem(getAdapterPosition()));
        }


    }

    /**
     * Static because it uses nothing from the adapter; it receives the date key to show from
     * onBindHeaderViewHolder.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.date)
        public TextView date;

        @BindView(R.id.header_container)
        public View container;

        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The container starts invisible, which hides it but still keeps its space in the
            // layout.
            container.setVisibility(View.INVISIBLE);
        }

        public void bindDate(String s) {
            // Shows element 0 of the array that FormatUtils.splitDate returns for the key.
            date.setText(FormatUtils.splitDate(s)[0]);
        }

    }

    /**
     * An inner class because the total is summed from the adapter's items.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.summary_text_view)
        public TextView mSummaryTextView;

        public FooterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindTotal() {
            // The sum is recomputed on every bind and is never cached. Example: amounts 1000 and
            // 250 give 1250, which is formatted into the m_amount string; any null amount would
            // make add throw.
            BigDecimal total = new BigDecimal(0);
            for (PaymentRequest paymentRequest : items) {
                total = total.add(paymentRequest.getAmount());
            }
            mSummaryTextView.setText(itemView.getContext().getString(R.string.m_amount, FormatUtils.formatTotalAmount(total)));
        }
    }
}
