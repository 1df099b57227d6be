/*
 * Shows one document's title, subtitle, HTML content, signers and the actions it allows, and runs
 * sign, unsign, reject or hide after an authentication step. The fragment starts from either a
 * parcelled Document or only its uuid, read from arguments in onCreate. onViewCreated binds
 * whatever is already present and then always reloads through loadDocument, which replaces
 * `document` and rebinds. Each action method passes a numeric code to requestAuth, and
 * onAuthResult maps that same code to a documents service call whose callback stores the returned
 * Document and rebinds. A one-shot layout check reveals the bottom buttons at once if the content
 * fits, or else only after a scroll to the end.
 */
package ir.dradevo.kilid.fragment

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.button.MaterialButton
import ir.dradevo.kilid.R
import ir.dradevo.kilid.dialogs.SignersDetailDialogFragment
import ir.dradevo.kilid.ui.view.SignersHolder
import unnamed.Animations
import unnamed.AuthRequest
import unnamed.AuthResult
import unnamed.Document
import unnamed.DocumentCallback
import unnamed.LockPrefs
import unnamed.ServiceError
import unnamed.SignatureData

class DashboardDetailsFragment : BaseFragment() {

    private fun onSignClick(view: View) {
        sign()
    }

    private fun onUnsignClick(view: View) {
        unsign()
    }

    private fun onRejectClick(view: View) {
        reject()
    }

    private fun onHideClick(view: View) {
        hide()
    }

    private fun onRefresh() {
        loadDocument()
    }

    /**
     * Does nothing until a document has been loaded or passed in; the same holds for the history
     * click below.
     */
    private fun onSignersClick(view: View) {
        document?.apply {
            SignersDetailDialogFragment.newInstance(this).show(childFragmentManager, "tag")
        }
    }

    private fun onHistoryClick(view: View) {
        document?.apply {
            openFragment(HistoryFragment.newInstance(this.uuid))
        }
    }

    private fun bindSigners(document: Document) {
        requireView().findViewById<SignersHolder>(R.id.signers_holder).bindSigners(document)
    }

    /**
     * The document on screen. It is null until the arguments or the first load supply one, and it
     * is replaced after every successful load or action.
     */
    private var document: Document? = null

    /**
     * Set only when the fragment was started by uuid. It is read by loadDocument only while
     * `document` is still null.
     */
    private var documentUuid: String? = null

    private val bottomHolders
        get() = requireView().findViewById<LinearLayout>(R.id.bottom_holders)

    /**
     * Requests the document by the loaded document's uuid, or else by documentUuid. The !! throws
     * if neither is set, so one of the two factory methods must have supplied arguments.
     */
    fun loadDocument() {
        app().services().documents().getDocument(
            document?.uuid ?: documentUuid!!,
            object : DocumentCallback<Document?> {
                override fun onDocumentsLoaded(result: Document?) {
                    // Skips all UI work, including requireView(), when canUpdateUi() reports
                    // false.
                    if (!canUpdateUi())
                        return

                    hideLoading()
                    // A null result only hides loading; the shown document and the swipe spinner
                    // are left as they were.
                    result?.let {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
                        document = it
                        bindDocument()
                    }
                }

                override fun onError(error: ServiceError) {
                    if (!canUpdateUi())
                        return

                    hideLoading()
                    showError(error)
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
                }
            }
        )
    }

    /**
     * Each action has its own code: sign 1, unsign 4, hide 10, reject 11. onAuthResult matches
     * these same numbers, so a change to one side must be made on the other too.
     */
    fun sign() {
        requestAuth(AuthRequest(LockPrefs.lockType, 1))
    }

    fun unsign() {
        requestAuth(AuthRequest(LockPrefs.lockType, 4))
    }

    fun reject() {
        requestAuth(AuthRequest(LockPrefs.lockType, 11))
    }

    fun hide() {
        requestAuth(AuthRequest(LockPrefs.lockType, 10))
    }

    /**
     * Does nothing while document is null. Each call first hides all four action buttons and then
     * shows only those named in allowedActions, so stale buttons from a previous bind never
     * remain. For example, ["sign", "reject"] shows btn_sign and btn_reject only; unknown strings
     * are ignored, and a null list leaves all four hidden.
     */
    fun bindDocument() {
        if (document != null) {
            requireView().findViewById<TextView>(R.id.tv_title).text = document!!.title
            requireView().findViewById<TextView>(R.id.tv_subtitle).text = document!!.subtitle
            if (document!!.buttonText != null) {
                requireView().findViewById<MaterialButton>(R.id.btn_document_action).visibility =
                    View.VISIBLE
                requireView().findViewById<MaterialButton>(R.id.btn_document_action).text =
                    document!!.buttonText
            } else {
                requireView().findViewById<MaterialButton>(R.id.btn_document_action).visibility =
                    View.GONE
            }
            requireView().findViewById<TextView>(R.id.tv_signers_count).text =
                getString(R.string.signers_count, document!!.signersCount)

            // A null htmlContent leaves the previous text in place. The two-argument fromHtml with
            // FROM_HTML_MODE_COMPACT exists only from API 24, so older devices use the
            // single-argument form.
            document!!.htmlContent?.let {
                if (Build.VERSION.SDK_INT >= 24) {
                    requireView().findViewById<TextView>(R.id.tv_content).text = Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_content).text = Html.fromHtml(it)
                }
            }

            // The document is captured in a local value so that the posted lambda binds the
            // document as it is now, even if `document` is replaced before the queued call runs.
            val shownDocument = document!!
            requireView().findViewById<SignersHolder>(R.id.signers_holder).post { bindSigners(shownDocument) }

            requireView().findViewById<MaterialButton>(R.id.btn_unsign).visibility = View.GONE
            requireView().findViewById<MaterialButton>(R.id.btn_sign).visibility = View.GONE
            requireView().findViewById<MaterialButton>(R.id.btn_hide).visibility = View.GONE
            requireView().findViewById<MaterialButton>(R.id.btn_reject).visibility = View.GONE

            document!!.allowedActions?.let {
                for (action in it) {
                    when (action) {
                        "reject" -> requireView().findViewById<MaterialButton>(R.id.btn_reject).visibility = View.VISIBLE
                        "unsign" -> requireView().findViewById<MaterialButton>(R.id.btn_unsign).visibility = View.VISIBLE
                        "hide" -> requireView().findViewById<MaterialButton>(R.id.btn_hide).visibility = View.VISIBLE
                        "sign" -> requireView().findViewById<MaterialButton>(R.id.btn_sign).visibility = View.VISIBLE
                    }
                }
            }

            Animations.animateIn(bottomHolders)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A parcelled document takes precedence. Otherwise only the uuid is read, which is null if
        // that key is absent as well.
        arguments?.also {
            if (it.containsKey(ARG_DOCUMENT)) {
                document = it.getParcelable(ARG_DOCUMENT)
            } else {
                documentUuid = it.getString(ARG_DOCUMENT_UUID)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_document_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<MaterialButton>(R.id.btn_sign).setOnClickListener { onSignClick(it) }
        requireView().findViewById<MaterialButton>(R.id.btn_unsign).setOnClickListener { onUnsignClick(it) }
        requireView().findViewById<MaterialButton>(R.id.btn_reject).setOnClickListener { onRejectClick(it) }
        requireView().findViewById<MaterialButton>(R.id.btn_hide).setOnClickListener { onHideClick(it) }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener { onRefresh() }

        requireView().findViewById<MaterialButton>(R.id.btn_signers).setOnClickListener { onSignersClick(it) }
        requireView().findViewById<ImageView>(R.id.iv_history).setOnClickListener { onHistoryClick(it) }

        // The listener removes itself on its first call, so the fit check below runs once, on the
        // first layout pass that has real heights.
        requireView().findViewById<NestedScrollView>(R.id.scroll_view).viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    requireView().findViewById<NestedScrollView>(R.id.scroll_view).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                    // Example: a scroll_view 1800 px high with a 1500 px card, top padding 60 and
                    // bottom padding 120 needs 1680 ≤ 1800, so the bottom holders are shown at
                    // once. Otherwise they wait for the scroll listener.
                    val bottomToolbarHeight = requireView().findViewById<CardView>(R.id.card_document).height
                    val statusBarHeight = requireView().findViewById<NestedScrollView>(R.id.scroll_view).paddingTop
                    val navigationHeight = requireView().findViewById<NestedScrollView>(R.id.scroll_view).paddingBottom
                    val bodyHeight = requireView().findViewById<NestedScrollView>(R.id.scroll_view).height
                    if (bodyHeight >= bottomToolbarHeight + statusBarHeight + navigationHeight) {
                        // layout fits perfectly
                        bottomHolders.visibility = View.VISIBLE
                    } else {
                        // show the bottom buttons once the user has scrolled to the end
                        requireView().findViewById<NestedScrollView>(R.id.scroll_view)
                            .setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
                                if (scrollY >= v.getChildAt(0).measuredHeight - v.measuredHeight) {
                                    bottomHolders.visibility = View.VISIBLE
                                }
                            })
                    }
                }
            })

        requireView().findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod()

        // The loading state is shown only when nothing is available to display yet. A parcelled
        // document appears immediately and is then refreshed by loadDocument.
        if (document == null)
            showLoading()

        bindDocument()

        loadDocument()
    }

    /**
     * Does nothing when the result or the document is null, and action codes other than the four
     * handled below are ignored. All four service calls share one callback, which shows a success
     * message and rebinds with the returned document.
     */
    override fun onAuthResult(signPatternVerify: AuthResult?) {
        val callback = object : DocumentCallback<Document?> {
            override fun onDocumentsLoaded(result: Document?) {
                // This guard checks isAdded, context and view directly instead of calling
                // canUpdateUi().
                if (!isAdded || context == null || view == null) return
                hideLoading()
                showMessage(R.string.success)
                result?.let {
                    document = it
                    bindDocument()
                }
            }

            override fun onError(error: ServiceError) {
                // The error is shown before the UI guard, so it is reported even when hiding the
                // loading state is skipped.
                showError(error)
                if (canUpdateUi())
                    hideLoading()
            }
        }

        if (signPatternVerify != null && document != null) {
            // action codes are the ones passed to requestAuth
            when (signPatternVerify.action) {
                11 -> {
                    app().services()
                        .documents()
                        .reject(document!!.uuid, callback)
                }

                10 -> {
                    app().services()
                        .documents()
                        .hide(document!!.uuid, callback)
                }

                4 -> {
                    app().services()
                        .documents()
                        .unsign(document!!.uuid, callback)
                }

                1 -> {
                    // The signed payload is the uuid, a newline, then signData; for uuid "a1" and
                    // signData "x", data is "a1\nx". If the signer returns null, no sign request
                    // is sent.
                    val data = document!!.uuid + "\n" + document!!.signData
                    val signature = app().services().signer().sign(data)
                    if (signature != null) {
                        val signatureData = SignatureData(data, signature)
                        app().services()
                            .documents()
                            .sign(
                                document!!.uuid,
                                signatureData,
                                callback
                            )
                    }
                }
            }
        }
    }

    companion object {
        private const val ARG_DOCUMENT_UUID = "doc_uuid"
        private const val ARG_DOCUMENT = "doc"

        /**
         * Passes the whole Document, so the details screen can bind it before the network reload
         * finishes.
         */
        fun newInstance(document: Document): DashboardDetailsFragment {
            val fragment = DashboardDetailsFragment()
            fragment.arguments = bundleOf(ARG_DOCUMENT to document)
            return fragment
        }

        @JvmStatic
        fun newInstanceByUuid(documentUUID: String): DashboardDetailsFragment {
            val fragment = DashboardDetailsFragment()
            fragment.arguments = bundleOf(ARG_DOCUMENT_UUID to documentUUID)
            return fragment
        }
    }
}
