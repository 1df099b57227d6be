/*
 * View holders for a payment cartable list: a payment request row, a summary row, an account row
 * and a date header. Each subclass keeps its view binding and fills its views in a bind method.
 * The request holder turns statuses into an icon and shows only the action buttons the request
 * lists. It sends every click to CartableAdapter.ActionListener with the matching
 * PaymentRequestAction, through one static handler per action. The summary holder either shows a
 * formatted total or hides its text.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.common.domain.model.PaymentRequest;
import ir.dradevo.kilid.common.domain.model.PaymentRequestAction;
import ir.dradevo.kilid.common.domain.model.PaymentRequestButtonModel;
import ir.dradevo.kilid.common.domain.model.PaymentRequestDetails;
import ir.dradevo.kilid.common.domain.model.Status;
import ir.dradevo.kilid.presentation.ui.customview.RightDrawableButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Common base for the four row holders below, each built from a ViewBinding.
 */
public abstract class PaymentViewHolder extends RecyclerView.ViewHolder {
    /**
     * The binding root becomes itemView, which subclasses read later, for example to get a Context
     * in the summary row.
     */
    public PaymentViewHolder(ViewBinding binding) {
        super(binding.getRoot());
    }

    /**
     * Row for a single payment request; the binding is kept so each bind can reach every child
     * view directly.
     */
    public static final class PaymentRequestViewHolder extends PaymentViewHolder {
        public final PaymentRequestItemBinding binding;

        public PaymentRequestViewHolder(PaymentRequestItemBinding binding) {
            super(binding);
            this.binding = binding;
        }

        /**
         * Every call rewrites all row content, because a recycled holder still shows the previous
         * request. The order is texts first, then the status icon, then the action buttons, then
         * the card click listener. A null paymentRequest or actionListener throws before any view
         * changes.
         */
        public final void bind(PaymentRequest paymentRequest, CartableAdapter.ActionListener actionListener) {
            Intrinsics.checkNotNullParameter(paymentRequest, "paymentRequest");
            Intrinsics.checkNotNullParameter(actionListener, "actionListener");
            PaymentRequestItemBinding paymentRequestItemBinding = binding;
            TextView textView = paymentRequestItemBinding.receiverText;
            // A count above 1 shows the destination description string filled with the count, e.g.
            // 3; a count of 0 or 1 shows the receiver data itself.
            textView.setText(paymentRequest.getCount() > 1 ? textView.getContext().getString(StringResources.destination_description_holder, Integer.valueOf(paymentRequest.getCount())) : paymentRequest.getReceiverData());
            String description = paymentRequest.getDescription();
            // A null description throws NullPointerException here, so the blank check below only
            // ever sees a real string.
            Intrinsics.checkNotNull(description);
            // Blank text such as three spaces, or a single dash, shows the without_description
            // resource instead.
            if (!StringsKt.isBlank(description) && !description.equals("-")) {
                paymentRequestItemBinding.descriptionText.setText(description);
            } else {
                paymentRequestItemBinding.descriptionText.setText(StringResources.without_description);
            }
            paymentRequestItemBinding.dateText.setText(BankNumberUtils.formatDate(paymentRequest.getLastModified()));
            paymentRequestItemBinding.amountText.setText(BankNumberUtils.formatAmount(paymentRequest.getAmount()));
            // The detail status wins over the request status when it is present
            PaymentRequestDetails detail = paymentRequest.getDetail();
            // TextUtils.isEmpty is true for both null and the empty string, so an empty detail
            // status falls through to the request status branches below.
            if (detail != null && !TextUtils.isEmpty(detail.getStatus())) {
                PaymentRequestDetails detail2 = paymentRequest.getDetail();
                Intrinsics.checkNotNull(detail2);
                String status = detail2.getStatus();
                // The icon is cleared first, so a detail status other than the three known ones
                // leaves it empty instead of keeping a drawable from an earlier request.
                paymentRequestItemBinding.statusIcon.setImageDrawable(null);
                if (status != null) {
                    // Each hash code match is confirmed with equals, so another string with a
                    // colliding hash selects no icon. partial gives the yellow outline, failed the
                    // red one and success the check circle.
                    int hashCode = status.hashCode();
                    if (hashCode != -1867169789) {
                        if (hashCode != -1281977283) {
                            if (hashCode == -792934015 && status.equals("partial")) {
                                paymentRequestItemBinding.statusIcon.setImageResource(DrawableIds.ic_error_outline_yellow_24dp);
                            }
                        } else if (status.equals("failed")) {
                            paymentRequestItemBinding.statusIcon.setImageResource(DrawableIds.ic_highlight_off_red_24dp);
                        }
                    } else if (status.equals("success")) {
                        paymentRequestItemBinding.statusIcon.setImageResource(DrawableIds.ic_baseline_check_circle_outline_24);
                    }
                }
            } else if (paymentRequest.getStatus() == Status.CREATED) {
                paymentRequestItemBinding.statusIcon.setImageResource(DrawableIds.ic_sign_black_24dp);
            } else if (paymentRequest.getStatus() == Status.PENDING) {
                paymentRequestItemBinding.statusIcon.setImageResource(DrawableIds.ic_error_outline_yellow_24dp);
            } else if (paymentRequest.getStatus() == Status.SIGNED || paymentRequest.getStatus() == Status.IN_PROGRESS) {
                paymentRequestItemBinding.statusIcon.setImageResource(DrawableIds.ic_wallet_black_24dp);
            } else {
                paymentRequestItemBinding.statusIcon.setImageResource(DrawableIds.ic_wait_sign_green_24dp);
            }
            // Only a non-null list resets and rebuilds the button row.
            ArrayList<PaymentRequestButtonModel> buttons = paymentRequest.getButtons();
            if (buttons != null) {
                LinearLayout linearLayout = paymentRequestItemBinding.actionButtonsParent;
                Intrinsics.checkNotNullExpressionValue(linearLayout, "actionButtonsParent");
                // All children are hidden first so buttons shown for an earlier request do not
                // stay visible; only the actions listed now are shown again.
                ViewVisibility.hideChildren(linearLayout);
                int size = buttons.size();
                for (int i = 0; i < size; i++) {
                    // A button with no action is skipped; an action listed twice only replaces the
                    // listener on the same view.
                    PaymentRequestAction action = buttons.get(i).getAction();
                    if (action == null) {
                        continue;
                    }
                    // Each case installs a listener that captures this request and listener, then
                    // makes its button visible.
                    switch (action) {
                        case SIGN:
                            View signButton = paymentRequestItemBinding.signButton;
                            signButton.setOnClickListener(view -> onSignClick(actionListener, paymentRequest, view));
                            ViewVisibility.show(signButton);
                            break;
                        case UNSIGN:
                            View unsignButton = paymentRequestItemBinding.unsignButton;
                            unsignButton.setOnClickListener(view -> onUnsignClick(actionListener, paymentRequest, view));
                            ViewVisibility.show(unsignButton);
                            break;
                        case PAY:
                            View payButton = paymentRequestItemBinding.payButton;
                            payButton.setOnClickListener(view -> onPayClick(actionListener, paymentRequest, view));
                            ViewVisibility.show(payButton);
                            break;
                        case PAY_OTP:
                            View payOtpButton = paymentRequestItemBinding.payOtpButton;
                            payOtpButton.setOnClickListener(view -> onPayOtpClick(actionListener, paymentRequest, view));
                            ViewVisibility.show(payOtpButton);
                            break;
                        // The clone handler also receives this holder and the button, so it can
                        // disable both before reporting.
                        case CLONE:
                            RightDrawableButton cloneButton = paymentRequestItemBinding.cloneButton;
                            cloneButton.setOnClickListener(view -> onCloneClick(this, cloneButton, actionListener, paymentRequest, view));
                            ViewVisibility.show(cloneButton);
                            break;
                        case SHARE:
                            View shareButton = paymentRequestItemBinding.shareButton;
                            shareButton.setOnClickListener(view -> onShareClick(actionListener, paymentRequest, view));
                            ViewVisibility.show(shareButton);
                            break;
                        case ARCHIVE:
                            View archiveButton = paymentRequestItemBinding.archiveButton;
                            archiveButton.setOnClickListener(view -> onArchiveClick(actionListener, paymentRequest, view));
                            ViewVisibility.show(archiveButton);
                            break;
                        case RETRY:
                            View retryButton = paymentRequestItemBinding.retryButton;
                            retryButton.setOnClickListener(view -> onRetryClick(actionListener, paymentRequest, view));
                            ViewVisibility.show(retryButton);
                            break;
                        // RETRY_OTP reuses retryButton, so when RETRY and RETRY_OTP are both
                        // listed, the later one in the list sets the click action.
                        case RETRY_OTP:
                            View retryOtpButton = paymentRequestItemBinding.retryButton;
                            retryOtpButton.setOnClickListener(view -> onRetryOtpClick(actionListener, paymentRequest, view));
                            ViewVisibility.show(retryOtpButton);
                            break;
                        case INQUIRY:
                            View inquiryButton = paymentRequestItemBinding.inquiryButton;
                            inquiryButton.setOnClickListener(view -> onInquiryClick(actionListener, paymentRequest, view));
                            ViewVisibility.show(inquiryButton);
                            break;
                        case DELETE:
                            View deleteButton = paymentRequestItemBinding.deleteButton;
                            deleteButton.setOnClickListener(view -> onDeleteClick(actionListener, paymentRequest, view));
                            ViewVisibility.show(deleteButton);
                            break;
                        // Actions without a case here show no button.
                        default:
                            break;
                    }
                }
            }
            // A tap anywhere on the item layout reports the request through onItemClick,
            // independent of the action buttons.
            paymentRequestItemBinding.itemLayout.setOnClickListener(view -> onCardClick(actionListener, paymentRequest, view));
        }

        /**
         * The click handlers are static and take their captured values as parameters; the checked
         * names, such as $actionListener, label the exception thrown for null. Each handler
         * forwards its own PaymentRequestAction and the request to onAction.
         */
        public static final void onArchiveClick(CartableAdapter.ActionListener actionListener, PaymentRequest paymentRequest, View view) {
            Intrinsics.checkNotNullParameter(actionListener, "$actionListener");
            Intrinsics.checkNotNullParameter(paymentRequest, "$paymentRequest");
            actionListener.onAction(PaymentRequestAction.ARCHIVE, paymentRequest);
        }

        public static final void onCardClick(CartableAdapter.ActionListener actionListener, PaymentRequest paymentRequest, View view) {
            Intrinsics.checkNotNullParameter(actionListener, "$actionListener");
            Intrinsics.checkNotNullParameter(paymentRequest, "$paymentRequest");
            actionListener.onItemClick(paymentRequest);
        }

        /**
         * Calls ViewVisibility.disable on the card root and on the clone button before reporting
         * CLONE.
         */
        public static final void onCloneClick(PaymentRequestViewHolder holder, RightDrawableButton button, CartableAdapter.ActionListener actionListener, PaymentRequest paymentRequest, View it) {
            Intrinsics.checkNotNullParameter(holder, "");
            Intrinsics.checkNotNullParameter(button, "$this_apply");
            Intrinsics.checkNotNullParameter(actionListener, "$actionListener");
            Intrinsics.checkNotNullParameter(paymentRequest, "$paymentRequest");
            CardView root = holder.binding.getRoot();
            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
            ViewVisibility.disable(root);
            ViewVisibility.disable(button);
            actionListener.onAction(PaymentRequestAction.CLONE, paymentRequest);
        }

        public static final void onDeleteClick(CartableAdapter.ActionListener actionListener, PaymentRequest paymentRequest, View view) {
            Intrinsics.checkNotNullParameter(actionListener, "$actionListener");
            Intrinsics.checkNotNullParameter(paymentRequest, "$paymentRequest");
            actionListener.onAction(PaymentRequestAction.DELETE, paymentRequest);
        }

        public static final void onInquiryClick(CartableAdapter.ActionListener actionListener, PaymentRequest paymentRequest, View view) {
            Intrinsics.checkNotNullParameter(actionListener, "$actionListener");
            Intrinsics.checkNotNullParameter(paymentRequest, "$paymentRequest");
            actionListener.onAction(PaymentRequestAction.INQUIRY, paymentRequest);
        }

        public static final void onPayClick(CartableAdapter.ActionListener actionListener, PaymentRequest paymentRequest, View view) {
            Intrinsics.checkNotNullParameter(actionListener, "$actionListener");
            Intrinsics.checkNotNullParameter(paymentRequest, "$paymentRequest");
            actionListener.onAction(PaymentRequestAction.PAY, paymentRequest);
        }

        public static final void onPayOtpClick(CartableAdapter.ActionListener actionListener, PaymentRequest paymentRequest, View view) {
            Intrinsics.checkNotNullParameter(actionListener, "$actionListener");
            Intrinsics.checkNotNullParameter(paymentRequest, "$paymentRequest");
            actionListener.onAction(PaymentRequestAction.PAY_OTP, paymentRequest);
        }

        public static final void onRetryClick(CartableAdapter.ActionListener actionListener, PaymentRequest paymentRequest, View view) {
            Intrinsics.checkNotNullParameter(actionListener, "$actionListener");
            Intrinsics.checkNotNullParameter(paymentRequest, "$paymentRequest");
            actionListener.onAction(PaymentRequestAction.RETRY, paymentRequest);
        }

        public static final void onRetryOtpClick(CartableAdapter.ActionListener actionListener, PaymentRequest paymentRequest, View view) {
            Intrinsics.checkNotNullParameter(actionListener, "$actionListener");
            Intrinsics.checkNotNullParameter(paymentRequest, "$paymentRequest");
            actionListener.onAction(PaymentRequestAction.RETRY_OTP, paymentRequest);
        }

        public static final void onShareClick(CartableAdapter.ActionListener actionListener, PaymentRequest paymentRequest, View view) {
            Intrinsics.checkNotNullParameter(actionListener, "$actionListener");
            Intrinsics.checkNotNullParameter(paymentRequest, "$paymentRequest");
            actionListener.onAction(PaymentRequestAction.SHARE, paymentRequest);
        }

        public static final void onSignClick(CartableAdapter.ActionListener actionListener, PaymentRequest paymentRequest, View view) {
            Intrinsics.checkNotNullParameter(actionListener, "$actionListener");
            Intrinsics.checkNotNullParameter(paymentRequest, "$paymentRequest");
            actionListener.onAction(PaymentRequestAction.SIGN, paymentRequest);
        }

        public static final void onUnsignClick(CartableAdapter.ActionListener actionListener, PaymentRequest paymentRequest, View view) {
            Intrinsics.checkNotNullParameter(actionListener, "$actionListener");
            Intrinsics.checkNotNullParameter(paymentRequest, "$paymentRequest");
            actionListener.onAction(PaymentRequestAction.UNSIGN, paymentRequest);
        }
    }

    /**
     * Summary row for the list; cartablePage decides whether a total is shown.
     */
    public static final class CartableSummaryHolder extends PaymentViewHolder {
        public final SummaryBinding binding;
        public final CartablePage cartablePage;

        public CartableSummaryHolder(SummaryBinding binding, CartablePage cartablePage) {
            super(binding);
            this.binding = binding;
            this.cartablePage = cartablePage;
        }

        public final void bindPaymentRequests(List<? extends PaymentRequest> paymentRequests) {
            Intrinsics.checkNotNullParameter(paymentRequests, "paymentRequests");
            // The total is shown only when the SHAHR flavor key equals ayande and the page is not
            // PAID; otherwise the summary text is set to GONE. For amounts 1000 and 2500 the total
            // is 3500, passed through formatTotalAmount into the summary_text_holder string.
            if (Intrinsics.areEqual("ayande", AppFlavor.Flavor.SHAHR.getKey()) && this.cartablePage != CartablePage.PAID) {
                BigDecimal total = new BigDecimal(0);
                for (PaymentRequest request : paymentRequests) {
                    // BigDecimal is immutable, so the sum is reassigned on each pass; a null
                    // amount makes add throw NullPointerException, and an empty list leaves the
                    // total at 0.
                    total = total.add(request.getAmount());
                    Intrinsics.checkNotNullExpressionValue(total, "add(...)");
                }
                this.binding.summaryText.setText(this.itemView.getContext().getString(StringResources.summary_text_holder, BankNumberUtils.formatTotalAmount(total)));
                return;
            }
            this.binding.summaryText.setVisibility(View.GONE);
        }
    }

    /**
     * Row for one bank account.
     */
    public static final class AccountHolder extends PaymentViewHolder {
        public final PaymentAccountItemBinding binding;

        public AccountHolder(PaymentAccountItemBinding binding) {
            super(binding);
            this.binding = binding;
        }

        public final void bindAccount(Account account) {
            Intrinsics.checkNotNullParameter(account, "account");
            PaymentAccountItemBinding paymentAccountItemBinding = this.binding;
            // SRC_ATOP paints the account color only where the icon is opaque, tinting its shape
            // and keeping the transparent background.
            paymentAccountItemBinding.colorIcon.setColorFilter(account.getParsedColor(), PorterDuff.Mode.SRC_ATOP);
            paymentAccountItemBinding.depositNameText.setText(account.getDepositName());
            paymentAccountItemBinding.accountNoText.setText(account.getAccountNo());
            // The type is shown by its persianName field rather than by its enum name.
            paymentAccountItemBinding.typeText.setText(account.getType().persianName);
        }
    }

    public static final class DateHolder extends PaymentViewHolder {
        public final DateHeaderBinding binding;

        public DateHolder(DateHeaderBinding binding) {
            super(binding);
            this.binding = binding;
        }

        /**
         * Shows the date text exactly as given; no formatting is applied here.
         */
        public final void bindDate(String date) {
            Intrinsics.checkNotNullParameter(date, "date");
            this.binding.dateText.setText(date);
        }
    }
}
