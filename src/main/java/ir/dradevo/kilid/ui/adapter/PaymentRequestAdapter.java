/*
 * Feeds a RecyclerView with payment requests grouped under sticky date headers, with an optional
 * total row at the end. addRequests appends requests when the account's permissions allow the
 * current mode, collects each request's date key into headers, and notifies the view. getHeaderId
 * maps a row to the index of its date key, which the sticky header calls use to pick and bind
 * header text. DataHolder shows only the actions a request carries and forwards clicks with the
 * row's request to RequestActionListener. Outside MODE_REQUEST, a FooterHolder row after the data
 * shows the sum of all amounts.
 */
package ir.dradevo.kilid.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.common.domain.model.Account;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AmountFormatter;
import unnamed.HolderCallback;
import unnamed.HolderEvent;
import unnamed.StickyHeaderAdapter;
import ir.dradevo.kilid.common.domain.model.PaymentRequest;
import ir.dradevo.kilid.common.domain.model.PaymentRequestAction;

/**
 * Row positions 0 to requests.size()-1 are data rows and equal requests indices directly; the
 * optional footer sits one past the end, so no offset arithmetic is needed.
 */
public class PaymentRequestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderAdapter<RecyclerView.ViewHolder> {
    /**
     * The mode is fixed at construction and decides both the permission check in canShowRequest
     * and whether a footer row exists.
     */
    public static final int MODE_REQUEST = 0;
    public static final int MODE_RECEIVED_REQUEST = 1;
    public static final int MODE_SENT_REQUEST = 2;

    private static final int ITEM_TYPE_DATA = 2;
    private static final int ITEM_TYPE_FOOTER = 1;

    public final List<PaymentRequest> requests = new ArrayList<>();
    /**
     * Distinct date keys; a key's index here is the header id of every row with that date, and
     * since entries are only appended, never removed, an id stays stable.
     */
    public final List<String> headers = new ArrayList<>();
    public final Account account;
    public final RequestActionListener listener;

    public final int mode;

    public PaymentRequestAdapter(Account account, int mode, RequestActionListener listener) {
        this.account = account;
        this.mode = mode;
        this.listener = listener;
    }

    public static List<PaymentRequest> getRequests(PaymentRequestAdapter adapter) {
        return adapter.requests;
    }

    public static Account getAccount(PaymentRequestAdapter adapter) {
        return adapter.account;
    }

    public static PaymentRequest getRequestAt(PaymentRequestAdapter adapter, int position) {
        return adapter.getRequest(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // attachToRoot is false, so parent supplies layout params but the view is not added to it
        // here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_request_header, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binds only data positions whose date key was found; a -1 id from indexOf, or the footer
        // position, leaves the holder's earlier text in place.
        if (position >= 0 && position < requests.size() && getHeaderId(position) >= 0) {
            ((HeaderHolder) holder).bind(headers.get((int) getHeaderId(position)));
        }
    }

    @Override
    public long getHeaderId(int position) {
        // For a data row the id is the index of its date key in headers: with headers [k1, k2], a
        // request dated k2 gets id 1, and a missing key gives -1. Any other position, such as the
        // footer, returns the position itself.
        if (position >= 0 && position < requests.size()) {
            return headers.indexOf(AmountFormatter.toDateKey(requests.get(position).getDate()));
        } else {
            return position;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 requests give 3 rows in MODE_REQUEST and 4 in the other modes, the 4th being
        // the footer; an empty list shows no footer either.
        return (requests.size() == 0) ? 0 : (requests.size() + (mode == MODE_REQUEST ? 0 : 1));
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last row outside MODE_REQUEST is the footer: with 3 requests in
        // MODE_SENT_REQUEST, position 3 is ITEM_TYPE_FOOTER and positions 0 to 2 are data.
        return (mode == MODE_REQUEST || position != getItemCount() - 1) ? ITEM_TYPE_DATA : ITEM_TYPE_FOOTER;
    }

    public void addRequests(List<PaymentRequest> requestList) {
        int oldSize = requests.size();
        Set<String> newHeaders = new HashSet<>();
        // canShowRequest depends only on mode and account, not on the request, so either the whole
        // list is appended or none of it.
        for (PaymentRequest request : requestList) {
            if (canShowRequest()) {
                requests.add(request);
            }
        }

        // Keys are recomputed from every stored request, not just the new ones; addHeaders skips
        // keys already present, so repeats add nothing.
        for (int i = 0; i < requests.size(); i++) {
            newHeaders.add(AmountFormatter.toDateKey(requests.get(i).getDate()));
        }

        addHeaders(newHeaders);

        // With no footer, the new rows are a plain insertion at the old end: 5 rows plus 3 new is
        // an insert of 3 at position 5. Other modes also move the footer and change its total, so
        // the whole set is refreshed.
        if (mode == MODE_REQUEST) {
            notifyItemRangeInserted(oldSize, requests.size() - oldSize);
        } else {
            notifyDataSetChanged();
        }
    }

    public void clearRequests() {
        // headers is not cleared, so keys and their ids from earlier requests persist into the
        // next addRequests.
        requests.clear();
        notifyDataSetChanged();
    }

    public final PaymentRequest getRequest(int position) {
        return requests.get(position);
    }

    public int getRequestCount() {
        return requests.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast matches onCreateViewHolder, which creates a DataHolder only for ITEM_TYPE_DATA
        // and a footer for any other type.
        if (getItemViewType(position) == ITEM_TYPE_DATA) {
            ((DataHolder) holder).bind(requests.get(position));
        } else {
            ((FooterHolder) holder).bind();
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_DATA)
            return new DataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_request, parent, false), listener);
        else {
            return new FooterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_request_footer, parent, false));
        }
    }

    public final boolean canShowRequest() {
        // && binds tighter than ||, so this is one alternative per mode. Sent mode needs
        // hasAnyPermission(2, 3); received mode needs both hasAnyPermission(4) and
        // hasAnyPermission(6); request mode needs hasAnyPermission(7, 5). Any other mode value
        // yields false.
        return mode == MODE_SENT_REQUEST && account.hasAnyPermission(2, 3) ||
                mode == MODE_RECEIVED_REQUEST && account.hasAnyPermission(4) && account.hasAnyPermission(6) ||
                mode == MODE_REQUEST && account.hasAnyPermission(7, 5);
    }

    public final void addHeaders(Set<String> set) {
        // Appends each key not already present, in the set's iteration order, which HashSet does
        // not define; the contains check keeps headers free of duplicates.
        for (String s : set) {
            if (!headers.contains(s)) {
                headers.add(s);
            }
        }
    }

    /**
     * Static because it uses only its own views; the data and footer holders are inner classes so
     * they can read the adapter's requests and account.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.payment_request_header_text)
        public TextView date;
        @BindView(R.id.payment_request_header_container)
        public View container;

        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The container starts invisible and nothing in this class makes it visible again;
            // only the date text changes per header.
            container.setVisibility(View.INVISIBLE);
        }

        public void bind(String header) {
            // Shows the first element of the array splitDateKey returns for the key.
            date.setText(AmountFormatter.splitDateKey(header)[0]);
        }
    }

    /**
     * Reads the account through the adapter for the colour indicator and resolves clicks to
     * requests by adapter position.
     */
    public class DataHolder extends RecyclerView.ViewHolder implements HolderCallback {

        public final RequestActionListener listener;

        @BindView(R.id.payment_request_description)
        public TextView description;

        @BindView(R.id.payment_request_amount)
        public TextView amount;

        @BindView(R.id.payment_request_time)
        public TextView timeTextView;

        @BindView(R.id.payment_request_sign)
        public View signAction;

        @BindView(R.id.payment_request_delete)
        public View deleteAction;

        @BindView(R.id.payment_request_unsign)
        public View unsignAction;

        @BindView(R.id.payment_request_pay)
        public View payAction;

        @BindView(R.id.payment_request_clone)
        public View cloneAction;

        @BindView(R.id.payment_request_share)
        public View shareAction;

        @BindView(R.id.payment_request_retry)
        public View retryAction;

        @BindView(R.id.payment_request_archive)
        public View archiveAction;

        @BindView(R.id.payment_request_inquiry)
        public View inquiryAction;

        @BindView(R.id.payment_request_destination_description)
        public TextView destinationDescription;

        @BindView(R.id.payment_request_status)
        public ImageView mStatusImageView;

        @BindView(R.id.bottom_actions_divider)
        public View dividerView;

        @BindView(R.id.payment_request_color_indicator)
        public View mColorIndicator;

        public DataHolder(View itemView, RequestActionListener listener) {
            super(itemView);
            this.listener = listener;
            ButterKnife.bind(this, itemView);
        }

        public void bind(PaymentRequest request) {
            // Holders are recycled, so every action is hidden first; otherwise a button shown for
            // an earlier request would stay visible for this one.
            deleteAction.setVisibility(View.GONE);
            signAction.setVisibility(View.GONE);
            shareAction.setVisibility(View.GONE);
            cloneAction.setVisibility(View.GONE);
            unsignAction.setVisibility(View.GONE);
            payAction.setVisibility(View.GONE);
            retryAction.setVisibility(View.GONE);
            archiveAction.setVisibility(View.GONE);
            inquiryAction.setVisibility(View.GONE);

            List<PaymentRequestAction> actions = request.getActions();
            boolean showActions = false;
            // A null action list or null entries show no actions; an action type not listed leaves
            // every button hidden and showActions unchanged.
            if (actions != null) {
                for (PaymentRequestAction action : actions) {
                    if (action != null) {
                        switch (action.getType()) {
                            case SIGN:
                                signAction.setVisibility(View.VISIBLE);
                                showActions = true;
                                break;
                            case DELETE:
                                deleteAction.setVisibility(View.VISIBLE);
                                showActions = true;
                                break;
                            case UNSIGN:
                                unsignAction.setVisibility(View.VISIBLE);
                                showActions = true;
                                break;
                            case PAY:
                                payAction.setVisibility(View.VISIBLE);
                                showActions = true;
                                break;
                            case CLONE:
                                cloneAction.setVisibility(View.VISIBLE);
                                showActions = true;
                                break;
                            case SHARE:
                                shareAction.setVisibility(View.VISIBLE);
                                showActions = true;
                                break;
                            case ARCHIVE:
                                archiveAction.setVisibility(View.VISIBLE);
                                showActions = true;
                                break;
                            case RETRY:
                                retryAction.setVisibility(View.VISIBLE);
                                showActions = true;
                                break;
                            case INQUIRY:
                                inquiryAction.setVisibility(View.VISIBLE);
                                showActions = true;
                                break;
                        }

                    }
                }
            }

            // Example: 3 recipients show the sent_request_recipients text formatted with 3; 1 or 0
            // recipients show the request's own destination description.
            destinationDescription.setText((request.getRecipientCount() > 1) ? destinationDescription.getContext().getString(R.string.sent_request_recipients, request.getRecipientCount()) : request.getDestinationDescription());
            amount.setText(AmountFormatter.formatAmount(request.getAmount()));
            timeTextView.setText(AmountFormatter.formatTime(request.getTime()));
            String desc = request.getDescription();
            // A null, empty or "-" description falls back to the default text.
            if (!TextUtils.isEmpty(desc) && !desc.equals("-")) {
                description.setText(desc);
            } else description.setText(R.string.item_ome_payment_request_default_desc);
            // bind status
            if (request.getTransaction() != null && !TextUtils.isEmpty(request.getTransaction().getStatus())) {
                // A transaction with a non-empty status decides the icon alone; an unrecognised
                // status clears the image so a recycled icon does not linger.
                switch (request.getTransaction().getStatus()) {
                    case "failed":
                        mStatusImageView.setImageResource(R.drawable.status_error_icon);
                        break;
                    case "success":
                        mStatusImageView.setImageResource(R.drawable.status_success_icon);
                        break;
                    case "partial":
                        mStatusImageView.setImageResource(R.drawable.status_partial_icon);
                        break;
                    default:
                        mStatusImageView.setImageDrawable(null);
                        break;
                }
            } else if (request.isProcessing() && request.getState().getCode().equals("pending")) {
                // Without a transaction status, the state code decides: a pending request still
                // processing gets the pending icon, a pending one not processing gets the created
                // icon, signed gets the wait icon, and any other code the draft icon.
                mStatusImageView.setImageResource(R.drawable.status_pending_icon);
            } else if (request.getState().getCode().equals("created") || request.getState().getCode().equals("pending")) {
                mStatusImageView.setImageResource(R.drawable.status_created_icon);
            } else if (request.getState().getCode().equals("signed")) {
                mStatusImageView.setImageResource(R.drawable.status_wait_icon);
            } else {
                mStatusImageView.setImageResource(R.drawable.status_draft);
            }

            // The divider shows only when at least one action button became visible.
            dividerView.setVisibility(showActions ? View.VISIBLE : View.GONE);
            // A colour of 0 leaves the indicator background untouched; the account is the same for
            // every row, so a recycled holder keeps the same colour anyway.
            if (getAccount(PaymentRequestAdapter.this).getColor() != 0) {
                mColorIndicator.setBackgroundColor(getAccount(PaymentRequestAdapter.this).getColor());
            }
        }

        @OnClick(R.id.payment_request_sign)
        public void onSign() {
            // -1 is RecyclerView.NO_POSITION, returned while the holder is removed or its position
            // is pending, so the click is ignored instead of reading the wrong request.
            if (getAdapterPosition() != -1)
                listener.onSign(getRequestAt(PaymentRequestAdapter.this, getAdapterPosition()));
        }

        @OnClick(R.id.payment_request_delete)
        public void onDelete() {
            if (getAdapterPosition() != -1)
                listener.onDelete(getRequestAt(PaymentRequestAdapter.this, getAdapterPosition()));
        }

        @OnClick(R.id.payment_request_unsign)
        public void onUnSign() {
            if (getAdapterPosition() != -1)
                listener.onUnsign(getRequestAt(PaymentRequestAdapter.this, getAdapterPosition()));
        }

        @OnClick(R.id.payment_request_pay)
        public void onPay() {
            if (getAdapterPosition() != -1)
                listener.onPay(getRequestAt(PaymentRequestAdapter.this, getAdapterPosition()));
        }

        @OnClick(R.id.payment_request_clone)
        public void onClone() {
            if (getAdapterPosition() != -1)
                listener.onClone(getRequestAt(PaymentRequestAdapter.this, getAdapterPosition()));
        }


        @OnClick(R.id.payment_request_share)
        public void onShare() {
            if (getAdapterPosition() != -1)
                listener.onShare(getRequestAt(PaymentRequestAdapter.this, getAdapterPosition()));
        }

        @OnClick(R.id.payment_request_retry)
        public void onRetryClick() {
            if (getAdapterPosition() != -1)
                listener.onRetry(getRequestAt(PaymentRequestAdapter.this, getAdapterPosition()));
        }

        @OnClick(R.id.payment_request_archive)
        public void onArchive() {
            if (getAdapterPosition() != -1)
                listener.onArchive(getRequestAt(PaymentRequestAdapter.this, getAdapterPosition()));
        }

        @OnClick(R.id.payment_request_inquiry)
        public void onInquiryAction() {
            if (getAdapterPosition() != -1)
                listener.onInquiry(getRequestAt(PaymentRequestAdapter.this, getAdapterPosition()));
        }

        @OnClick(R.id.item_layout)
        public void onItemView() {
            if (getAdapterPosition() != -1) {
                listener.onItemView(getRequestAt(PaymentRequestAdapter.this, getAdapterPosition()));
            }
        }

        @Override
        public void onItem(Object item, int position) {

        }

        @Override
        public void onEvent(HolderEvent event) {

        }
    }

    /**
     * Inner class so bind can sum the adapter's current requests each time the footer is bound.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.payment_request_footer)
        public TextView mSummaryTextView;

        public FooterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind() {
            // Starts at zero and adds each request's amount: 1500 and 2500 give 4000, which is
            // then formatted into the footer title.
            BigDecimal amount = new BigDecimal(0);
            for (PaymentRequest request : getRequests(PaymentRequestAdapter.this)) {
                amount = amount.add(request.getAmount());
            }

            mSummaryTextView.setText(itemView.getContext().getString(R.string.payment_request_dividerview_title, AmountFormatter.formatTotal(amount)));
        }
    }

    /**
     * Receives each row action together with the request at the tapped row's position.
     */
    public interface RequestActionListener {
        void onSign(PaymentRequest request);

        void onDelete(PaymentRequest request);

        void onUnsign(PaymentRequest request);

        void onPay(PaymentRequest request);

        void onClone(PaymentRequest request);

        void onShare(PaymentRequest request);

        void onRetry(PaymentRequest request);

        void onArchive(PaymentRequest request);

        void onInquiry(PaymentRequest request);

        void onItemView(PaymentRequest request);
    }

}
