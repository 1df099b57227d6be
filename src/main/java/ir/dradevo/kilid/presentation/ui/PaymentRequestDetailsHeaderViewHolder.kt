/*
 * Binds one payment request into the header row of a RecyclerView list, showing its source,
 * status, attachment, note, signers and per-state destination counts. bindPaymentRequest is the
 * entry point: it first detaches the favorite-checkbox and note listeners left from the previous
 * bind, sets every view's content and visibility from the request, then attaches listeners that
 * capture the new request. The five filter flags are not touched by bindPaymentRequest, so they
 * carry over across binds; each state-button click flips one flag, restyles that button and badge,
 * and reports all five flags to the Listener. The last bound request is kept in a field so the
 * attachment, copy and signer click handlers act on it. Signers are fetched asynchronously and
 * pushed into one shared SignerAdapter.
 */
package ir.dradevo.kilid.presentation.ui

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Handler
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.PaymentDestination
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.presentation.ui.activity.ImageViewerActivity
import ir.dradevo.kilid.presentation.ui.adapter.SignerAdapter
import java.io.File
import unnamed.ApiError
import unnamed.AppContext
import unnamed.Callback
import unnamed.DrawableUtils
import unnamed.FileStorage
import com.squareup.picasso.Picasso
import org.koin.java.KoinJavaComponent
import unnamed.MoneyFormatter
import unnamed.Owner
import ir.dradevo.kilid.common.domain.model.Status as PaymentStatus
import unnamed.SignerItem
import unnamed.SignerSelection
import unnamed.SignersInteractor
import unnamed.SignersResponse
import unnamed.ViewUtils

/**
 * The account supplies the number used to fetch signers, the account passed when resolving stored
 * attachment files, and the parsed color that tints the indicator.
 */
class PaymentRequestDetailsHeaderViewHolder(itemView: View, private val listener: Listener, private val account: Account) : RecyclerView.ViewHolder(itemView) {

    @BindView(R.id.attachment_container)
    lateinit var attachmentContainer: FrameLayout

    @BindView(R.id.attachment_image)
    lateinit var attachmentFile: ImageView

    @BindView(R.id.amount_view)
    lateinit var amount: TextView

    @BindView(R.id.amount_container)
    lateinit var amountContainer: LinearLayout

    @BindView(R.id.add_attachment_image)
    lateinit var addAttachmentFile: ImageView

    @BindView(R.id.add_attachment_container)
    lateinit var addAttachmentContainer: View

    @BindView(R.id.add_destination_favorite)
    lateinit var addDestinationDepositsToFavorites: CheckBox

    @BindView(R.id.progress_bar)
    lateinit var progressBar: ProgressBar

    @BindView(R.id.remove_attachment)
    lateinit var removeAttachmentAction: ImageView

    @BindView(R.id.source_account)
    lateinit var sourceAccount: TextView

    @BindView(R.id.source_icon)
    lateinit var iconSrc: ImageView

    @BindView(R.id.indicator)
    lateinit var indicator: ImageView

    @BindView(R.id.status_text)
    lateinit var statusText: TextView

    @BindView(R.id.payment_request_id)
    lateinit var paymentRequestId: TextView

    @BindView(R.id.payment_request_id_container)
    lateinit var paymentRequestIdContainer: LinearLayout

    @BindView(R.id.signer_part_add)
    lateinit var signerPart: View

    @BindView(R.id.signer_list)
    lateinit var signerList: RecyclerView

    @BindView(R.id.note_editor)
    lateinit var noteEditor: EditText

    @BindView(R.id.transaction_detail_container)
    lateinit var detailContainer: View

    @BindView(R.id.success_badge)
    lateinit var successBadge: FrameLayout

    @BindView(R.id.success_button)
    lateinit var successButton: Button

    @BindView(R.id.success_count)
    lateinit var successCount: TextView

    @BindView(R.id.fail_button)
    lateinit var failButton: Button

    @BindView(R.id.fail_badge)
    lateinit var failBadge: FrameLayout

    @BindView(R.id.fail_count)
    lateinit var failCount: TextView

    @BindView(R.id.waiting_button)
    lateinit var waitingButton: Button

    @BindView(R.id.waiting_badge)
    lateinit var waitingBadge: FrameLayout

    @BindView(R.id.waiting_count)
    lateinit var waitingCount: TextView

    @BindView(R.id.pay_ayer_warning)
    lateinit var mPayaWarning: TextView

    @BindView(R.id.ready_count)
    lateinit var readyCount: TextView

    @BindView(R.id.ready_count_container)
    lateinit var readyCountContainer: View

    @BindView(R.id.processing_button)
    lateinit var processingButton: Button

    @BindView(R.id.processing_badge)
    lateinit var processingBadge: FrameLayout

    @BindView(R.id.processing_count)
    lateinit var processingCount: TextView

    @BindView(R.id.ongoing_button)
    lateinit var ongoingButton: Button

    @BindView(R.id.ongoing_badge)
    lateinit var ongoingBadge: FrameLayout

    @BindView(R.id.ongoing_count)
    lateinit var ongoingCount: TextView

    @BindView(R.id.scroll_buttons)
    lateinit var scrollButtons: HorizontalScrollView

    @BindView(R.id.txt_title)
    lateinit var descriptionTitle: TextView

    @BindView(R.id.filter_title)
    lateinit var descriptionText: TextView

    @BindView(R.id.additional_info_container)
    lateinit var savedContainer: View

    /**
     * The request from the latest bindPaymentRequest call; it stays null until the first bind, and
     * while it is null onAddAttachmentClick does nothing.
     */
    private var paymentRequest: PaymentRequest? = null

    /**
     * The watcher registered on noteEditor by the latest bind, kept so the next bind can remove it
     * before adding one for the new request; otherwise watchers tied to earlier requests would
     * stay attached and keep receiving edits.
     */
    private var noteTextWatcher: TextWatcher? = null

    private var viewMode: Int = 1

    /**
     * One adapter reused across binds: loadSigners replaces its data, and onSignersClick reads its
     * owners, signers and accounts back.
     */
    private val signerAdapter = SignerAdapter()

    /**
     * Filter flags for the five destination states, all starting selected. Only the find* click
     * handlers and resetStateButtons change them.
     */
    private var successSelected = true
    private var failSelected = true
    private var waitSelected = true
    private var processingSelected = true
    private var ongoingSelected = true

    /**
     * Koin resolves this lazily, on first use, which is the first bind of a request whose status
     * is not NOT_SAVED.
     */
    private val signersInteractor: SignersInteractor by KoinJavaComponent.inject(SignersInteractor::class.java)

    init {
        // Fills the @BindView fields and wires the @OnClick handlers to itemView; the lateinit
        // views are unset until this runs, so no bind or click can happen before it.
        ButterKnife.bind(this, itemView)
    }

    fun bindPaymentRequest(paymentRequest: PaymentRequest) {
        // Scrolls the state-button strip fully to its right end on every bind.
        scrollButtons.fullScroll(View.FOCUS_RIGHT)

        // A parsedColor of zero leaves the indicator with whatever tint it already had, including
        // one applied during an earlier bind of this recycled holder.
        if (account.parsedColor != 0) {
            indicator.setColorFilter(account.parsedColor, PorterDuff.Mode.SRC_ATOP)
        }
        signerList.adapter = signerAdapter
        // The old checked listener is removed before isChecked is set below, so that programmatic
        // change does not call onFavoriteChecked for the previously bound request.
        addDestinationDepositsToFavorites.setOnCheckedChangeListener(null)
        noteTextWatcher?.let { noteEditor.removeTextChangedListener(it) }

        // Only requests with neither a cheque nor a bill destination show the favorites option,
        // and it starts checked; the request's addToFavorites is then synced to the box, so a bill
        // payment always ends with addToFavorites false.
        if (!paymentRequest.hasChequeDestination() && !paymentRequest.hasBillDestination()) {
            addDestinationDepositsToFavorites.isChecked = true
            ViewUtils.show(addDestinationDepositsToFavorites)
        } else {
            addDestinationDepositsToFavorites.isChecked = false
            ViewUtils.hide(addDestinationDepositsToFavorites)
        }
        paymentRequest.addToFavorites = addDestinationDepositsToFavorites.isChecked

        this.paymentRequest = paymentRequest

        // Hidden first so the container shows only for a non-empty attachment; the NOT_SAVED
        // branch further down hides it again regardless.
        ViewUtils.hide(attachmentContainer)
        if (!TextUtils.isEmpty(paymentRequest.attachment)) {
            ViewUtils.show(attachmentContainer)
        }

        // The thumbnail comes from one of three sources, in order: a local image path the user
        // picked, the stored attachment loaded after a delay unless it is being changed, or the
        // default vector placeholder.
        if (paymentRequest.attachmentImageUriString != null) {
            Picasso.get().load(File(paymentRequest.attachmentImageUriString)).into(attachmentFile)
            paymentRequest.noAttachment = false
            ViewUtils.show(removeAttachmentAction)
        } else if (!TextUtils.isEmpty(paymentRequest.attachment) && !paymentRequest.isChangeAttachment) {
            postLoadAttachmentImage(paymentRequest, attachmentFile)
        } else {
            attachmentFile.setImageDrawable(DrawableUtils.getDrawable(itemView.context, R.drawable.transfer_attachment_vector, R.color.colorPrimaryDark))
        }

        // The total amount row appears only when there is more than one destination; for example,
        // a two-destination request shows its amount formatted by MoneyFormatter.
        if (paymentRequest.destinations.size > 1) {
            ViewUtils.show(amountContainer)
            amount.text = MoneyFormatter.format(paymentRequest.amount)
        } else {
            ViewUtils.hide(amountContainer)
        }

        // Shows the id row with the id text when the id is non-null; a null id hides the row
        // through the elvis branch.
        paymentRequest.id?.let {
            ViewUtils.show(paymentRequestIdContainer)
            paymentRequestId.text = it
        } ?: ViewUtils.hide(paymentRequestIdContainer)

        iconSrc.setImageResource(AppContext.getInstance().iconRes)
        sourceAccount.text = paymentRequest.source
        statusText.text = paymentRequest.finalStatus.label

        // Statuses are compared by their value field. Unsaved requests hide the signer section and
        // the read-only note, and they prefill the editor only with a non-empty note, so an empty
        // note leaves any text the editor already holds.
        if (paymentRequest.status.value == PaymentStatus.NOT_SAVED.value) {
            ViewUtils.hide(signerPart)

            ViewUtils.hide(descriptionText)
            ViewUtils.hide(descriptionTitle)

            if (paymentRequest.note != null && paymentRequest.note.length > 0) {
                noteEditor.setText(paymentRequest.note)
            }
        } else {
            ViewUtils.show(signerPart)

            // For saved requests, a note that is null, empty or exactly "-" counts as no note, and
            // both description views are hidden.
            if (TextUtils.isEmpty(paymentRequest.note) || "-" == paymentRequest.note) {
                ViewUtils.hide(descriptionText)
                ViewUtils.hide(descriptionTitle)
            } else {
                ViewUtils.show(descriptionText)
                ViewUtils.show(descriptionTitle)
                descriptionText.text = MoneyFormatter.formatNote(paymentRequest.note)

            }
        }

        // The status icon is drawn at the start of the status text at its intrinsic size.
        val statusIcon = paymentRequest.getDrawableByStatus(statusText.context)
        statusText.setCompoundDrawablesWithIntrinsicBounds(statusIcon, null, null, null)

        // The fetch is asynchronous, so the signer list may fill in after this method has
        // returned.
        loadSigners(paymentRequest)

        // Editing controls stay only for NOT_SAVED requests: the note editor and add-attachment
        // area appear and the read-only attachment container is hidden. The add thumbnail uses the
        // same three-way choice as above, but loads into addAttachmentFile.
        if (paymentRequest.status.value != PaymentStatus.NOT_SAVED.value) {
            ViewUtils.hide(addAttachmentContainer)
            ViewUtils.hide(addDestinationDepositsToFavorites)
            ViewUtils.hide(noteEditor)
        } else {
            ViewUtils.show(noteEditor)
            ViewUtils.hide(attachmentContainer)
            ViewUtils.show(addAttachmentContainer)
            if (paymentRequest.attachmentImageUriString != null) {
                Picasso.get().load(File(paymentRequest.attachmentImageUriString)).into(addAttachmentFile)
            } else if (!TextUtils.isEmpty(paymentRequest.attachment) && !paymentRequest.isChangeAttachment) {
                postLoadAttachmentImage(paymentRequest, addAttachmentFile)
            } else {
                addAttachmentFile.setImageDrawable(DrawableUtils.getDrawable(itemView.context, R.drawable.transfer_attachment_vector, R.color.colorPrimaryDark))
            }
        }

        // Attached only after isChecked was set above, so it reacts only to later changes, which
        // it writes into this bind's request.
        addDestinationDepositsToFavorites.setOnCheckedChangeListener { buttonView, isChecked -> onFavoriteChecked(paymentRequest, buttonView, isChecked) }

        // Registers a new watcher for this request and stores it, so the next bind can remove it.
        noteTextWatcher = NoteTextWatcher(paymentRequest).also { noteEditor.addTextChangedListener(it) }

        // The warning shows only when the app-wide detail flag is on, the request has detail, and
        // its status is DONE, SUCCESS or IN_PROGRESS.
        if (AppContext.getInstance().isDetailEnabled && paymentRequest.detail != null && (paymentRequest.status.value == PaymentStatus.DONE.value || paymentRequest.status.value == PaymentStatus.SUCCESS.value || paymentRequest.status.value == PaymentStatus.IN_PROGRESS.value)) {
            ViewUtils.show(mPayaWarning)
        } else {
            ViewUtils.hide(mPayaWarning)
        }

        // Each state button and badge shows only for a non-zero count. For example, a waitingCount
        // of 3 shows "3" on the waiting badge, while a failCount of 0 hides both the fail button
        // and its badge.
        val tryData = paymentRequest.detail != null
        if (tryData) {
            ViewUtils.show(detailContainer)
            ViewUtils.show(scrollButtons)
            if (paymentRequest.detail!!.waitingCount != 0) {
                ViewUtils.show(waitingBadge)
                ViewUtils.show(waitingButton)
                waitingCount.text = paymentRequest.detail!!.waitingCount.toString()
            } else {
                ViewUtils.hide(waitingButton)
                ViewUtils.hide(waitingBadge)
            }
            if (paymentRequest.detail!!.successCount != 0) {
                ViewUtils.show(successBadge)
                ViewUtils.show(successButton)
                successCount.text = paymentRequest.detail!!.successCount.toString()
            } else {
                ViewUtils.hide(successButton)
                ViewUtils.hide(successBadge)
            }
            if (paymentRequest.detail!!.failCount != 0) {
                ViewUtils.show(failBadge)
                ViewUtils.show(failButton)
                failCount.text = paymentRequest.detail!!.failCount.toString()
            } else {
                ViewUtils.hide(failButton)
                ViewUtils.hide(failBadge)
            }
            if (paymentRequest.detail!!.processingCount != 0) {
                ViewUtils.show(processingButton)
                ViewUtils.show(processingBadge)
                processingCount.text = paymentRequest.detail!!.processingCount.toString()
            } else {
                ViewUtils.hide(processingButton)
                ViewUtils.hide(processingBadge)
            }
            if (paymentRequest.detail!!.ongoingCount != 0) {
                ViewUtils.show(ongoingButton)
                ViewUtils.show(ongoingBadge)
                ongoingCount.text = paymentRequest.detail!!.ongoingCount.toString()
            } else {
                ViewUtils.hide(ongoingButton)
                ViewUtils.hide(ongoingBadge)
            }
        } else {
            ViewUtils.hide(detailContainer)
            ViewUtils.hide(scrollButtons)
        }

        // This runs after the detail block and overrides it: with one destination or fewer, the
        // detail container and buttons are hidden even when detail exists. A destinationCount of 4
        // shows "4" and leaves the detail block as it was set above.
        if (paymentRequest.destinationCount > 1) {
            ViewUtils.show(readyCountContainer)
            readyCount.text = paymentRequest.destinationCount.toString()
        } else {
            ViewUtils.hide(readyCountContainer)
            ViewUtils.hide(detailContainer)
            ViewUtils.hide(scrollButtons)
        }

        // Must run last because it reads the visibilities set above; the additional-info container
        // is hidden only when both the description text and the attachment container are GONE.
        if (descriptionText.visibility == View.GONE && attachmentContainer.visibility == View.GONE) {
            ViewUtils.hide(savedContainer)
        } else {
            ViewUtils.show(savedContainer)
        }
    }

    /**
     * Only a true argument has any effect: all five flags become selected, and every button, badge
     * and count returns to the primary color. A false argument leaves flags and styles as they
     * are, and neither case notifies the listener.
     */
    fun resetStateButtons(enable: Boolean) {
        if (enable) {
            successSelected = true
            ViewUtils.showButton(successButton)
            successButton.setTextColor(itemView.resources.getColor(R.color.colorPrimary))
            ViewUtils.showBadge(successBadge)
            successCount.setTextColor(itemView.resources.getColor(R.color.colorPrimary))

            failSelected = true
            ViewUtils.showButton(failButton)
            failButton.setTextColor(itemView.resources.getColor(R.color.colorPrimary))
            ViewUtils.showBadge(failBadge)
            failCount.setTextColor(itemView.resources.getColor(R.color.colorPrimary))

            waitSelected = true
            ViewUtils.showButton(waitingButton)
            waitingButton.setTextColor(itemView.resources.getColor(R.color.colorPrimary))
            ViewUtils.showBadge(waitingBadge)
            waitingCount.setTextColor(itemView.resources.getColor(R.color.colorPrimary))

            processingSelected = true
            ViewUtils.showButton(processingButton)
            processingButton.setTextColor(itemView.resources.getColor(R.color.colorPrimary))
            ViewUtils.showBadge(processingBadge)
            processingCount.setTextColor(itemView.resources.getColor(R.color.colorPrimary))

            ongoingSelected = true
            ViewUtils.showButton(ongoingButton)
            ongoingButton.setTextColor(itemView.resources.getColor(R.color.colorPrimary))
            ViewUtils.showBadge(ongoingBadge)
            ongoingCount.setTextColor(itemView.resources.getColor(R.color.colorPrimary))
        }
    }

    /**
     * Does nothing for NOT_SAVED requests. On success, the adapter gets the request's signers and
     * ceremonies together with the response's accounts; a null response leaves the adapter's data
     * unchanged.
     */
    private fun loadSigners(request: PaymentRequest) {
        if (request.status.value != PaymentStatus.NOT_SAVED.value) {
            signersInteractor.fetchSigners(account.accountNo, request, object : Callback<SignersResponse> {
                override fun onSuccess(response: SignersResponse?) {
                    if (response != null) {
                        signerAdapter.setData(request.signers, response.accounts, request.ceremonies)
                        signerAdapter.notifyDataSetChanged()
                    }
                }

                override fun onError(error: ApiError) {
                }
            })
        }
    }

    /**
     * Toggles the success filter. When deselected, the button and count use Color.LTGRAY, which is
     * the ARGB int 0xFFCCCCCC, an opaque light grey. The listener gets the toggled state's name
     * plus all five current flags.
     */
    @OnClick(R.id.success_button)
    fun findSuccess() {
        successSelected = !successSelected
        if (!successSelected) {
            ViewUtils.hideButton(successButton)
            successButton.setTextColor(Color.LTGRAY)
            ViewUtils.hideBadge(successBadge)
            successCount.setTextColor(Color.LTGRAY)
        } else {
            ViewUtils.showButton(successButton)
            successButton.setTextColor(itemView.resources.getColor(R.color.colorPrimary))
            ViewUtils.showBadge(successBadge)
            successCount.setTextColor(itemView.resources.getColor(R.color.colorPrimary))
        }
        listener.onStateFilterChanged(PaymentDestination.DestinationState.STATE_SUCCESS.name, successSelected, failSelected, waitSelected, processingSelected, ongoingSelected)
    }

    /**
     * The same toggle as findSuccess, applied to the fail state. Starting with all flags selected,
     * one click sends STATE_FAIL with fail false and the other four flags true, and a second click
     * sends all five true.
     */
    @OnClick(R.id.fail_button)
    fun findFail() {
        failSelected = !failSelected
        if (!failSelected) {
            ViewUtils.hideButton(failButton)
            failButton.setTextColor(Color.LTGRAY)
            ViewUtils.hideBadge(failBadge)
            failCount.setTextColor(Color.LTGRAY)
        } else {
            ViewUtils.showButton(failButton)
            failButton.setTextColor(itemView.resources.getColor(R.color.colorPrimary))
            ViewUtils.showBadge(failBadge)
            failCount.setTextColor(itemView.resources.getColor(R.color.colorPrimary))
        }
        listener.onStateFilterChanged(PaymentDestination.DestinationState.STATE_FAIL.name, successSelected, failSelected, waitSelected, processingSelected, ongoingSelected)
    }

    /**
     * The same toggle applied to the waiting state, reported to the listener as STATE_WAIT.
     */
    @OnClick(R.id.waiting_button)
    fun findWait() {
        waitSelected = !waitSelected
        if (!waitSelected) {
            ViewUtils.hideButton(waitingButton)
            waitingButton.setTextColor(Color.LTGRAY)
            ViewUtils.hideBadge(waitingBadge)
            waitingCount.setTextColor(Color.LTGRAY)
        } else {
            ViewUtils.showButton(waitingButton)
            waitingButton.setTextColor(itemView.resources.getColor(R.color.colorPrimary))
            ViewUtils.showBadge(waitingBadge)
            waitingCount.setTextColor(itemView.resources.getColor(R.color.colorPrimary))
        }
        listener.onStateFilterChanged(PaymentDestination.DestinationState.STATE_WAIT.name, successSelected, failSelected, waitSelected, processingSelected, ongoingSelected)
    }

    /**
     * The same toggle applied to the processing state, reported to the listener as
     * STATE_PROCESSING.
     */
    @OnClick(R.id.processing_button)
    fun findProcess() {
        processingSelected = !processingSelected
        if (!processingSelected) {
            ViewUtils.hideButton(processingButton)
            processingButton.setTextColor(Color.LTGRAY)
            ViewUtils.hideBadge(processingBadge)
            processingCount.setTextColor(Color.LTGRAY)
        } else {
            ViewUtils.showButton(processingButton)
            processingButton.setTextColor(itemView.resources.getColor(R.color.colorPrimary))
            ViewUtils.showBadge(processingBadge)
            processingCount.setTextColor(itemView.resources.getColor(R.color.colorPrimary))
        }
        listener.onStateFilterChanged(PaymentDestination.DestinationState.STATE_PROCESSING.name, successSelected, failSelected, waitSelected, processingSelected, ongoingSelected)
    }

    /**
     * The same toggle applied to the ongoing state, reported to the listener as STATE_ONGOING.
     */
    @OnClick(R.id.ongoing_button)
    fun findOngoing() {
        ongoingSelected = !ongoingSelected
        if (!ongoingSelected) {
            ViewUtils.hideButton(ongoingButton)
            ongoingButton.setTextColor(Color.LTGRAY)
            ViewUtils.hideBadge(ongoingBadge)
            ongoingCount.setTextColor(Color.LTGRAY)
        } else {
            ViewUtils.showButton(ongoingButton)
            ongoingButton.setTextColor(itemView.resources.getColor(R.color.colorPrimary))
            ViewUtils.showBadge(ongoingBadge)
            ongoingCount.setTextColor(itemView.resources.getColor(R.color.colorPrimary))
        }
        listener.onStateFilterChanged(PaymentDestination.DestinationState.STATE_ONGOING.name, successSelected, failSelected, waitSelected, processingSelected, ongoingSelected)
    }

    /**
     * Does nothing before the first bind. When the request is marked as having no attachment, this
     * asks the listener to add one; otherwise it opens the viewer with the picked image URI or,
     * lacking one, the stored file resolved for the account.
     */
    @OnClick(R.id.add_attachment_image)
    fun onAddAttachmentClick() {
        if (paymentRequest != null) {
            if (paymentRequest!!.noAttachment) {
                listener.onAddAttachmentRequested()
            } else if (paymentRequest!!.attachmentImageUriString != null) {
                //view image from uri
                ImageViewerActivity.launcher.openUri(itemView.context, if (paymentRequest != null) paymentRequest!!.attachmentImageUriString else null)
            } else {
                //view image from file
                ImageViewerActivity.launcher.openFile(itemView.context, MoneyFormatter.resolveAttachment(account, paymentRequest, FileStorage.get()))
            }
        }
    }

    /**
     * Has no noAttachment branch, so it never asks for a new attachment; it only chooses between
     * the picked URI and the resolved stored file.
     */
    @OnClick(R.id.attachment_container)
    fun onAttachmentContainerClick() {
        if (paymentRequest?.attachmentImageUriString != null) {
            //view image from uri
            ImageViewerActivity.launcher.openUri(itemView.context, paymentRequest?.attachmentImageUriString)
        } else {
            //view image from file
            ImageViewerActivity.launcher.openFile(itemView.context, MoneyFormatter.resolveAttachment(account, paymentRequest, FileStorage.get()))
        }
    }

    /**
     * Hides the remove action, lets the listener handle the request-side change, and then resets
     * the add thumbnail to the default icon.
     */
    @OnClick(R.id.remove_attachment)
    fun onRemoveAttachmentClick() {
        ViewUtils.hide(removeAttachmentAction)
        listener.onAttachmentRemoved()
        addAttachmentFile.setImageDrawable(DrawableUtils.getDrawable(itemView.context, R.drawable.transfer_attachment_vector, R.color.colorPrimaryDark))
    }

    @OnClick(R.id.source_account)
    fun onCopyClick() {
        // Copies the source text to the clipboard, with the transfer_confirm_from string as the
        // label argument.
        MoneyFormatter.copyToClipboard(itemView.context, paymentRequest?.source, R.string.transfer_confirm_from)
    }

    @OnClick(R.id.signer_part_add)
    fun onSignersClick() {
        // orEmpty turns any null adapter list into an empty one, so the listener always receives
        // non-null lists, even before the signers have loaded.
        listener.onSignersSelected(signerAdapter.owners.orEmpty(), signerAdapter.signers.orEmpty(), signerAdapter.accounts.orEmpty())
    }

    private fun postLoadAttachmentImage(request: PaymentRequest, placeHolder: ImageView) {
        // Posts to the current thread's looper and loads after 500 ms, so placeHolder.width is
        // read only at that later point and passed to loadImage.
        Handler().postDelayed({ loadAttachmentImage(request, placeHolder) }, 500)
    }

    private fun loadAttachmentImage(request: PaymentRequest, placeHolder: ImageView) {
        // On success, the request is marked as having an attachment that is not being changed, and
        // the remove action is shown. On error, it is marked as having none, so the next
        // add-attachment click asks for a new one, and the error drawable replaces the image. Both
        // paths hide the progress bar.
        MoneyFormatter.loadImage(MoneyFormatter.resolveAttachment(account, request, FileStorage.get()), placeHolder, object : Callback<Void> {
            override fun onSuccess(result: Void?) {
                request.noAttachment = false
                ViewUtils.show(removeAttachmentAction)
                request.isChangeAttachment = false
                hideProgress()
            }

            override fun onError(error: ApiError) {
                request.isChangeAttachment = false
                request.noAttachment = true
                placeHolder.setImageResource(R.drawable.exception_general_vector)
                hideProgress()
            }
        }, placeHolder.width)
    }

    private fun onFavoriteChecked(paymentRequest: PaymentRequest, buttonView: CompoundButton, isChecked: Boolean) {
        // Keeps the request's flag equal to the checkbox for every user toggle after the bind.
        paymentRequest.addToFavorites = isChecked
    }

    fun hideProgress() {
        // Public so callers outside this holder can also hide the bar; the attachment-load
        // callbacks call it on both success and error.
        ViewUtils.hideProgressBar(progressBar)
    }

    fun onViewModeChanged(mode: Int) {
    }

    companion object

    /**
     * Callbacks for this header row. onStateFilterChanged receives a PaymentDestination.DestinationState
     * name and the current flag of each of the five filters.
     */
    interface Listener {
        fun onStateChanged(state: PaymentDestination)

        /**
         * Called from the signer-section click with the adapter's owners, signers and accounts,
         * each replaced by an empty list when null.
         */
        fun onSignersSelected(owners: List<Owner>, signers: List<SignerItem>, accounts: List<SignerSelection>)

        fun onStateSelected(state: PaymentDestination)

        /**
         * The flags arrive in the order success, fail, wait, processing, ongoing, the same order
         * every find* handler uses.
         */
        fun onStateFilterChanged(state: String, successSelected: Boolean, failSelected: Boolean, waitSelected: Boolean, processingSelected: Boolean, ongoingSelected: Boolean)

        /**
         * Called after the holder has already hidden the remove action, and before it resets the
         * add thumbnail.
         */
        fun onAttachmentRemoved()

        /**
         * Called only when the bound request's noAttachment flag is true at the moment of the
         * click.
         */
        fun onAddAttachmentRequested()

    }
}
