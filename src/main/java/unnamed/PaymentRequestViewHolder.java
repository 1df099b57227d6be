/*
 * Binds one payment request into a header row of a RecyclerView list (status, source, amount, id,
 * note, attachment, signers and per-status counters) and turns taps into Listener calls. bind runs
 * on every use of the holder: it first detaches the previous check box listener, note watcher and
 * pending preview load, then fills every view from the request, and attaches new listeners last so
 * that edits write into the newly bound request. Local attachment files are shown through Picasso;
 * remote images are loaded after a 500 ms delay through BankNumberUtils.loadImage with
 * PreviewCallback, which crops them to a circle and stores the bitmap on the request. Five status
 * filter flags live on the holder; each toggle method flips one, restyles its button and badge,
 * and reports all five to the Listener. Click handlers read the last bound request from the
 * paymentRequest field at tap time.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.squareup.picasso.Picasso;

import ir.dradevo.kilid.app.AppConfig;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.common.domain.model.PaymentDestination;
import ir.dradevo.kilid.common.domain.model.PaymentRequest;
import ir.dradevo.kilid.common.domain.model.PaymentRequestDetails;
import ir.dradevo.kilid.common.view.customview.KilidEditText;
import ir.dradevo.kilid.common.domain.model.Status;
import ir.dradevo.kilid.presentation.ui.activity.ImageViewerActivity;
import ir.dradevo.kilid.presentation.ui.customview.InterceptTouchLinearLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Holds the views of one header row through HeaderBinding, plus the state that must outlive a
 * single bind: the last bound request, the installed note watcher, the preview Handler and the
 * five status filter flags. RecyclerView may rebind the same holder to another request, so
 * everything bind installs is torn down at the start of the next bind.
 */
public final class PaymentRequestViewHolder extends RecyclerView.ViewHolder {

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * The five STATE_ strings are passed as the first argument of Listener.onStatusSelected and
     * name which filter button was toggled; each toggle method sends exactly one of them.
     */
    @NotNull
    private static final String STATE_SUCCESS = "STATE_SUCCESS";

    @NotNull
    private static final String STATE_FAIL = "STATE_FAIL";

    @NotNull
    private static final String STATE_WAIT = "STATE_WAIT";

    @NotNull
    private static final String STATE_PROCESSING = "STATE_PROCESSING";

    @NotNull
    private static final String STATE_ONGOING = "STATE_ONGOING";

    public static final int STABILITY_FLAGS = 8;

    /**
     * View binding of the row; the static getBinding accessor exposes it to code that only holds
     * the holder.
     */
    @NotNull
    public final HeaderBinding binding;

    @NotNull
    public final Listener listener;

    @NotNull
    public final Account account;

    /**
     * Per-holder adapter for the signers list. bindSigners refills it and openDestinations reads
     * its three lists back, so the listener receives the lists from the last bindSigners call that
     * got past its early return.
     */
    @NotNull
    public final DestinationsAdapter adapter;

    /**
     * Last request passed to bind; it is null until the first bind, which is why click handlers
     * such as openAttachment and copyAccountNumber guard every read of it.
     */
    public PaymentRequest paymentRequest;
    /**
     * Watcher installed on the note field by the last bind. The next bind removes it before
     * refilling the field, so text set for the new request is not written into the old one and the
     * field never carries more than one watcher from this holder.
     */
    private TextWatcher noteWatcher;
    /**
     * Carries the delayed preview loads; bind clears all of its callbacks, so a load queued for an
     * earlier request cannot land on a row that now shows another request.
     */
    private final Handler previewHandler = new Handler();
    public int stateIndex;
    /**
     * Filter selection for each status. All start true and change only through the toggle methods
     * or highlightAllStatuses(true); bind neither resets nor restyles them, so a holder keeps its
     * selection across rebinds.
     */
    public boolean successSelected;
    public boolean failSelected;
    public boolean waitingSelected;
    public boolean processingSelected;
    public boolean ongoingSelected;

    /**
     * Process-wide Picasso instance from Picasso.get(), used to show local attachment files in
     * both attachment image views.
     */
    @NotNull
    public final Picasso imageLoader;

    /**
     * Callbacks through which the row reports taps; apart from opening ImageViewerActivity for
     * images, the holder leaves navigation and data changes to this listener.
     */
    public interface Listener {
        void onAttachmentDeleted();

        void onDestinationClick(@NotNull PaymentDestination destination);

        void onDestinationDetailClick(@NotNull PaymentDestination paymentDestination);

        /**
         * Receives the signers, items and ceremonies lists exactly as the adapter currently holds
         * them.
         */
        void onDestinationsSelected(List signers,
                                    List items,
                                    List ceremonies);

        /**
         * Called by openAttachment when the request has neither a local file nor a non-blank
         * remote attachment name.
         */
        void onNoAttachment();

        /**
         * The callers here always set exactly one argument: a remote attachment name ending in
         * .pdf with a null uri, or a null name with the local attachment uri.
         */
        void openPdf(@Nullable String attachmentPath, @Nullable String uri);

        /**
         * The first argument names the toggled status; the five flags are the full selection after
         * the toggle. Example: from all selected, tapping the fail button sends STATE_FAIL, true,
         * false, true, true, true.
         */
        void onStatusSelected(@NotNull String status,
                              boolean successSelected,
                              boolean failSelected,
                              boolean waitingSelected,
                              boolean processingSelected,
                              boolean ongoingSelected);
    }

    /**
     * Glide target for a remote image preview: it receives the decoded drawable, stretches it to a
     * square, clips it to a circle, puts it into the image view and stores the square bitmap on
     * the request. loadPreviewImage makes one instance per load.
     */
    private static final class PreviewCallback extends GlideDrawableImageViewTarget {
        /**
         * Image view that receives the circular result; it is the same view the superclass target
         * was built with.
         */
        private final ImageView drawable;
        private final PaymentRequest paymentRequest;
        /**
         * Holder that asked for the preview; only its binding's context is used here, to get the
         * Resources for the rounded drawable.
         */
        private final PaymentRequestViewHolder item;

        public PreviewCallback(@NotNull PaymentRequest paymentRequest, @NotNull PaymentRequestViewHolder item, @NotNull ImageView placeHolder) {
            // The target and the image it rounds are both the slot the preview was asked for: the
            // attachment image, or the add-attachment image of a not-saved request.
            super(placeHolder);
            drawable = placeHolder;
            this.paymentRequest = paymentRequest;
            this.item = item;
        }

        /**
         * Runs when Glide has the image. The cast below means only bitmap-backed results are
         * handled, since any other GlideDrawable subtype throws ClassCastException at that line.
         * The superclass version is not called, so the view ends up showing only the circular
         * drawable set at the end.
         */
        public void onResourceReady(@NotNull GlideDrawable resource,
                                    @Nullable GlideAnimation<? super GlideDrawable> animation) {
            Intrinsics.checkNotNullParameter(resource, "resource");

            ImageView imageView = this.drawable;

            Bitmap icon = ((GlideBitmapDrawable) resource).getBitmap();
            // The target side is the longer side of the image view, e.g. a 120 x 80 view gives a
            // 120 x 120 bitmap. A view with no size yet (its container gone) takes the bitmap's
            // longer side instead, because createScaledBitmap rejects a zero width or height.
            int bigger = (this.drawable.getHeight() > this.drawable.getWidth()) ? this.drawable.getHeight()
                                                                                : this.drawable.getWidth();
            if (bigger == 0) {
                bigger = Math.max(icon.getWidth(), icon.getHeight());
            }
            // Width and height are both set to bigger, so a non-square source is stretched, not
            // cropped, to the square size; for example, a 300 x 200 source becomes bigger x
            // bigger. Passing false turns off bilinear filtering during scaling.
            Bitmap scaledIcon = Bitmap.createScaledBitmap(icon, bigger, bigger, false);

            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(item.binding.getRoot().getContext().getResources(),
                                                                                               scaledIcon);
            circularBitmapDrawable.setAntiAlias(true);
            // Clips the drawable to a circle within the square bitmap; the anti-alias flag set
            // just before smooths that circle's edge.
            circularBitmapDrawable.setCircular(true);

            // The request keeps the square, unrounded bitmap; only the view gets the circular
            // drawable.
            paymentRequest.setAttachmentBitmap(scaledIcon);
            imageView.setImageDrawable(circularBitmapDrawable);
        }
    }

    /**
     * Stores the collaborators and starts with all five status filters selected, the same state
     * highlightAllStatuses(true) produces. The adapter is created per holder, and the Picasso
     * instance is fetched once here and reused on every bind.
     */
    public PaymentRequestViewHolder(@NotNull HeaderBinding bindingHeader,
                                    @NotNull Listener mListener,
                                    @NotNull Account account) {
        super(bindingHeader.getRoot());
        Intrinsics.checkNotNullParameter(bindingHeader, "bindingHeader");
        Intrinsics.checkNotNullParameter(mListener, "mListener");
        Intrinsics.checkNotNullParameter(account, "account");

        binding = bindingHeader;
        listener = mListener;
        this.account = account;
        adapter = new DestinationsAdapter();

        stateIndex = 1;
        successSelected = true;
        failSelected = true;
        waitingSelected = true;
        processingSelected = true;
        ongoingSelected = true;

        imageLoader = Picasso.get();
    }

    public final void onPositionChanged(int newPosition) {

    }

    /**
     * Fills the row from paymentRequest; items is passed on to bindSigners and may be null. The
     * order of steps matters: old listeners and pending work are removed first, all views are then
     * set (some later sections override visibility set by earlier ones), and listeners are
     * attached last so the programmatic setChecked and setText calls here do not fire them.
     */
    public final void bind(@NotNull PaymentRequest paymentRequest, @Nullable ArrayList items) {
        Intrinsics.checkNotNullParameter(paymentRequest, "paymentRequest");

        // Scrolls the status button strip to its right end on every bind, so the strip does not
        // keep the scroll offset from a previous bind.
        binding.scrollButton.fullScroll(HorizontalScrollView.FOCUS_RIGHT);

        // A parsed color of 0 means no tint is applied. Any other value tints the account icon
        // with SRC_ATOP, which keeps the icon's shape and replaces its colors.
        if (account.getParsedColor() != 0) {
            binding.accountIcon.setColorFilter(account.getParsedColor(), PorterDuff.Mode.SRC_ATOP);
        }
        binding.signersRecyclerView.setAdapter(adapter);
        // Detached before the setChecked calls below; otherwise the listener from the previous
        // bind would copy the new check state into the previous request.
        binding.addDestinationDepositsToFavorites.setOnCheckedChangeListener(null);
        // Removes the previous bind's watcher, so filling the note for this request does not write
        // into the old request and watchers do not pile up on the field.
        binding.paymentRequestNoteValue.removeTextChangedListener(noteWatcher);
        // Passing null drops every queued callback and message, which cancels a preview load that
        // an earlier bind scheduled but that has not run yet.
        previewHandler.removeCallbacksAndMessages(null);

        // Bind favorite check box
        if (paymentRequest.hasChequeDestination() || paymentRequest.hasBillDestination()) {
            binding.addDestinationDepositsToFavorites.setChecked(false);
            CheckBox addDestinationDepositsToFavorites = binding.addDestinationDepositsToFavorites;
            Intrinsics.checkNotNullExpressionValue(addDestinationDepositsToFavorites, "addDestinationDepositsToFavorites");
            ViewUtils.gone(addDestinationDepositsToFavorites);
        } else {
            binding.addDestinationDepositsToFavorites.setChecked(true);
            CheckBox addDestinationDepositsToFavorites = binding.addDestinationDepositsToFavorites;
            Intrinsics.checkNotNullExpressionValue(addDestinationDepositsToFavorites, "addDestinationDepositsToFavorites");
            ViewUtils.visible(addDestinationDepositsToFavorites);
        }
        // The request's flag is set from the box right away, so it matches the default even if the
        // user never touches the box.
        paymentRequest.setAddToFavorites(binding.addDestinationDepositsToFavorites.isChecked());

        // Bind payment request
        this.paymentRequest = paymentRequest;


        // Attachment
        FrameLayout paymentRequestAttachmentContainer = binding.paymentRequestAttachmentContainer;
        Intrinsics.checkNotNullExpressionValue(paymentRequestAttachmentContainer, "paymentRequestAttachmentContainer");
        // The preview container and delete icon start hidden, and only the branches below turn
        // them back on, so no attachment UI from a previous bind is left showing.
        ViewUtils.gone(paymentRequestAttachmentContainer);
        ViewUtils.gone(binding.paymentRequestAttachmentDeleteAction);
        // A non-empty remote attachment name is enough to show the container, even before its
        // preview arrives.
        if (!TextUtils.isEmpty(paymentRequest.getAttachment())) {
            paymentRequestAttachmentContainer = binding.paymentRequestAttachmentContainer;
            Intrinsics.checkNotNullExpressionValue(paymentRequestAttachmentContainer, "paymentRequestAttachmentContainer");
            ViewUtils.visible(paymentRequestAttachmentContainer);
        }
        // Three cases, checked in this order: a local file chosen on the device (attachmentUri), a
        // remote attachment that is not being replaced, or neither. A local file wins even when a
        // remote name is also set.
        if (paymentRequest.getAttachmentUri() != null) {
            // Local files are classed as PDF by MIME type; remote attachments below are classed by
            // the URL suffix instead.
            if (Intrinsics.areEqual(paymentRequest.getAttachmentType(), "application/pdf")) {
                ImageView imageView = binding.paymentRequestAttachment;
                Resources resources = itemView.getContext().getResources();
                imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableIds.ic_pdf, null));
                // The PDF icon gets no background; image previews get the circle drawable in the
                // branch below.
                binding.paymentRequestAttachmentContainer.setBackground(null);
            } else {
                Picasso imageLoader = this.imageLoader;
                File paymentRequestAttachmentFile = new File(paymentRequest.getAttachmentUri());
                // Picasso's memory-cache entry for this file is dropped first, so a new file saved
                // at the same path is shown instead of the cached older image.
                imageLoader.invalidate(paymentRequestAttachmentFile);
                imageLoader.load(paymentRequestAttachmentFile).into(binding.paymentRequestAttachment);
                binding.paymentRequestAttachmentContainer.setBackground(ResourcesCompat.getDrawable(itemView.getContext()
                                                                                      .getResources(),
                                                                              DrawableIds.circle,
                                                                              null));
            }
            // Having a local file clears the request's no-attachment mark.
            paymentRequest.setNoAttachment(false);

            ImageView paymentRequestAttachmentDeleteAction = binding.paymentRequestAttachmentDeleteAction;
            Intrinsics.checkNotNullExpressionValue(paymentRequestAttachmentDeleteAction, "paymentRequestAttachmentDeleteAction");
            ViewUtils.visible(paymentRequestAttachmentDeleteAction);
        } else if (!TextUtils.isEmpty(paymentRequest.getAttachment()) && !paymentRequest.isChangeAttachment()) {
            // The URL is built from the account, the request and the value of UserInfo.getNid();
            // the checkNotNull below throws if BankNumberUtils returns null.
            String url = BankNumberUtils.getAttachmentUrl(account,
                                                          paymentRequest,
                                                          UserInfo.getNid());
            Intrinsics.checkNotNull(url);
            // The .pdf suffix is matched case-sensitively (ignoreCase false), so a URL ending in
            // .PDF is treated as an image and goes to the delayed preview loader.
            if (StringsKt.endsWith(url, ".pdf", false)) {
                ImageView imageView = binding.paymentRequestAttachment;
                Resources resources = itemView.getContext().getResources();
                imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableIds.ic_pdf, null));
                binding.paymentRequestAttachmentContainer.setBackground(null);

                ImageView paymentRequestAttachmentDeleteAction = binding.paymentRequestAttachmentDeleteAction;
                Intrinsics.checkNotNullExpressionValue(paymentRequestAttachmentDeleteAction, "paymentRequestAttachmentDeleteAction");
                ViewUtils.visible(paymentRequestAttachmentDeleteAction);
            } else {
                ImageView paymentRequestAttachment = binding.paymentRequestAttachment;
                Intrinsics.checkNotNullExpressionValue(paymentRequestAttachment, "paymentRequestAttachment");
                // Image previews are not loaded at once but after the delay set in
                // loadAttachmentPreview.
                loadAttachmentPreview(paymentRequest, url, paymentRequestAttachment);
            }
        } else {
            // No attachment, or an attachment being changed: the attach-file placeholder is shown.
            ImageView imageView = binding.paymentRequestAttachment;
            Context context = itemView.getContext();
            int DrawableId = DrawableIds.ic_attach_file_black_28dp;
            int attachment_icon_tint = ColorIds.attachment_icon_tint;
            imageView.setImageDrawable(tx0.c(context,
                                             DrawableId,
                                             attachment_icon_tint));
        }

        // Amount
        if (paymentRequest.getDestinations().size() <= 1) {
            LinearLayout paymentRequestAmountContainer = binding.paymentRequestAmountContainer;
            Intrinsics.checkNotNullExpressionValue(paymentRequestAmountContainer, "paymentRequestAmountContainer");
            ViewUtils.gone(paymentRequestAmountContainer);
        } else {
            LinearLayout paymentRequestAmountContainer = binding.paymentRequestAmountContainer;
            Intrinsics.checkNotNullExpressionValue(paymentRequestAmountContainer, "paymentRequestAmountContainer");
            ViewUtils.visible(paymentRequestAmountContainer);
            TextView paymentRequestAmountValue = binding.paymentRequestAmountValue;
            String l = BankNumberUtils.formatAmount(paymentRequest.getAmount());
            paymentRequestAmountValue.setText(l);
        }

        // Id
        String id = paymentRequest.getId();
        // result is set only when the id is non-null, so the second check hides the id row exactly
        // when there is no id. For example, id "42" shows the row with "42", and a null id hides
        // it.
        Unit result;
        if (id != null) {
            LinearLayout paymentRequestIdContainer = binding.paymentRequestIdContainer;
            Intrinsics.checkNotNullExpressionValue(paymentRequestIdContainer, "paymentRequestIdContainer");
            ViewUtils.visible(paymentRequestIdContainer);
            TextView paymentRequestIdValue = binding.paymentRequestIdValue;
            paymentRequestIdValue.setText(id);
            result = Unit.INSTANCE;
        } else {
            result = null;
        }
        if (result == null) {
            LinearLayout paymentRequestIdContainer = binding.paymentRequestIdContainer;
            Intrinsics.checkNotNullExpressionValue(paymentRequestIdContainer, "paymentRequestIdContainer");
            ViewUtils.gone(paymentRequestIdContainer);
        }

        // The bank logo comes from the app-wide AppConfig, not from the request or the account.
        binding.bankLogo
                .setImageResource(AppConfig.getInstance().getBankLogo());

        binding.paymentRequestSourceValue.setText(paymentRequest.getSource());

        // The text comes from getFinalStatus(), while the visibility branches below test
        // getStatus() instead.
        binding.paymentRequestStatusValue.setText(paymentRequest.getFinalStatus()
                                  .getText());

        // Description
        if (Intrinsics.areEqual(paymentRequest.getStatus().getValue(), Status.NOT_SAVED.getValue())) {
            InterceptTouchLinearLayout signerPart = binding.signerPart;
            Intrinsics.checkNotNullExpressionValue(signerPart, "signerPart");
            ViewUtils.gone(signerPart);
            TextView paymentRequestDescriptionValue = binding.paymentRequestDescriptionValue;
            Intrinsics.checkNotNullExpressionValue(paymentRequestDescriptionValue, "paymentRequestDescriptionValue");
            ViewUtils.gone(paymentRequestDescriptionValue);
            TextView paymentRequestDescriptionTitle = binding.paymentRequestDescriptionTitle;
            Intrinsics.checkNotNullExpressionValue(paymentRequestDescriptionTitle, "paymentRequestDescriptionTitle");
            ViewUtils.gone(paymentRequestDescriptionTitle);

            // Note
            if (paymentRequest.getNote() != null && paymentRequest.getNote().length() > 0) {
                KilidEditText paymentRequestNoteValue = binding.paymentRequestNoteValue;
                paymentRequestNoteValue.setText(paymentRequest.getNote());
            }
        } else {
            InterceptTouchLinearLayout signerPart = binding.signerPart;
            Intrinsics.checkNotNullExpressionValue(signerPart, "signerPart");
            ViewUtils.visible(signerPart);

            // A note that is empty, null or the single dash "-" counts as no description and hides
            // both title and value. For example, "-" hides them, while "rent" shows the text
            // returned by BankNumberUtils.formatNote.
            if (TextUtils.isEmpty(paymentRequest.getNote()) || Intrinsics.areEqual("-",
                                                                     paymentRequest.getNote())) {
                TextView paymentRequestDescriptionValue = binding.paymentRequestDescriptionValue;
                Intrinsics.checkNotNullExpressionValue(paymentRequestDescriptionValue, "paymentRequestDescriptionValue");
                ViewUtils.gone(paymentRequestDescriptionValue);
                TextView paymentRequestDescriptionTitle = binding.paymentRequestDescriptionTitle;
                Intrinsics.checkNotNullExpressionValue(paymentRequestDescriptionTitle, "paymentRequestDescriptionTitle");
                ViewUtils.gone(paymentRequestDescriptionTitle);
            } else {
                TextView paymentRequestDescriptionValue = binding.paymentRequestDescriptionValue;
                Intrinsics.checkNotNullExpressionValue(paymentRequestDescriptionValue, "paymentRequestDescriptionValue");
                ViewUtils.visible(paymentRequestDescriptionValue);
                TextView paymentRequestDescriptionTitle = binding.paymentRequestDescriptionTitle;
                Intrinsics.checkNotNullExpressionValue(paymentRequestDescriptionTitle, "paymentRequestDescriptionTitle");
                ViewUtils.visible(paymentRequestDescriptionTitle);
                binding.paymentRequestDescriptionValue.setText(BankNumberUtils.formatNote(paymentRequest.getNote()));
            }
        }

        // The status icon goes in the left compound slot at its intrinsic size; the other three
        // slots are cleared.
        Context context = binding.paymentRequestStatusValue.getContext();
        Drawable drawable = paymentRequest.getDrawableByStatus(context);
        binding.paymentRequestStatusValue.setCompoundDrawablesWithIntrinsicBounds(drawable,
                                                               null, null, null);


        // bindSigners returns early for not-saved requests and for a null items list, so only
        // saved requests with items refill the adapter.
        bindSigners(paymentRequest, items);


        // Status dependent editing parts
        if (!Intrinsics.areEqual(paymentRequest.getStatus().getValue(), Status.NOT_SAVED.getValue())) {
            FrameLayout paymentRequestAddAttachmentContainer = binding.paymentRequestAddAttachmentContainer;
            Intrinsics.checkNotNullExpressionValue(paymentRequestAddAttachmentContainer, "paymentRequestAddAttachmentContainer");
            ViewUtils.gone(paymentRequestAddAttachmentContainer);
            CheckBox addDestinationDepositsToFavorites = binding.addDestinationDepositsToFavorites;
            Intrinsics.checkNotNullExpressionValue(addDestinationDepositsToFavorites, "addDestinationDepositsToFavorites");
            ViewUtils.gone(addDestinationDepositsToFavorites);
            KilidEditText paymentRequestNoteValue = binding.paymentRequestNoteValue;
            Intrinsics.checkNotNullExpressionValue(paymentRequestNoteValue, "paymentRequestNoteValue");
            ViewUtils.gone(paymentRequestNoteValue);
        } else {
            KilidEditText paymentRequestNoteValue = binding.paymentRequestNoteValue;
            Intrinsics.checkNotNullExpressionValue(paymentRequestNoteValue, "paymentRequestNoteValue");
            ViewUtils.visible(paymentRequestNoteValue);
            // In a not-saved request the preview container is hidden and the attachment is shown
            // inside the add-attachment button instead. Since the description was also hidden
            // above, savedContainer ends up hidden for not-saved requests.
            FrameLayout paymentRequestAttachmentContainer2 = binding.paymentRequestAttachmentContainer;
            Intrinsics.checkNotNullExpressionValue(paymentRequestAttachmentContainer2, "paymentRequestAttachmentContainer");
            ViewUtils.gone(paymentRequestAttachmentContainer2);
            FrameLayout paymentRequestAddAttachmentContainer = binding.paymentRequestAddAttachmentContainer;
            Intrinsics.checkNotNullExpressionValue(paymentRequestAddAttachmentContainer, "paymentRequestAddAttachmentContainer");
            ViewUtils.visible(paymentRequestAddAttachmentContainer);
            // Add attachment preview
            if (paymentRequest.getAttachmentUri() != null) {
                if (Intrinsics.areEqual(paymentRequest.getAttachmentType(), "application/pdf")) {
                    ImageView paymentRequestAddAttachment = binding.paymentRequestAddAttachment;
                    Resources resources = itemView.getContext().getResources();
                    paymentRequestAddAttachment.setImageDrawable(ResourcesCompat.getDrawable(resources,
                                                                       DrawableIds.ic_pdf,
                                                                       null));
                } else {
                    Picasso imageLoader = this.imageLoader;
                    File paymentRequestAttachmentFile = new File(paymentRequest.getAttachmentUri());
                    // Cache entry dropped for the same reason as in the preview branch above, so a
                    // file replaced at the same path shows its new content.
                    imageLoader.invalidate(paymentRequestAttachmentFile);
                    imageLoader.load(paymentRequestAttachmentFile).into(binding.paymentRequestAddAttachment);
                }
            } else if (TextUtils.isEmpty(paymentRequest.getAttachment()) || paymentRequest.isChangeAttachment()) {

                ImageView paymentRequestAddAttachment = binding.paymentRequestAddAttachment;
                Context context2 = itemView.getContext();
                int DrawableId = DrawableIds.ic_attach_file_black_28dp;
                int attachment_icon_tint = ColorIds.attachment_icon_tint;
                paymentRequestAddAttachment.setImageDrawable(tx0.c(context2,
                                                                   DrawableId,
                                                                   attachment_icon_tint));
            } else {
                String url2 = BankNumberUtils.getAttachmentUrl(account, paymentRequest, UserInfo.getNid());

                Intrinsics.checkNotNull(url2);
                // Same case-sensitive suffix test as above; a remote PDF shows the PDF icon rather
                // than a downloaded preview.
                if (StringsKt.endsWith(url2, ".pdf", false)) {
                    ImageView paymentRequestAddAttachment = binding.paymentRequestAddAttachment;
                    Resources resources = itemView.getContext().getResources();
                    paymentRequestAddAttachment.setImageDrawable(ResourcesCompat.getDrawable(resources,
                                                                       DrawableIds.ic_pdf,
                                                                       null));

                    // The delete action is shown here for remote PDFs; for local files the branch
                    // near the top of bind already showed it.
                    ImageView paymentRequestAttachmentDeleteAction = binding.paymentRequestAttachmentDeleteAction;
                    Intrinsics.checkNotNullExpressionValue(paymentRequestAttachmentDeleteAction, "paymentRequestAttachmentDeleteAction");
                    ViewUtils.visible(paymentRequestAttachmentDeleteAction);
                } else {
                    ImageView paymentRequestAddAttachment = binding.paymentRequestAddAttachment;
                    Intrinsics.checkNotNullExpressionValue(paymentRequestAddAttachment, "paymentRequestAddAttachment");
                    // The delayed preview targets the add-attachment image, and PreviewCallback
                    // rounds and draws into this same view.
                    loadAttachmentPreview(paymentRequest, url2, paymentRequestAddAttachment);
                }
            }
        }

        // Keep the favorite flag in sync with the check box
        binding.addDestinationDepositsToFavorites.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onFavoriteCheckedChanged(paymentRequest, buttonView, isChecked);
        });

        // Keep the note in sync with the text field
        KilidEditText paymentRequestNoteValue = binding.paymentRequestNoteValue;
        Intrinsics.checkNotNullExpressionValue(paymentRequestNoteValue, "paymentRequestNoteValue");
        // A new watcher for this request replaces the one removed at the top; it is stored in
        // noteWatcher so the next bind can remove it.
        paymentRequestNoteValue.addTextChangedListener(noteWatcher = new NoteWatcher(paymentRequest));

        // The warning needs the AppConfig switch on, detail data present and a status of DONE,
        // SUCCESS or IN_PROGRESS; any other combination hides it.
        if (AppConfig.getInstance().isPayaWarningEnabled() && paymentRequest.getDetail() != null &&
                (Intrinsics.areEqual(paymentRequest.getStatus().getValue(), Status.DONE.getValue())
                        || Intrinsics.areEqual(paymentRequest.getStatus().getValue(),
                                 Status.SUCCESS.getValue())
                        || Intrinsics.areEqual(paymentRequest.getStatus().getValue(),
                                 Status.IN_PROGRESS.getValue()))) {
            TextView payaWarning = binding.payaWarning;
            Intrinsics.checkNotNullExpressionValue(payaWarning, "payaWarning");
            ViewUtils.visible(payaWarning);
        } else {
            TextView payaWarning = binding.payaWarning;
            Intrinsics.checkNotNullExpressionValue(payaWarning, "payaWarning");
            ViewUtils.gone(payaWarning);
        }

        // Each of the five counters in the detail shows its button and badge only when non-zero.
        // For example, wait 3 shows the waiting button with badge "3", and wait 0 hides both. The
        // destination-count check below can still override what is set here.
        if (paymentRequest.getDetail() != null) {
            ConstraintLayout detailsContainer = binding.detailsContainer;
            Intrinsics.checkNotNullExpressionValue(detailsContainer, "detailsContainer");
            ViewUtils.visible(detailsContainer);
            HorizontalScrollView scrollButton = binding.scrollButton;
            Intrinsics.checkNotNullExpressionValue(scrollButton, "scrollButton");
            ViewUtils.visible(scrollButton);

            PaymentRequestDetails paymentRequestDetails1 = paymentRequest.getDetail();
            Intrinsics.checkNotNull(paymentRequestDetails1);
            if (paymentRequestDetails1.getWait() != 0) {
                Button waitingButton = binding.waitingButton;
                Intrinsics.checkNotNullExpressionValue(waitingButton, "waitingButton");
                ViewUtils.visible(waitingButton);
                FrameLayout waitingBadge = binding.waitingBadge;
                Intrinsics.checkNotNullExpressionValue(waitingBadge, "waitingBadge");
                ViewUtils.visible(waitingBadge);
                TextView waitingBadgeText = binding.waitingBadgeText;
                PaymentRequestDetails paymentRequestDetails2 = paymentRequest.getDetail();
                Intrinsics.checkNotNull(paymentRequestDetails2);
                waitingBadgeText.setText(String.valueOf(paymentRequestDetails2.getWait()));
            } else {
                Button waitingButton = binding.waitingButton;
                Intrinsics.checkNotNullExpressionValue(waitingButton, "waitingButton");
                ViewUtils.gone(waitingButton);
                FrameLayout waitingBadge = binding.waitingBadge;
                Intrinsics.checkNotNullExpressionValue(waitingBadge, "waitingBadge");
                ViewUtils.gone(waitingBadge);
            }
            PaymentRequestDetails paymentRequestDetails3 = paymentRequest.getDetail();
            Intrinsics.checkNotNull(paymentRequestDetails3);
            if (paymentRequestDetails3.getSuccess() != 0) {
                Button successButton = binding.successButton;
                Intrinsics.checkNotNullExpressionValue(successButton, "successButton");
                ViewUtils.visible(successButton);
                FrameLayout successBadge = binding.successBadge;
                Intrinsics.checkNotNullExpressionValue(successBadge, "successBadge");
                ViewUtils.visible(successBadge);
                TextView successBadgeText = binding.successBadgeText;
                PaymentRequestDetails paymentRequestDetails4 = paymentRequest.getDetail();
                Intrinsics.checkNotNull(paymentRequestDetails4);
                successBadgeText.setText(String.valueOf(paymentRequestDetails4.getSuccess()));
            } else {
                Button successButton = binding.successButton;
                Intrinsics.checkNotNullExpressionValue(successButton, "successButton");
                ViewUtils.gone(successButton);
                FrameLayout successBadge = binding.successBadge;
                Intrinsics.checkNotNullExpressionValue(successBadge, "successBadge");
                ViewUtils.gone(successBadge);
            }

            PaymentRequestDetails paymentRequestDetails5 = paymentRequest.getDetail();
            Intrinsics.checkNotNull(paymentRequestDetails5);
            if (paymentRequestDetails5.getFailure() != 0) {
                Button failButton = binding.failButton;
                Intrinsics.checkNotNullExpressionValue(failButton, "failButton");
                ViewUtils.visible(failButton);
                FrameLayout failBadge = binding.failBadge;
                Intrinsics.checkNotNullExpressionValue(failBadge, "failBadge");
                ViewUtils.visible(failBadge);
                TextView failBadgeText = binding.failBadgeText;
                PaymentRequestDetails paymentRequestDetails6 = paymentRequest.getDetail();
                Intrinsics.checkNotNull(paymentRequestDetails6);
                failBadgeText.setText(String.valueOf(paymentRequestDetails6.getFailure()));
            } else {
                Button failButton = binding.failButton;
                Intrinsics.checkNotNullExpressionValue(failButton, "failButton");
                ViewUtils.gone(failButton);
                FrameLayout failBadge = binding.failBadge;
                Intrinsics.checkNotNullExpressionValue(failBadge, "failBadge");
                ViewUtils.gone(failBadge);
            }
            PaymentRequestDetails paymentRequestDetails7 = paymentRequest.getDetail();
            Intrinsics.checkNotNull(paymentRequestDetails7);
            if (paymentRequestDetails7.getProcessing() != 0) {
                Button processingButton = binding.processingButton;
                Intrinsics.checkNotNullExpressionValue(processingButton, "processingButton");
                ViewUtils.visible(processingButton);
                FrameLayout processingBadge = binding.processingBadge;
                Intrinsics.checkNotNullExpressionValue(processingBadge, "processingBadge");
                ViewUtils.visible(processingBadge);
                TextView processingBadgeText = binding.processingBadgeText;
                PaymentRequestDetails paymentRequestDetails8 = paymentRequest.getDetail();
                Intrinsics.checkNotNull(paymentRequestDetails8);
                processingBadgeText.setText(String.valueOf(paymentRequestDetails8.getProcessing()));
            } else {
                Button processingButton = binding.processingButton;
                Intrinsics.checkNotNullExpressionValue(processingButton, "processingButton");
                ViewUtils.gone(processingButton);
                FrameLayout processingBadge = binding.processingBadge;
                Intrinsics.checkNotNullExpressionValue(processingBadge, "processingBadge");
                ViewUtils.gone(processingBadge);
            }

            PaymentRequestDetails paymentRequestDetails9 = paymentRequest.getDetail();
            Intrinsics.checkNotNull(paymentRequestDetails9);
            if (paymentRequestDetails9.getOngoing() != 0) {
                Button ongoingButton = binding.ongoingButton;
                Intrinsics.checkNotNullExpressionValue(ongoingButton, "ongoingButton");
                ViewUtils.visible(ongoingButton);
                FrameLayout ongoingBadge = binding.ongoingBadge;
                Intrinsics.checkNotNullExpressionValue(ongoingBadge, "ongoingBadge");
                ViewUtils.visible(ongoingBadge);
                TextView ongoingBadgeText = binding.ongoingBadgeText;
                PaymentRequestDetails paymentRequestDetails10 = paymentRequest.getDetail();
                Intrinsics.checkNotNull(paymentRequestDetails10);
                ongoingBadgeText.setText(String.valueOf(paymentRequestDetails10.getOngoing()));
            } else {
                Button ongoingButton = binding.ongoingButton;
                Intrinsics.checkNotNullExpressionValue(ongoingButton, "ongoingButton");
                ViewUtils.gone(ongoingButton);
                FrameLayout ongoingBadge = binding.ongoingBadge;
                Intrinsics.checkNotNullExpressionValue(ongoingBadge, "ongoingBadge");
                ViewUtils.gone(ongoingBadge);
            }
        } else {
            ConstraintLayout detailsContainer = binding.detailsContainer;
            Intrinsics.checkNotNullExpressionValue(detailsContainer, "detailsContainer");
            ViewUtils.gone(detailsContainer);
            HorizontalScrollView scrollButton = binding.scrollButton;
            Intrinsics.checkNotNullExpressionValue(scrollButton, "scrollButton");
            ViewUtils.gone(scrollButton);
        }

        // Must run after the detail block: with one destination or fewer, the ready count, details
        // and filter buttons are all hidden even when detail data exists. For example, 5
        // destinations show "5" and keep the visibility chosen by the detail block.
        if (paymentRequest.getDestinationCount() > 1) {
            LinearLayout readyCountContainer = binding.readyCountContainer;
            Intrinsics.checkNotNullExpressionValue(readyCountContainer, "readyCountContainer");
            ViewUtils.visible(readyCountContainer);
            binding.readyCountValue.setText(String.valueOf(paymentRequest.getDestinationCount()));
        } else {
            LinearLayout readyCountContainer = binding.readyCountContainer;
            Intrinsics.checkNotNullExpressionValue(readyCountContainer, "readyCountContainer");
            ViewUtils.gone(readyCountContainer);
            ConstraintLayout detailsContainer = binding.detailsContainer;
            Intrinsics.checkNotNullExpressionValue(detailsContainer, "detailsContainer");
            ViewUtils.gone(detailsContainer);
            HorizontalScrollView scrollButton = binding.scrollButton;
            Intrinsics.checkNotNullExpressionValue(scrollButton, "scrollButton");
            ViewUtils.gone(scrollButton);
        }

        // The value 8 is View.GONE. The saved section shows while the description or the
        // attachment preview is not gone, so it must be decided after both are set above; a saved
        // request with note "-" and no attachment hides it.
        if (binding.paymentRequestDescriptionValue.getVisibility() != 8 || binding.paymentRequestAttachmentContainer.getVisibility() != 8) {
            LinearLayout savedContainer = binding.savedContainer;
            Intrinsics.checkNotNullExpressionValue(savedContainer, "savedContainer");
            ViewUtils.visible(savedContainer);
        } else {
            LinearLayout savedContainer = binding.savedContainer;
            Intrinsics.checkNotNullExpressionValue(savedContainer, "savedContainer");
            ViewUtils.gone(savedContainer);
        }

        // Click listeners go through static helpers that take the holder; each helper reads the
        // request from the paymentRequest field at tap time, not at bind time.
        PaymentRequestViewHolder holder = this;
        binding.paymentRequestAddAttachment.setOnClickListener(view -> onAttachmentClick(holder, view));
        binding.paymentRequestAttachmentContainer.setOnClickListener(view -> onAttachmentPreviewClick(holder, view));
        binding.paymentRequestAttachmentDeleteAction.setOnClickListener(view -> onDeleteAttachmentClick(holder, view));

        // Tapping the source text copies it to the clipboard through copyAccountNumber.
        binding.paymentRequestSourceValue.setOnClickListener(view -> onCopyAccountClick(holder, view));

        binding.successButton.setOnClickListener(view -> onSuccessClick(holder, view));
        binding.failButton.setOnClickListener(view -> onFailClick(holder, view));
        binding.waitingButton.setOnClickListener(view -> onWaitingClick(holder, view));
        binding.ongoingButton.setOnClickListener(view -> onOngoingClick(holder, view));
        binding.processingButton.setOnClickListener(view -> onProcessingClick(holder, view));

        // Tapping the signer section hands the adapter's current lists to the listener.
        binding.signerPart.setOnClickListener(view -> onDestinationsClick(holder, view));
    }

    /**
     * Refills the adapter with the request's signers and ceremonies plus the caller's items, then
     * redraws the whole list with notifyDataSetChanged. Not-saved requests and a null items list
     * return early and leave the adapter's contents untouched.
     */
    public final void bindSigners(PaymentRequest paymentRequest, ArrayList items) {
        Intrinsics.checkNotNullParameter(paymentRequest, "paymentRequest");
        if (Intrinsics.areEqual(paymentRequest.getStatus().getValue(), Status.NOT_SAVED.getValue()) || items == null) {
            return;
        }
        adapter.setItems(paymentRequest.getSigners(), items, paymentRequest.getCeremonies());
        adapter.notifyDataSetChanged();
    }

    /**
     * Defers the preview load by 500 ms on the holder's Handler, tied to the looper of the thread
     * that made the holder; the next bind drops a load still pending. The placeholder width passed
     * to the loader is read when the delayed task runs, not at bind time.
     */
    public final void loadAttachmentPreview(PaymentRequest paymentRequest, String url, ImageView placeHolder) {
        // The holder is passed as item so PreviewCallback can reach its resources when the image
        // arrives.
        previewHandler.postDelayed((Runnable) (() -> loadPreviewImage(url, placeHolder, paymentRequest, this)), 500L);
    }

    /**
     * Starts the remote load with a fresh PreviewCallback bound to this request and view, and
     * passes the placeholder's current width as the last argument; a view that is not yet laid out
     * reports 0 here.
     */
    public static final void loadPreviewImage(String url,
                                              ImageView placeHolder,
                                              PaymentRequest paymentRequest,
                                              PaymentRequestViewHolder item) {
        BankNumberUtils.loadImage(url, placeHolder, new PaymentRequestViewHolder.PreviewCallback(paymentRequest, item, placeHolder),
                                  placeHolder.getWidth());
    }

    /**
     * Only a true argument has an effect: each of the five flags is set to true, and its button
     * and badge get the active style and accent color. Unlike the toggle methods, this does not
     * notify the listener.
     */
    public final void highlightAllStatuses(boolean visibility) {
        if (visibility) {
            successSelected = true;
            Button successButton = binding.successButton;
            Intrinsics.checkNotNullExpressionValue(successButton, "successButton");
            ViewUtils.activate(successButton);
            binding.successButton.setTextColor(itemView.getResources().getColor(ColorIds.accent_color));
            FrameLayout successBadge = binding.successBadge;
            Intrinsics.checkNotNullExpressionValue(successBadge, "successBadge");
            ViewUtils.activateBadge(successBadge);
            binding.successBadgeText.setTextColor(itemView.getResources().getColor(ColorIds.accent_color));

            failSelected = true;
            Button failButton = binding.failButton;
            Intrinsics.checkNotNullExpressionValue(failButton, "failButton");
            ViewUtils.activate(failButton);
            binding.failButton.setTextColor(itemView.getResources().getColor(ColorIds.accent_color));
            FrameLayout failBadge = binding.failBadge;
            Intrinsics.checkNotNullExpressionValue(failBadge, "failBadge");
            ViewUtils.activateBadge(failBadge);
            binding.failBadgeText.setTextColor(itemView.getResources().getColor(ColorIds.accent_color));

            waitingSelected = true;
            Button waitingButton = binding.waitingButton;
            Intrinsics.checkNotNullExpressionValue(waitingButton, "waitingButton");
            ViewUtils.activate(waitingButton);
            binding.waitingButton.setTextColor(itemView.getResources().getColor(ColorIds.accent_color));
            FrameLayout waitingBadge = binding.waitingBadge;
            Intrinsics.checkNotNullExpressionValue(waitingBadge, "waitingBadge");
            ViewUtils.activateBadge(waitingBadge);
            binding.waitingBadgeText.setTextColor(itemView.getResources().getColor(ColorIds.accent_color));

            processingSelected = true;
            Button processingButton = binding.processingButton;
            Intrinsics.checkNotNullExpressionValue(processingButton, "processingButton");
            ViewUtils.activate(processingButton);
            binding.processingButton.setTextColor(itemView.getResources().getColor(ColorIds.accent_color));
            FrameLayout processingBadge = binding.processingBadge;
            Intrinsics.checkNotNullExpressionValue(processingBadge, "processingBadge");
            ViewUtils.activateBadge(processingBadge);
            binding.processingBadgeText.setTextColor(itemView.getResources().getColor(ColorIds.accent_color));

            ongoingSelected = true;
            Button ongoingButton = binding.ongoingButton;
            Intrinsics.checkNotNullExpressionValue(ongoingButton, "ongoingButton");
            ViewUtils.activate(ongoingButton);
            binding.ongoingButton.setTextColor(itemView.getResources().getColor(ColorIds.accent_color));
            FrameLayout ongoingBadge = binding.ongoingBadge;
            Intrinsics.checkNotNullExpressionValue(ongoingBadge, "ongoingBadge");
            ViewUtils.activateBadge(ongoingBadge);
            binding.ongoingBadgeText.setTextColor(itemView.getResources().getColor(ColorIds.accent_color));
        }
    }

    /**
     * Static tap handlers: each checks the holder argument and forwards to the matching instance
     * method; the View argument is not used.
     */
    public static final void onAttachmentClick(PaymentRequestViewHolder holder, View view) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        holder.openAttachment();
    }

    public static final void onAttachmentPreviewClick(PaymentRequestViewHolder holder, View view) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        holder.openAttachmentFromUri();
    }

    public static final void onCopyAccountClick(PaymentRequestViewHolder holder, View view) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        holder.copyAccountNumber();
    }

    public static final void onDeleteAttachmentClick(PaymentRequestViewHolder holder, View view) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        holder.deleteAttachment();
    }

    public static final void onDestinationsClick(PaymentRequestViewHolder holder, View view) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        holder.openDestinations();
    }

    public static final void onFailClick(PaymentRequestViewHolder holder, View view) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        holder.toggleFailFilter();
    }

    /**
     * Copies the check state into the request captured when bind attached this listener, not into
     * whatever the holder's field holds later.
     */
    public static final void onFavoriteCheckedChanged(PaymentRequest request, CompoundButton button, boolean isChecked) {
        Intrinsics.checkNotNullParameter(request, "$paymentRequest");
        request.setAddToFavorites(isChecked);
    }

    public static final void onOngoingClick(PaymentRequestViewHolder holder, View view) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        holder.toggleOngoingFilter();
    }

    public static final void onProcessingClick(PaymentRequestViewHolder holder, View view) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        holder.toggleProcessingFilter();
    }

    public static final void onSuccessClick(PaymentRequestViewHolder holder, View view) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        holder.toggleSuccessFilter();
    }

    public static final void onWaitingClick(PaymentRequestViewHolder holder, View view) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        holder.toggleWaitingFilter();
    }

    /**
     * Handler for the add-attachment button. A local file opens as a PDF through the listener or
     * in the local image viewer. Failing that, a non-blank remote name opens as a PDF (suffix
     * .pdf) or in the remote viewer with the full attachment URL. With neither, the listener gets
     * onNoAttachment, and before the first bind nothing happens.
     */
    public final void openAttachment() {
        PaymentRequest thisPaymentRequest = paymentRequest;
        if (thisPaymentRequest != null) {
            if (thisPaymentRequest.getAttachmentUri() != null) {
                PaymentRequest paymentRequest1 = paymentRequest;
                if (Intrinsics.areEqual(paymentRequest1 != null ? paymentRequest1.getAttachmentType() : null,
                          "application/pdf")) {
                    listener.openPdf(null, thisPaymentRequest.getAttachmentUri());
                } else {
                    ImageViewerActivity.Companion viewer = ImageViewerActivity.Companion;
                    Context context = itemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                    viewer.openLocal(context, thisPaymentRequest.getAttachmentUri());
                }
            } else {
                PaymentRequest request = paymentRequest;
                if (request != null) {
                    String attachment = request.getAttachment();
                    // isBlank also treats whitespace-only names such as " " as no attachment.
                    if (attachment != null && !StringsKt.isBlank(attachment)) {
                        PaymentRequest paymentRequest3 = paymentRequest;
                        if (paymentRequest3 != null) {
                            String attachment1 = paymentRequest3.getAttachment();
                            if (attachment1 != null && StringsKt.endsWith(attachment1, ".pdf", false)) {
                                Listener listener = this.listener;
                                PaymentRequest paymentRequest4 = paymentRequest;
                                listener.openPdf(paymentRequest4 != null ? paymentRequest4.getAttachment() : null,
                                                 null);
                                return;
                            }
                        }
                        ImageViewerActivity.Companion viewer = ImageViewerActivity.Companion;
                        Context context = itemView.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                        // This path opens the full attachment URL, while openAttachmentFromUri
                        // opens the preview URL.
                        viewer.openRemote(context,
                                          BankNumberUtils.getAttachmentUrl(account, paymentRequest,
                                                                           UserInfo.getNid()));
                        return;
                    }
                }
                // Reached only when there is no local file and no non-blank remote name.
                if (thisPaymentRequest.getAttachmentUri() == null) {
                    listener.onNoAttachment();
                }
            }
        }
    }

    /**
     * Handler for the preview container. A local file goes to the local image viewer whatever its
     * type; a remote name ending in .pdf goes to openPdf; anything else, including a null name,
     * opens the remote viewer with the preview URL from BankNumberUtils.
     */
    public final void openAttachmentFromUri() {
        PaymentRequest request = paymentRequest;
        String attachment;
        if ((request != null ? request.getAttachmentUri() : null)
                != null) {
            ImageViewerActivity.Companion viewer = ImageViewerActivity.Companion;
            Context context = itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            PaymentRequest paymentRequest2 = paymentRequest;
            String attachmentUri = paymentRequest2 != null ? paymentRequest2.getAttachmentUri() : null;
            viewer.openLocal(context, attachmentUri);
        } else {
            PaymentRequest paymentRequest3 = paymentRequest;
            attachment = paymentRequest3 != null ? paymentRequest3.getAttachment() : null;
            if (attachment != null) {
                if (StringsKt.endsWith(attachment, ".pdf", false)) {
                    Listener listener = this.listener;
                    PaymentRequest paymentRequest5 = paymentRequest;
                    attachment
                            = paymentRequest5 != null ? paymentRequest5.getAttachment() : null;
                    listener.openPdf(attachment, null);
                    return;
                }
            }
            ImageViewerActivity.Companion viewer = ImageViewerActivity.Companion;
            Context context = itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            viewer.openRemote(context,
                              BankNumberUtils.getAttachmentPreviewUrl(
                                      account, paymentRequest,
                                      UserInfo.getNid()));
        }
    }

    /**
     * Copies the request's source, the same text shown in the tapped view, together with the
     * copy-success string resource; before the first bind the source passed is null.
     */
    public final void copyAccountNumber() {
        Context context = itemView.getContext();
        PaymentRequest paymentRequest1 = paymentRequest;
        String source;
        source = paymentRequest1 != null ? paymentRequest1.getSource() : null;
        BankNumberUtils.copyToClipboard(context, source, StringResources.account_number_copy_success);
    }

    /**
     * Hides the delete icon, tells the listener, and resets the add-attachment image to the
     * placeholder. The holder does not change the request itself, and the listener call carries no
     * arguments.
     */
    public final void deleteAttachment() {
        ImageView paymentRequestAttachmentDeleteAction = binding.paymentRequestAttachmentDeleteAction;
        Intrinsics.checkNotNullExpressionValue(paymentRequestAttachmentDeleteAction, "paymentRequestAttachmentDeleteAction");
        ViewUtils.gone(paymentRequestAttachmentDeleteAction);
        listener.onAttachmentDeleted();
        binding.paymentRequestAddAttachment.setImageDrawable(tx0.c(itemView.getContext(),
                                                                   DrawableIds.ic_attach_file_black_28dp,
                                                                   ColorIds.attachment_icon_tint));
    }

    /**
     * Forwards the adapter's three lists as last filled by bindSigners.
     */
    public final void openDestinations() {
        DestinationsAdapter destinationsAdapter = adapter;
        listener.onDestinationsSelected(destinationsAdapter.getSigners(), destinationsAdapter.getItems(),
                                        destinationsAdapter.getCeremonies());
    }

    /**
     * Flips the success filter and restyles its button and badge: accent color when selected, a
     * fixed color int when not. It then reports STATE_SUCCESS with all five flags; the other four
     * toggle methods follow the same steps for their own status.
     */
    public final void toggleSuccessFilter() {
        successSelected = !successSelected;
        HeaderBinding thisBinding = binding;

        if (!successSelected) {
            Button successButton = thisBinding.successButton;
            Intrinsics.checkNotNullExpressionValue(successButton, "successButton");
            ViewUtils.deactivate(successButton);
            thisBinding.successButton.setTextColor(-3355444);
            FrameLayout successBadge = thisBinding.successBadge;
            Intrinsics.checkNotNullExpressionValue(successBadge, "successBadge");
            ViewUtils.deactivateBadge(successBadge);
            thisBinding.successBadgeText.setTextColor(-3355444);
        } else {
            Button successButton = thisBinding.successButton;
            Intrinsics.checkNotNullExpressionValue(successButton, "successButton");
            ViewUtils.activate(successButton);
            thisBinding.successButton.setTextColor(itemView.getResources().getColor(ColorIds.accent_color));
            FrameLayout successBadge = thisBinding.successBadge;
            Intrinsics.checkNotNullExpressionValue(successBadge, "successBadge");
            ViewUtils.activateBadge(successBadge);
            thisBinding.successBadgeText.setTextColor(itemView.getResources().getColor(ColorIds.accent_color));
        }
        listener.onStatusSelected(STATE_SUCCESS, successSelected, failSelected, waitingSelected, processingSelected,
                                  ongoingSelected);
    }

    /**
     * Same steps as toggleSuccessFilter for the fail button and badge, reported as STATE_FAIL.
     */
    public final void toggleFailFilter() {
        failSelected = !failSelected;
        HeaderBinding thisBinding = binding;

        if (!failSelected) {
            Button failButton = thisBinding.failButton;
            Intrinsics.checkNotNullExpressionValue(failButton, "failButton");
            ViewUtils.deactivate(failButton);
            thisBinding.failButton.setTextColor(-3355444);
            FrameLayout failBadge = thisBinding.failBadge;
            Intrinsics.checkNotNullExpressionValue(failBadge, "failBadge");
            ViewUtils.deactivateBadge(failBadge);
            thisBinding.failBadgeText.setTextColor(-3355444);
        } else {
            Button failButton = thisBinding.failButton;
            Intrinsics.checkNotNullExpressionValue(failButton, "failButton");
            ViewUtils.activate(failButton);
            thisBinding.failButton.setTextColor(itemView.getResources().getColor(ColorIds.accent_color));
            FrameLayout failBadge = thisBinding.failBadge;
            Intrinsics.checkNotNullExpressionValue(failBadge, "failBadge");
            ViewUtils.activateBadge(failBadge);
            thisBinding.failBadgeText.setTextColor(itemView.getResources().getColor(ColorIds.accent_color));
        }
        listener.onStatusSelected(STATE_FAIL, successSelected, failSelected, waitingSelected, processingSelected,
                                  ongoingSelected);
    }

    /**
     * Same steps as toggleSuccessFilter for the waiting button and badge, reported as STATE_WAIT.
     */
    public final void toggleWaitingFilter() {
        waitingSelected = !waitingSelected;
        HeaderBinding thisBinding = binding;

        if (!waitingSelected) {
            Button waitingButton = thisBinding.waitingButton;
            Intrinsics.checkNotNullExpressionValue(waitingButton, "waitingButton");
            ViewUtils.deactivate(waitingButton);
            thisBinding.waitingButton.setTextColor(-3355444);
            FrameLayout waitingBadge = thisBinding.waitingBadge;
            Intrinsics.checkNotNullExpressionValue(waitingBadge, "waitingBadge");
            ViewUtils.deactivateBadge(waitingBadge);
            thisBinding.waitingBadgeText.setTextColor(-3355444);
        } else {
            Button waitingButton = thisBinding.waitingButton;
            Intrinsics.checkNotNullExpressionValue(waitingButton, "waitingButton");
            ViewUtils.activate(waitingButton);
            thisBinding.waitingButton.setTextColor(itemView.getResources().getColor(ColorIds.accent_color));
            FrameLayout waitingBadge = thisBinding.waitingBadge;
            Intrinsics.checkNotNullExpressionValue(waitingBadge, "waitingBadge");
            ViewUtils.activateBadge(waitingBadge);
            thisBinding.waitingBadgeText.setTextColor(itemView.getResources().getColor(ColorIds.accent_color));
        }
        listener.onStatusSelected(STATE_WAIT, successSelected, failSelected, waitingSelected,
                                  processingSelected, ongoingSelected);
    }

    /**
     * Same steps as toggleSuccessFilter for the processing button and badge, reported as
     * STATE_PROCESSING.
     */
    public final void toggleProcessingFilter() {
        processingSelected = !processingSelected;
        HeaderBinding thisBinding = binding;

        if (!processingSelected) {
            Button processingButton = thisBinding.processingButton;
            Intrinsics.checkNotNullExpressionValue(processingButton, "processingButton");
            ViewUtils.deactivate(processingButton);
            thisBinding.processingButton.setTextColor(-3355444);
            FrameLayout processingBadge = thisBinding.processingBadge;
            Intrinsics.checkNotNullExpressionValue(processingBadge, "processingBadge");
            ViewUtils.deactivateBadge(processingBadge);
            thisBinding.processingBadgeText.setTextColor(-3355444);
        } else {
            Button processingButton = thisBinding.processingButton;
            Intrinsics.checkNotNullExpressionValue(processingButton, "processingButton");
            ViewUtils.activate(processingButton);
            thisBinding.processingButton.setTextColor(itemView.getResources().getColor(ColorIds.accent_color));
            FrameLayout processingBadge = thisBinding.processingBadge;
            Intrinsics.checkNotNullExpressionValue(processingBadge, "processingBadge");
            ViewUtils.activateBadge(processingBadge);
            thisBinding.processingBadgeText.setTextColor(itemView.getResources().getColor(ColorIds.accent_color));
        }
        listener.onStatusSelected(STATE_PROCESSING, successSelected, failSelected, waitingSelected,
                                  processingSelected, ongoingSelected);
    }

    /**
     * Same steps as toggleSuccessFilter for the ongoing button and badge, reported as
     * STATE_ONGOING.
     */
    public final void toggleOngoingFilter() {
        ongoingSelected = !ongoingSelected;
        HeaderBinding thisBinding = binding;

        if (!ongoingSelected) {
            Button ongoingButton = thisBinding.ongoingButton;
            Intrinsics.checkNotNullExpressionValue(ongoingButton, "ongoingButton");
            ViewUtils.deactivate(ongoingButton);
            thisBinding.ongoingButton.setTextColor(-3355444);
            FrameLayout ongoingBadge = thisBinding.ongoingBadge;
            Intrinsics.checkNotNullExpressionValue(ongoingBadge, "ongoingBadge");
            ViewUtils.deactivateBadge(ongoingBadge);
            thisBinding.ongoingBadgeText.setTextColor(-3355444);
        } else {
            Button ongoingButton = thisBinding.ongoingButton;
            Intrinsics.checkNotNullExpressionValue(ongoingButton, "ongoingButton");
            ViewUtils.activate(ongoingButton);
            thisBinding.ongoingButton.setTextColor(itemView.getResources().getColor(ColorIds.accent_color));
            FrameLayout ongoingBadge = thisBinding.ongoingBadge;
            Intrinsics.checkNotNullExpressionValue(ongoingBadge, "ongoingBadge");
            ViewUtils.activateBadge(ongoingBadge);
            thisBinding.ongoingBadgeText.setTextColor(itemView.getResources().getColor(ColorIds.accent_color));
        }
        listener.onStatusSelected(STATE_ONGOING, successSelected, failSelected, waitingSelected,
                                  processingSelected, ongoingSelected);
    }

    /**
     * Static accessor for code that holds only the holder; returns the same binding the holder
     * draws into.
     */
    public static final HeaderBinding getBinding(PaymentRequestViewHolder holder) {
        return holder.binding;
    }

    /**
     * Static entry point that hides the destination progress bar of the given holder.
     */
    public static final void hideProgress(PaymentRequestViewHolder holder) {
        holder.hideDestinationProgress();
    }

    private final void hideDestinationProgress() {
        ProgressBar paymentDestinationProgressBar = binding.paymentDestinationProgressBar;
        Intrinsics.checkNotNullExpressionValue(paymentDestinationProgressBar, "paymentDestinationProgressBar");
        ViewUtils.hide(paymentDestinationProgressBar);
    }

    /**
     * Copies every edit of the note field into the one request it was created for. Only
     * afterTextChanged acts; the other two callbacks just check their argument.
     */
    private static final class NoteWatcher implements TextWatcher {
        private final PaymentRequest paymentRequest;

        public NoteWatcher(@NotNull PaymentRequest paymentRequest) {
            Intrinsics.checkNotNullParameter(paymentRequest, "paymentRequest");
            this.paymentRequest = paymentRequest;
        }

        public void afterTextChanged(@NotNull Editable s) {
            Intrinsics.checkNotNullParameter(s, "s");
            // Stores the full text after each change, so the request holds the field's latest
            // content, including an empty string when the field is cleared.
            paymentRequest.setNote(s.toString());
        }

        public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
            Intrinsics.checkNotNullParameter(s, "s");
        }

        public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
            Intrinsics.checkNotNullParameter(s, "s");
        }
    }

    /**
     * Has no members beyond its two constructors; the one taking a marker just delegates to the
     * no-argument constructor.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}
