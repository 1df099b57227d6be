/*
 * Shows one document in detail and lets the user sign, unsign, reject or hide it. onCreate keeps
 * either a parcelled Document or only its uuid. onViewCreated wires the buttons, renders whatever
 * is already held, then fetches a fresh copy from VideoCallRepository. Each action button builds a
 * UserAuthInput for onUserAuthInput, and the overridden onUserAuthResult sends the matching
 * repository call. Every successful fetch or action stores the returned Document in the shared
 * document field and renders again, so the visible buttons always follow the server's latest
 * actions list.
 */
package ir.dradevo.kilid.presentation.ui.fragment.dashboard

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.domain.model.UserAuthInput
import ir.dradevo.kilid.common.domain.model.UserAuthResult
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.databinding.FragmentDashboardDetailsBinding
import ir.dradevo.kilid.databinding.FragmentDashboardDetailsContentBinding
import ir.dradevo.kilid.model.body.SignBody
import ir.dradevo.kilid.model.kept.Document
import ir.dradevo.kilid.presentation.ui.dialogs.SignersDetailDialogFragment
import org.koin.android.ext.android.get
import unnamed.DepositOwnerCallback
import unnamed.DetailsViewModel
import unnamed.LayoutResources
import unnamed.StringResources
import unnamed.UiResourceIds
import unnamed.VideoCallRepository
import unnamed.updateBottomHolders
import by.kirich1409.viewbindingdelegate.viewBinding

class DashboardDetailsFragment :
    BaseFragment(LayoutResources.fragment_dashboard_details) {

    /**
     * Resolved from Koin on first use; it is used only to sign the text before a SIGN request.
     */
    private val detailsViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<DetailsViewModel>()
    }
    private val documentRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<VideoCallRepository>()
    }
    val binding by viewBinding(FragmentDashboardDetailsBinding::bind)
    val bindingContent by viewBinding(FragmentDashboardDetailsContentBinding::bind)
    /**
     * Null until a parcelled document arrives or the first fetch or action succeeds; the action
     * handlers and the signers dialog do nothing while it is null.
     */
    private var document: Document? = null
    /**
     * Holds the uuid only when no parcelled document was passed, and it is the fetch key until
     * document is set.
     */
    private var documentUuid: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "document" key wins when both are present; with no arguments both fields stay null.
        arguments?.let {
            when {
                it.containsKey("document") -> {
                    document = it.getParcelable("document")
                }
                else -> {
                    documentUuid = it.getString("documentUUID")
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.apply {

            signButton.setOnClickListener {
                onSignClick(it)
            }
            unsignButton.setOnClickListener {
                onUnsignClick(it)
            }
            rejectButton.setOnClickListener {
                onRejectClick(it)
            }
            hideButton.setOnClickListener {
                onHideClick(it)
            }
            swipeRefresh.setOnRefreshListener {
                onRefresh()
            }

            bindingContent.contentContainer.findViewById<MaterialButton>(UiResourceIds.show_details)!!.setOnClickListener {
                onShowSignersClick(it)
            }

            openDetailButton.setOnClickListener {
                onOpenDetailClick(it)
            }

            // Measures only once, after the first layout pass, to decide whether the bottom
            // buttons wait for the user to scroll to the end.
            scrollView.viewTreeObserver.addOnGlobalLayoutListener(
                object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {

                        // Removed first so later layout passes do not add another scroll listener.
                        binding.scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val childHeight = binding.contentView.height
                        if (binding.scrollView.height < childHeight + binding.scrollView.paddingTop + binding.scrollView.paddingBottom) { // Content does not fit, so show the buttons once scrolled to the end
                            // For example, with a viewport of 800 and a child of 1200, the buttons
                            // appear once scrollY reaches 1200 - 800 = 400; the listener never
                            // hides them again.
                            binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
                                if (scrollY >= v.getChildAt(0).measuredHeight - v.measuredHeight
                                ) {
                                    binding.bottomHolders.visibility = View.VISIBLE
                                }
                            })
                        } else { // Content fits without scrolling, show the buttons right away
                            binding.bottomHolders.visibility = View.VISIBLE
                        }
                    }
                }
            )

            // Needed so links in the HTML form text can be tapped.
            bindingContent.formText.movementMethod = LinkMovementMethod()

            // Order matters: the title and any parcelled document show at once, then loadDocument
            // replaces them with fresh data.
            setDocument()
            renderDocument()
            loadDocument()
        }

    }

    private fun onOpenDetailClick(it: View) {

        // Navigates only when a document is held; before the first load a uuid-only screen ignores
        // the tap.
        document?.let { document ->

            val action = DashboardDetailsFragmentDirections.openDetail(
                document.uuid, null, null
            )
            findNavController().navigate(action)
        }
    }

    private fun setDocument() {
        // A parcelled document needs no placeholder title; otherwise the uuid is shown as the
        // serial until the document loads.
        if (document == null) {
            setTitleFormatted()
        }
    }

    // The toolbar's title while only the document's uuid is known.
    private fun setTitleFormatted() = setTitleFormatted(requireView(), StringResources.document_serial, documentUuid.orEmpty())

    private fun onSignClick(it: View) {
        startSignAuth()
    }

    private fun onRefresh() {
        loadDocument()
    }

    private fun onShowSignersClick(it: View) {
        document?.let {
            val dialog = SignersDetailDialogFragment.newInstance(it)
            dialog.show(childFragmentManager, "tag")
        }
    }

    /**
     * Each start method sends the same UserInfo.pattern and differs only in the action, which
     * onUserAuthResult later uses to pick a request.
     */
    fun startRejectAuth() {
        onUserAuthInput(
            UserAuthInput(action = UserAuthInput.Action.REJECT, authJson = UserInfo.pattern)
        )
    }

    private fun startHideAuth() {
        onUserAuthInput(
            UserAuthInput(action = UserAuthInput.Action.HIDE, authJson = UserInfo.pattern)
        )
    }

    fun startUnsignAuth() {
        onUserAuthInput(
            UserAuthInput(action = UserAuthInput.Action.UNSIGN, authJson = UserInfo.pattern)
        )
    }

    fun startSignAuth() {
        onUserAuthInput(
            UserAuthInput(action = UserAuthInput.Action.SIGN, authJson = UserInfo.pattern)
        )
    }

    private fun onUnsignClick(it: View) {
        startUnsignAuth()
    }

    private fun onRejectClick(it: View) {
        startRejectAuth()
    }

    private fun onHideClick(it: View) {
        startHideAuth()
    }

    override fun onUserAuthResult(result: UserAuthResult?) {

        // A null result is ignored, and no request is sent while document is null.
        if (result == null) {
            return
        }

        document?.let { doc ->
            val requestCallback = object : DepositOwnerCallback<Document> {
                override fun onSuccess(t: Document?) {

                    // Skips the UI work once the fragment is detached or its view is gone, since
                    // the reply can arrive late.
                    if (!(isAdded && context != null && view != null)) return

                    hideWaitDialog()
                    showMessage(StringResources.payment_request_sign_or_pay_success_message)
                    t?.let {
                        setDocument(it)
                        renderAfterLoad()
                    }
                }

                override fun onError(error: ResponseError) {
                    // The service error is reported before the view check, so it is handled even
                    // when the view is gone; the wait dialog is hidden only when the view is
                    // ready.
                    this@DashboardDetailsFragment.onServiceError(error)
                    if (!isViewReady()) return
                    hideWaitDialog()
                }
            }
            when (result.action) {
                UserAuthInput.Action.SIGN -> {
                    // The signed text is the uuid, a newline, then the raw form; the same string
                    // is sent as data so the signature can be checked against it.
                    val data = doc.uuid + "\n" + doc.form
                    // If signData returns null, no sign request is sent.
                    detailsViewModel.signData(
                        data = data,
                        pattern = result.signature
                    )?.let {
                        documentRepository.signDocument(
                            doc.uuid,
                            SignBody(
                                data = data,
                                signature = it
                            ),
                            callback = requestCallback
                        )
                    }
                }
                UserAuthInput.Action.UNSIGN -> {
                    documentRepository.unsignDocument(doc.uuid, requestCallback)
                }
                UserAuthInput.Action.REJECT -> {
                    // Unlike unsign, reject and hide also pass the signature from the auth result.
                    documentRepository.rejectDocument(doc.uuid, requestCallback, result.signature)
                }
                UserAuthInput.Action.HIDE -> {
                    documentRepository.hideDocument(doc.uuid, requestCallback, result.signature)
                }
                else -> {
                }
            }
        }

    }

    private fun loadDocument() {

        // Uses the held document's uuid when there is one, else the uuid from the arguments, which
        // must then be non-null.
        documentRepository.fetchDocument(
            document?.uuid ?: documentUuid!!, callback = object : DepositOwnerCallback<Document> {
                override fun onSuccess(t: Document?) {

                    // The view check comes first, so a late reply after the view is gone changes
                    // nothing, not even the wait dialog.
                    if (!isViewReady()) return
                    hideWaitDialog()

                    // A null body ends the call with the refresh spinner still running.
                    t?.let { doc ->
                        binding.apply {
                            swipeRefresh.isRefreshing = false
                            setDocument(doc)
                            renderAfterLoad()
                        }
                    }
                }

                override fun onError(error: ResponseError) {

                    if (!isViewReady()) return
                    hideWaitDialog()
                    this@DashboardDetailsFragment.onServiceError(error)
                    binding.swipeRefresh.isRefreshing = false
                }

            }
        )
    }

    private fun setDocument(t: Document) {
        document = t
    }

    private fun renderAfterLoad() {
        renderDocument()
    }

    fun renderDocument() {
        document?.let { doc ->
            bindingContent.apply {
                title.text = doc.title
                description.text = doc.description
                // An attachment is shown as text when present and hidden when null.
                doc.attachment?.let { net ->
                    attachment.visibility = View.VISIBLE
                    attachment.text = net
                } ?: apply {
                    attachment.visibility = View.GONE
                }
                creator.text = getString(
                    StringResources.document_creator_holder,
                    doc.creator
                )
                // A null decodedForm leaves the previous form text in place; on API 24 and newer
                // the compact HTML mode is used.
                doc.decodedForm?.let { frm ->
                    formText.text =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                            frm,
                            Html.FROM_HTML_MODE_COMPACT
                        )
                        else Html.fromHtml(frm)
                }

                // Posted so the container is bound after the text changes above have been applied.
                contentContainer.post {
                    notifyDocumentReady(doc)
                }
            }

            binding.apply {

                // All four buttons are hidden first, so an action missing from the new list does
                // not keep an older button visible.
                unsignButton.visibility = View.GONE
                signButton.visibility = View.GONE
                hideButton.visibility = View.GONE
                rejectButton.visibility = View.GONE


                doc.actions?.let {
                    // Only the four known action strings show a button; any other string is
                    // ignored, and repeats do no harm.
                    it.forEach { action ->

                        when (action) {
                            "sign" -> {
                                signButton.visibility = View.VISIBLE
                            }
                            "unsign" -> {
                                unsignButton.visibility = View.VISIBLE
                            }
                            "hide" -> {
                                hideButton.visibility = View.VISIBLE
                            }
                            "reject" -> {
                                rejectButton.visibility = View.VISIBLE
                            }
                        }
                    }
                }

                // Runs after the button visibility is set.
                updateBottomHolders(binding.bottomHolders)
            }

        }
    }

    private fun notifyDocumentReady(doc: Document) {
        bindingContent.contentContainer.bindDocument(doc)
    }
}
