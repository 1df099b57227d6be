/*
 * Feeds a RecyclerView with payment requests grouped under day headers, followed by one total row
 * whenever mode is not 0. addItems admits a batch only when isActionAllowed passes for the account
 * and mode, then records each request's last-modified day in dates. getHeaderId maps a row to that
 * day's index, and onBindHeaderViewHolder uses the index to fetch the header title.
 * PaymentRequestHolder shows just the action buttons a request lists and picks a status icon; on a
 * click it looks up the request at its current adapter position and hands it to the
 * PaymentActionListener, while SummaryHolder totals every amount.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.common.domain.model.PaymentRequest;
import ir.dradevo.kilid.common.domain.model.PaymentRequestAction;
import ir.dradevo.kilid.common.domain.model.PaymentRequestButtonModel;
import ir.dradevo.kilid.common.domain.model.PaymentRequestDetails;
import ir.dradevo.kilid.common.domain.model.ResponseError;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class PaymentRequestAdapter extends RecyclerView.Adapter implements AdapterMarker {
    public static final Companion Companion = new Companion();
    /**
     * Supplies both the permission checks in isActionAllowed and the stripe colour painted on
     * every request row.
     */
    public final Account account;
    /**
     * Distinct day keys in the order they were first added, not in date order; a day's index here
     * is its header id, and clearRequests leaves this list intact.
     */
    public final List<String> dates;
    public final PaymentActionListener formAction;
    /**
     * Decides which permission check isActionAllowed applies and, when non-zero, adds the trailing
     * summary row.
     */
    public final int mode;
    /**
     * Backing list for the request rows; row positions below requests.size() index it directly,
     * and the summary row sits just past its end.
     */
    public final List<PaymentRequest> requests;

    public static final class Companion {
        public Companion() {
        }
    }

    /**
     * Holds one day header row; it is built by createViewHolder(ViewGroup) and filled by
     * onBindHeaderViewHolder.
     */
    public static final class DateHeaderHolder extends RecyclerView.ViewHolder {
        public final DateHeaderBinding binding;

        public DateHeaderHolder(DateHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Visibility 4 is View.INVISIBLE, so the divider still takes up its space in the
            // layout while being hidden.
            binding.divider.setVisibility(4);
        }

        public final void bindTitle(String date) {
            // Only the first piece returned by splitTitle is shown as the header title.
            this.binding.titleView.setText(BankNumberUtils.splitTitle(date)[0]);
        }
    }

    public interface PaymentActionListener {
        void onArchive(PaymentRequest paymentRequest);

        void onClone(PaymentRequest paymentRequest);

        void onDelete(PaymentRequest paymentRequest);

        void onEdit(PaymentRequest paymentRequest);

        void onInquiry(PaymentRequest paymentRequest);

        void onPay(PaymentRequest paymentRequest);

        void onPayOtp(PaymentRequest paymentRequest);

        void onRetry(PaymentRequest paymentRequest);

        void onRetryOtp(PaymentRequest paymentRequest);

        void onShare(PaymentRequest paymentRequest);

        void onSign(PaymentRequest paymentRequest);

        void onUnsign(PaymentRequest paymentRequest);
    }

    /**
     * Binds one request row and turns button clicks into listener calls; being an inner class, it
     * reads the request list of its enclosing adapter.
     */
    public final class PaymentRequestHolder extends RecyclerView.ViewHolder implements RequestCallback {
        public final PaymentRequestItemBinding binding;
        public final PaymentActionListener formAction;

        public PaymentRequestHolder(PaymentRequestItemBinding binding, PaymentActionListener formAction) {
            super(binding.getRoot());
            this.binding = binding;
            this.formAction = formAction;
            // Listeners are attached once per holder rather than per bind, so each handler looks
            // up its request at click time instead of capturing one.
            binding.deleteButton.setOnClickListener(view -> deleteRequest());
            binding.shareButton.setOnClickListener(view -> shareRequest());
            binding.signButton.setOnClickListener(view -> signRequest());
            binding.unsignButton.setOnClickListener(view -> unsignRequest());
            binding.cloneButton.setOnClickListener(view -> cloneRequest());
            binding.payButton.setOnClickListener(view -> payRequest());
            binding.payOtpButton.setOnClickListener(view -> payOtpRequest());
            binding.archiveButton.setOnClickListener(view -> archiveRequest());
            binding.editButton.setOnClickListener(view -> editRequest());
            binding.retryButton.setOnClickListener(view -> retryRequest());
            binding.retryOtpButton.setOnClickListener(view -> retryOtpRequest());
            binding.inquiryButton.setOnClickListener(view -> inquireRequest());
        }

        @Override
        public void onItemAction(Object request, int action) {
        }

        public final void shareRequest() {
            // -1 is RecyclerView.NO_POSITION, returned while the holder has no valid position, for
            // example during a removal that is still pending layout; the click is then dropped
            // rather than indexing requests with -1.
            if (getAdapterPosition() != -1) {
                this.formAction.onShare(PaymentRequestAdapter.this.getRequest(getAdapterPosition()));
            }
        }

        public final void editRequest() {
            if (getAdapterPosition() != -1) {
                this.formAction.onEdit(PaymentRequestAdapter.this.getRequest(getAdapterPosition()));
            }
        }

        public final void payOtpRequest() {
            if (getAdapterPosition() != -1) {
                this.formAction.onPayOtp(PaymentRequestAdapter.this.getRequest(getAdapterPosition()));
            }
        }

        public final void deleteRequest() {
            if (getAdapterPosition() != -1) {
                this.formAction.onDelete(PaymentRequestAdapter.this.getRequest(getAdapterPosition()));
            }
        }

        public final void retryOtpRequest() {
            if (getAdapterPosition() != -1) {
                this.formAction.onRetryOtp(PaymentRequestAdapter.this.getRequest(getAdapterPosition()));
            }
        }

        public final void inquireRequest() {
            if (getAdapterPosition() != -1) {
                this.formAction.onInquiry(PaymentRequestAdapter.this.getRequest(getAdapterPosition()));
            }
        }

        public final void retryRequest() {
            if (getAdapterPosition() != -1) {
                this.formAction.onRetry(PaymentRequestAdapter.this.getRequest(getAdapterPosition()));
            }
        }

        public final void cloneRequest() {
            if (getAdapterPosition() != -1) {
                this.formAction.onClone(PaymentRequestAdapter.this.getRequest(getAdapterPosition()));
            }
        }

        public final void unsignRequest() {
            if (getAdapterPosition() != -1) {
                this.formAction.onUnsign(PaymentRequestAdapter.this.getRequest(getAdapterPosition()));
            }
        }

        public final void signRequest() {
            if (getAdapterPosition() != -1) {
                this.formAction.onSign(PaymentRequestAdapter.this.getRequest(getAdapterPosition()));
            }
        }

        public final void payRequest() {
            if (getAdapterPosition() != -1) {
                this.formAction.onPay(PaymentRequestAdapter.this.getRequest(getAdapterPosition()));
            }
        }

        public final void archiveRequest() {
            if (getAdapterPosition() != -1) {
                this.formAction.onArchive(PaymentRequestAdapter.this.getRequest(getAdapterPosition()));
            }
        }

        /**
         * Fills a possibly recycled row from paymentRequest: buttons, receiver, amount, date,
         * description, status icon, actions bar and colour stripe.
         */
        public final void onBind(PaymentRequest paymentRequest) {
            // Visibility 8 is View.GONE; every button is hidden first so that none left over from
            // the previously bound request stays visible.
            this.binding.deleteButton.setVisibility(8);
            this.binding.signButton.setVisibility(8);
            this.binding.shareButton.setVisibility(8);
            this.binding.cloneButton.setVisibility(8);
            this.binding.unsignButton.setVisibility(8);
            this.binding.payButton.setVisibility(8);
            this.binding.payOtpButton.setVisibility(8);
            this.binding.retryButton.setVisibility(8);
            this.binding.retryOtpButton.setVisibility(8);
            this.binding.archiveButton.setVisibility(8);
            this.binding.inquiryButton.setVisibility(8);
            List<PaymentRequestButtonModel> buttons = paymentRequest.getButtons();
            // Set when at least one action button is shown
            boolean hasActions = false;
            if (buttons != null) {
                // Null entries and entries with a null action are skipped; a duplicated action
                // just shows the same button again.
                for (PaymentRequestButtonModel paymentRequestButtonModel : buttons) {
                    if (paymentRequestButtonModel != null && paymentRequestButtonModel.getAction() != null) {
                        PaymentRequestAction action = paymentRequestButtonModel.getAction();
                        switch (action) {
                            case SIGN:
                                this.binding.signButton.setVisibility(0);
                                hasActions = true;
                                break;
                            case DELETE:
                                this.binding.deleteButton.setVisibility(0);
                                hasActions = true;
                                break;
                            case UNSIGN:
                                this.binding.unsignButton.setVisibility(0);
                                hasActions = true;
                                break;
                            case PAY:
                                this.binding.payButton.setVisibility(0);
                                hasActions = true;
                                break;
                            case PAY_OTP:
                                this.binding.payOtpButton.setVisibility(0);
                                hasActions = true;
                                break;
                            case CLONE:
                                this.binding.cloneButton.setVisibility(0);
                                hasActions = true;
                                break;
                            case SHARE:
                                this.binding.shareButton.setVisibility(0);
                                hasActions = true;
                                break;
                            case ARCHIVE:
                                this.binding.archiveButton.setVisibility(0);
                                hasActions = true;
                                break;
                            case RETRY:
                                this.binding.retryButton.setVisibility(0);
                                hasActions = true;
                                break;
                            case RETRY_OTP:
                                this.binding.retryOtpButton.setVisibility(0);
                                hasActions = true;
                                break;
                            case INQUIRY:
                                this.binding.inquiryButton.setVisibility(0);
                                hasActions = true;
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            TextView textView = this.binding.receiverText;
            String receiver;
            // When more than one destination is involved, the count goes into a template instead
            // of a single receiver; for a count of 3, destination_description_holder is formatted
            // with 3.
            if (paymentRequest.getCount() > 1) {
                receiver = this.binding.receiverText.getContext().getString(StringResources.destination_description_holder, Integer.valueOf(paymentRequest.getCount()));
            } else {
                receiver = paymentRequest.getReceiverData();
            }
            textView.setText(receiver);
            this.binding.amountText.setText(BankNumberUtils.formatAmount(paymentRequest.getAmount()));
            this.binding.dateText.setText(BankNumberUtils.formatDate(paymentRequest.getDate()));
            String description = paymentRequest.getDescription();
            // Both an empty description and a lone "-" are shown as the without_description
            // placeholder.
            if (TextUtils.isEmpty(description) || Objects.equals(description, "-")) {
                this.binding.descriptionText.setText(StringResources.without_description);
            } else {
                this.binding.descriptionText.setText(description);
            }
            // A detail status, when present, decides the icon instead of the request status
            boolean hasDetailStatus = false;
            if (paymentRequest.getDetail() != null) {
                PaymentRequestDetails detail = paymentRequest.getDetail();
                if (!TextUtils.isEmpty(detail.getStatus())) {
                    hasDetailStatus = true;
                    PaymentRequestDetails detail2 = paymentRequest.getDetail();
                    String status = detail2.getStatus();
                    // The icon is cleared first, so an unrecognised detail status leaves it empty
                    // instead of showing the icon from the previous bind.
                    this.binding.statusIcon.setImageDrawable(null);
                    if (status != null) {
                        // This is a string switch: the hash only narrows the candidate, and equals
                        // confirms it. A detail status other than these three leaves no icon and
                        // still blocks the status fallback below.
                        int hashCode = status.hashCode();
                        if (hashCode == -1867169789) {
                            if (status.equals("success")) {
                                this.binding.statusIcon.setImageResource(DrawableIds.ic_all_done_outline_green_24dp);
                            }
                        } else if (hashCode == -1281977283) {
                            if (status.equals("failed")) {
                                this.binding.statusIcon.setImageResource(DrawableIds.ic_highlight_off_red_24dp);
                            }
                        } else if (hashCode == -792934015 && status.equals("partial")) {
                            this.binding.statusIcon.setImageResource(DrawableIds.ic_error_outline_yellow_24dp);
                        }
                    }
                }
            }
            // The checks run in order and the first match wins: a pending request the user has
            // signed gets the done icon before the wider created-or-pending case can give it the
            // sign icon; any other status falls to the wait icon.
            if (!hasDetailStatus) {
                if (paymentRequest.isSignedByMyself() && Objects.equals(paymentRequest.getStatus().getValue(), "pending")) {
                    this.binding.statusIcon.setImageResource(DrawableIds.ic_done_green_24dp);
                } else if (Objects.equals(paymentRequest.getStatus().getValue(), "created") || Objects.equals(paymentRequest.getStatus().getValue(), "pending")) {
                    this.binding.statusIcon.setImageResource(DrawableIds.ic_sign_black_24dp);
                } else if (Objects.equals(paymentRequest.getStatus().getValue(), "signed")) {
                    this.binding.statusIcon.setImageResource(DrawableIds.ic_wallet_black_24dp);
                } else {
                    this.binding.statusIcon.setImageResource(DrawableIds.ic_wait_sign_green_24dp);
                }
            }
            View view = this.binding.actionsContainer;
            // The actions bar is hidden entirely when no button was made visible, so an empty
            // strip never shows.
            view.setVisibility(hasActions ? 0 : 8);
            // A parsed colour of 0 counts as no colour and leaves the stripe's existing background
            // untouched.
            if (PaymentRequestAdapter.this.account.getParsedColor() != 0) {
                this.binding.colorStripe.colorView.setBackgroundColor(PaymentRequestAdapter.this.account.getParsedColor());
            }
        }

        @Override
        public void onError(ResponseError error) {
        }
    }

    /**
     * Binds the single total row that follows the requests whenever mode is not 0.
     */
    public final class SummaryHolder extends RecyclerView.ViewHolder {
        public final SummaryBinding binding;

        public SummaryHolder(SummaryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bindSummary() {
            // The sum starts from zero and adds each amount in BigDecimal; for amounts 1000 and
            // 2500 it reaches 3500, which formatTotal formats before it goes into
            // summary_text_holder.
            BigDecimal bigDecimal = new BigDecimal(0);
            Iterator<PaymentRequest> it = PaymentRequestAdapter.this.requests.iterator();
            while (it.hasNext()) {
                bigDecimal = bigDecimal.add(it.next().getAmount());
            }
            TextView textView = this.binding.summaryText;
            Context context = this.itemView.getContext();
            int i = StringResources.summary_text_holder;
            String formatTotal = BankNumberUtils.formatTotal(bigDecimal);
            textView.setText(context.getString(i, formatTotal));
        }
    }

    /**
     * Both lists start empty and stay the same objects for the adapter's lifetime; only their
     * contents change.
     */
    public PaymentRequestAdapter(Account account, int mode, PaymentActionListener formAction) {
        this.account = account;
        this.mode = mode;
        this.formAction = formAction;
        this.requests = new ArrayList<>();
        this.dates = new ArrayList<>();
    }

    public final int getRequestCount() {
        return this.requests.size();
    }

    public final void clearRequests() {
        // Only the requests are removed; dates keeps its day keys, so days seen earlier keep their
        // header ids.
        this.requests.clear();
        notifyDataSetChanged();
    }

    // A summary row follows the requests unless mode is 0
    @Override
    public int getItemCount() {
        int size = this.requests.size();
        int count = 0;
        // An empty list yields 0 rows even in summary modes, so a total row never appears alone; 3
        // requests in mode 1 give 4 rows.
        if (size != 0) {
            count = this.requests.size() + (this.mode != 0 ? 1 : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the summary row at the last position when mode is non-zero, and type 2 is
        // every request row; in mode 0 all rows are type 2.
        return this.mode != 0 && position == getItemCount() - 1 ? 1 : 2;
    }

    /**
     * Grants a fixed set of authorized actions per mode: mode 2 passes isAuthorizedAction(2, 3),
     * mode 1 must pass both 4 and 6 separately, and mode 0 passes isAuthorizedAction(7, 5); any
     * other mode returns false. The result does not depend on any request.
     */
    public final boolean isActionAllowed() {
        if ((this.mode == 2 && this.account.isAuthorizedAction(2, 3)) || (this.mode == 1 && this.account.isAuthorizedAction(4) && this.account.isAuthorizedAction(6))) {
            return true;
        }
        return this.mode == 0 && this.account.isAuthorizedAction(7, 5);
    }

    public final void addItems(List<PaymentRequest> requests) {
        // The old size marks where the new rows begin, so only the added range needs to be
        // reported in mode 0.
        int size = this.requests.size();
        Set<String> hashSet = new HashSet<>();
        for (PaymentRequest paymentRequest : requests) {
            // Since the check ignores the request, a batch is either accepted whole or not at all;
            // when nothing is added, size2 equals size and an empty range is reported.
            if (isActionAllowed()) {
                this.requests.add(paymentRequest);
            }
        }
        int size2 = this.requests.size();
        // Day keys are gathered from every request, not just the new ones; the set removes repeats
        // within the batch and addDates skips days already in the list.
        for (int i = 0; i < size2; i++) {
            String dateWithoutTime = BankNumberUtils.getDateWithoutTime(this.requests.get(i).getLastModified());
            hashSet.add(dateWithoutTime);
        }
        addDates(hashSet);
        // In mode 0 no summary row exists, so new rows line up with their request indexes; with 5
        // rows already and 3 added, notifyItemRangeInserted(5, 3) is called. In other modes the
        // summary row moves, so everything is refreshed.
        if (this.mode == 0) {
            notifyItemRangeInserted(size, size2 - size);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Appends each day not already present, keeping existing indexes stable; new days come in the
     * set's iteration order.
     */
    public final void addDates(Set<String> dates) {
        for (String str : dates) {
            if (!this.dates.contains(str)) {
                this.dates.add(str);
            }
        }
    }

    // Requests share a header id when they were last modified on the same day
    @Override
    public long getHeaderId(int position) {
        // Positions outside requests, such as the summary row, return the position itself as their
        // id; with 4 requests in mode 1, position 4 gets id 4.
        if (position < 0 || position >= this.requests.size()) {
            return position;
        }
        String dateWithoutTime = BankNumberUtils.getDateWithoutTime(this.requests.get(position).getLastModified());
        // With dates ["d1", "d2"], a request last modified on d2 gets id 1, so every request from
        // that day shares one header.
        return this.dates.indexOf(dateWithoutTime);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only request rows whose day was found in dates get a title; the id is then used as the
        // index into dates.
        if (position >= 0 && position < this.requests.size() && getHeaderId(position) >= 0) {
            // The id is a valid index here because the check above limits it to request rows whose
            // day is present in dates.
            String str = this.dates.get((int) getHeaderId(position));
            ((DateHeaderHolder) viewHolder).bindTitle(str);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // View type 2 marks a request row; anything else is the summary row, which reads the whole
        // request list instead of one position.
        if (getItemViewType(position) == 2) {
            ((PaymentRequestHolder) holder).onBind(this.requests.get(position));
        } else {
            ((SummaryHolder) holder).bindSummary();
        }
    }

    /**
     * Called by the row click handlers with the holder's current adapter position, which must fall
     * within requests.
     */
    public final PaymentRequest getRequest(int position) {
        return this.requests.get(position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Builds the day header views that onBindHeaderViewHolder later casts to DateHeaderHolder;
        // the view is inflated with the parent but not attached, as RecyclerView attaches it
        // itself.
        DateHeaderBinding dateHeaderBindingInflate = DateHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new DateHeaderHolder(dateHeaderBindingInflate);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The view type comes from getItemViewType, so type 2 gets a request row wired to this
        // adapter's listener and any other type gets the summary row.
        if (viewType == 2) {
            PaymentRequestItemBinding paymentRequestItemBindingInflate = PaymentRequestItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            holder = new PaymentRequestHolder(paymentRequestItemBindingInflate, this.formAction);
        } else {
            SummaryBinding summaryBindingInflate = SummaryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            holder = new SummaryHolder(summaryBindingInflate);
        }
        return holder;
    }
}
