/*
 * Hosts a WebView that shows the Kilid web service and connects it to native sign-in, file
 * picking, sharing and downloads. On view creation, setting up the chrome client, the load, the
 * download listener and back handling are started in one place. When signing is enabled, loading
 * and downloading first go through requestAuth, and onUserAuthResult picks the next step from the
 * action. For an active user, a challenge is fetched and signed, and its headers go with the first
 * page request; otherwise a public sign-in page is loaded. Downloads are handed to
 * DownloadManager, with a storage-permission step on older Android versions.
 */
package ir.dradevo.kilid.presentation.ui.fragment.drawer

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.domain.model.UserAuthInput
import ir.dradevo.kilid.common.domain.model.UserAuthResult
import ir.dradevo.kilid.common.presentation.AcceptableAttachmentType
import ir.dradevo.kilid.common.presentation.MediaChooseBottomSheet
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.model.Challenge
import ir.dradevo.kilid.model.event.ShowErrorEvent
import ir.dradevo.kilid.service.exception.GetEntryException
import java.io.File
import java.net.MalformedURLException
import java.net.URL
import java.security.InvalidKeyException
import java.security.Signature
import java.util.HashMap
import org.koin.android.ext.android.inject
import retrofit2.Response
import unnamed.ApiCallback
import unnamed.BankNumberUtils
import androidx.core.content.ContextCompat
import unnamed.ConfirmationDialog as DialogModel
import unnamed.ErrorLogger
import org.greenrobot.eventbus.EventBus
import unnamed.GatewayInterceptor
import unnamed.LayoutResources
import ir.dradevo.kilid.R
import unnamed.RequestSigner as Signer
import unnamed.StringResources
import unnamed.UiResourceIds
import unnamed.UserService
import unnamed.showDialog

class KilidWebFragment : BaseFragment() {
    companion object

    private val customerReportType = "customer_report"
    private val statementType = "statement"
    private val transferChequeType = "transfer_cheque"

    /**
     * The shaparak marker must be tested before statementType in startDownload, because
     * "shapark-statement" also contains "statement".
     */
    private val shaparakStatementType = "shapark-statement"
    private var fileChooserSheet: MediaChooseBottomSheet? = null
    /**
     * Set by onDownloadRequested before any permission or auth step, and read by startDownload.
     * Reading it before any download was requested throws UninitializedPropertyAccessException.
     */
    lateinit var downloadRequirements: DownloadRequirements
    /**
     * Resolved on first use through requireView, so it may only be touched once the view exists;
     * the first view found is cached.
     */
    private val webView by lazy { requireView().findViewById<WebView>(UiResourceIds.web_view)!! }

    /**
     * Content URI of the cache file the camera writes into. It is set just before the TakePicture
     * launch and read back in onCameraCaptureResult.
     */
    private var fileUri: Uri? = null
    /**
     * Set by the close button so the back handler pops the screen instead of stepping back through
     * WebView history.
     */
    private var closeRequested = false

    /**
     * A snapshot of the WebView download event, kept so the download can resume after the
     * asynchronous permission and auth callbacks.
     */
    data class DownloadRequirements(val url: String, val contentDisposition: String, val mimetype: String)

    private var legacyFileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * The callback WebView passed to onShowFileChooser. WebView expects it to get exactly one
     * value, a URI array or null, before another chooser can be shown, so each path below passes a
     * value and mostly clears it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private val chooserTitle = "Choose File"
    private val signer: Signer by inject()
    private val eventBus: EventBus by inject()
    /**
     * Taken from the KILID_WEB_TARGET argument; when present it is appended to the sign-in path as
     * a target query.
     */
    private var webTarget: String? = null
    private val challengeApi: UserService by inject()
    /**
     * The launchers are registered as field initialisers because AndroidX requires
     * registerForActivityResult to be called before the fragment is created.
     */
    private val storagePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        onStoragePermissionResult(granted)
    }
    val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { result ->
            onCameraCaptureResult(result)
        }
    val fileChooserLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onFileChooserResult(result)
    }

    /**
     * Reads the optional target once; a missing argument bundle or key leaves webTarget null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            webTarget = it.getString("KILID_WEB_TARGET", null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutResources.fragment_kilid_web, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitleRes(view, StringResources.kilid_web)
        view.findViewById<View>(UiResourceIds.close)?.setOnClickListener { onCloseClicked(it) }
        notifyHost()

        setupChromeClient()

        // When signing is on, the page load waits for onUserAuthResult with the AUTH action, which
        // calls loadKilidWeb with the verified signature.
        if (AppConfig.isSignatureEnabled) {
            requestAuth(UserAuthInput.Action.AUTH)
        } else {
            loadKilidWeb(null)
        }

        setupDownloadListener()

        // Back first walks the WebView history; it leaves the screen only when there is no page to
        // go back to or close was pressed.
        addOnBackPressedCallback(viewLifecycleOwner) {
            if (closeRequested || !webView.canGoBack()) {
                findNavController().popBackStack()
            } else {
                webView.goBack()
            }
        }
    }

    /**
     * The TakePicture contract reports true when the image was saved to fileUri, which is then
     * handed to the page as the only chosen file. False passes null, which tells WebView the pick
     * was cancelled.
     */
    private fun onCameraCaptureResult(granted: Boolean) {
        if (granted) {
            filePathCallback?.onReceiveValue(arrayOf(fileUri!!))
            filePathCallback = null
            fileChooserSheet?.dismiss()
        } else {
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
            fileChooserSheet?.dismiss()
        }
    }

    /**
     * FileChooserParams.parseResult turns the returned intent data into the URI array WebView
     * expects. Any other result code passes null to both callbacks so the page's file input is not
     * left waiting.
     */
    private fun onFileChooserResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            filePathCallback?.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(
                    result.resultCode,
                    data
                )
            )
            filePathCallback = null
            fileChooserSheet?.dismiss()
        } else {
            legacyFileCallback?.onReceiveValue(null)
            filePathCallback?.onReceiveValue(null)
            fileChooserSheet?.dismiss()
        }
    }

    /**
     * Two paths: an active user with a national id gets a challenge-signed request to the base URL
     * with auth headers; anyone else gets the public sign-in page without headers. A null
     * signature is passed to the signer as is.
     */
    private fun loadKilidWeb(signature: Signature?) {
        val nid = UserInfo.getNid()
        if (nid != null && UserInfo.isActive()) {
            challengeApi.fetchChallenge(object : ApiCallback<Challenge>() {
                override fun onError(error: ResponseError) {
                    notifyHostError()
                    eventBus.post(ShowErrorEvent(error.message))
                }

                override fun onResponse(response: Response<*>?) {
                    (response?.body() as Challenge?)?.let { challenge ->
                        configureWebView()

                        val headers: HashMap<String, String> = HashMap()
                        // For example, nid "123" and target "abc" give the path
                        // "/123/signin?target=abc"; without a target the path is "/123/signin".
                        val query = if (webTarget == null) "" else "?target=$webTarget"
                        val task = "signin"
                        val path = "/$nid/$task$query"
                        try {
                            // Signed: "challenge\ndate\npath" (RequestSigner signs "a\nb\nc" given a, c, b).
                            signer.sign(challenge.challenge, path, challenge.date, signature)?.let { signature ->
                                headers["signature"] = signature
                            }
                        } catch (e: InvalidKeyException) {
                            ErrorLogger.log(e)
                            notifyHostError()
                            showErrorMessage(StringResources.signature_not_valid)
                            // Leaving the let here skips the client setup and loadUrl, so a
                            // signing failure means no page is loaded.
                            return@let
                        } catch (e: GetEntryException) {
                            ErrorLogger.log(e)
                            notifyHostError()
                            showErrorMessage(StringResources.signature_not_valid)
                            return@let
                        }
                        // These headers go only with this first loadUrl; later navigations inside
                        // the WebView are sent without them.
                        headers["auth-code"] = challenge.code
                        headers["nid"] = nid
                        headers["Content-Type"] = "application/json"

                        webView.setWebViewClient(object : WebViewClient() {
                            override fun onPageFinished(view: WebView, url: String) {
                                notifyHostError()
                            }

                            override fun onReceivedSslError(
                                view: WebView,
                                handler: SslErrorHandler,
                                error: SslError
                            ) {
                                val cert = error.certificate
                                if (error.hasError(SslError.SSL_UNTRUSTED)) {
                                    // An untrusted certificate is never accepted, whatever host it was issued to
                                    val address = cert.issuedTo.cName
                                    try {
                                        if (address == URL(error.url).host) {
                                            handler.cancel()
                                        } else {
                                            handler.cancel()
                                        }
                                    } catch (e: MalformedURLException) {
                                        e.printStackTrace()
                                        handler.cancel()
                                    }
                                } else {
                                    // Other SSL errors fall through to the default WebViewClient
                                    // handling, which cancels the load.
                                    super.onReceivedSslError(view, handler, error)
                                }
                            }

                            // Returning false keeps every navigation inside this WebView rather
                            // than handing it to another app.
                            override fun shouldOverrideUrlLoading(
                                view: WebView,
                                url: String
                            ): Boolean = false
                        })

                        webView.loadUrl(
                            "${AppConfig.getInstance().baseUrl}$path",
                            headers
                        )
                    }
                }
            })
        } else {
            // No challenge or headers here, since there is no active user to sign for.
            configureWebView()
            // replace drops every "/api" in the API URL, so a value like "<root>/api" becomes
            // "<root>/#signin".
            val url = "${AppConfig.getInstance().apiUrl.replace("/api", "")}/#signin"
            webView.loadUrl(url)
        }
    }

    /**
     * Starts user verification with the stored pattern; the outcome arrives in onUserAuthResult
     * carrying the same action.
     */
    private fun requestAuth(action: UserAuthInput.Action) {
        val pattern = UserInfo.getPattern()
        onUserAuthInput(UserAuthInput(action, pattern))
    }

    /**
     * The action routes the verified signature: AUTH loads the page and Download starts the
     * pending download. A null or unverified result only shows a toast, so neither step runs.
     */
    override fun onUserAuthResult(result: UserAuthResult?) {
        if (result?.isVerified == true) {
            when (result.action) {
                UserAuthInput.Action.AUTH -> loadKilidWeb(result.signature)
                UserAuthInput.Action.Download -> startDownload(result.signature)
                else -> Unit
            }
        } else {
            Toast.makeText(context, StringResources.signature_not_valid, Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupDownloadListener() {
        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, _ ->
            onDownloadRequested(url, userAgent, contentDisposition, mimetype)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        // Page scripts reach ShareBridge through the name "AndroidShareHandler", for example by
        // calling AndroidShareHandler.share(text).
        webView.addJavascriptInterface(ShareBridge(), "AndroidShareHandler")
        webView.settings.apply {
            javaScriptEnabled = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            useWideViewPort = true
            builtInZoomControls = false
        }
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
    }

    private fun setupChromeClient() {
        webView.webChromeClient = object : WebChromeClient() {

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // The sheet offers only the photo type, while the gallery branch below accepts
                // images and PDF.
                fileChooserSheet = MediaChooseBottomSheet.create(listOf(AcceptableAttachmentType.PHOTO))
                fileChooserSheet?.show(parentFragmentManager, null)
                fileChooserSheet?.let {
                    it.setListener(object : MediaChooseBottomSheet.OnTypeSelectedListener {
                        // Only the exact string "camera" opens the camera; any other selected type
                        // opens the gallery chooser.
                        override fun onTypeSelected(type: String) = if (type == "camera") onCameraRequested() else onGalleryRequested()

                        fun onCameraRequested() {
                            // The timestamp in the name gives each capture its own cache file.
                            // getUriForFile needs a FileProvider registered with the
                            // package-name-plus-".fileprovider" authority that covers the cache
                            // directory, or it throws.
                            val photoFile =
                                File(requireContext().cacheDir, "photo_${System.currentTimeMillis()}.jpg")
                                    .also {
                                        fileUri =
                                            FileProvider.getUriForFile(
                                                requireContext(),
                                                "${requireContext().packageName}.fileprovider",
                                                it
                                            )
                                    }

                            this@KilidWebFragment.filePathCallback = filePathCallback

                            cameraPermissionLauncher.launch(fileUri!!)
                        }

                        fun onGalleryRequested() {
                            this@KilidWebFragment.filePathCallback = filePathCallback
                            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                                type = "*/*"
                                putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "application/pdf"))
                                addCategory(Intent.CATEGORY_OPENABLE)
                                putExtra(Intent.EXTRA_LOCAL_ONLY, true)
                            }
                            fileChooserLauncher.launch(
                                Intent.createChooser(
                                    intent,
                                    chooserTitle
                                )
                            )
                        }
                    })
                }
                // Returning true tells WebView this code owns the chooser and will deliver the
                // result through filePathCallback.
                return true
            }
        }
    }

    private fun onCloseClicked(view: View) {
        closeRequested = true
        findNavController().popBackStack()
    }

    private fun onDownloadRequested(
        url: String,
        userAgent: String?,
        contentDisposition: String,
        mimetype: String
    ) {
        downloadRequirements =
            DownloadRequirements(
                url,
                contentDisposition, mimetype
            )

        // Only API 28 and below ask for WRITE_EXTERNAL_STORAGE before saving to public Downloads;
        // newer versions go straight to downloadFile.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            requestStoragePermissionIfNeeded()
        } else {
            downloadFile()
        }
    }

    inner class ShareBridge {
        @JavascriptInterface
        fun share(content: String?) {
            shareText(content)
        }
    }

    private fun shareText(content: String?) {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, getString(StringResources.receipt_text_holder, content))
            type = "text/plain"
        }
        // resolveActivity checks that some app can take the text before the chooser opens;
        // otherwise a message is shown.
        if (shareIntent.resolveActivity(requireActivity().packageManager) != null) {
            requireActivity().startActivity(Intent.createChooser(shareIntent, getString(StringResources.share_chooser_title)))
        } else {
            showMessage(StringResources.share_intent_not_resolve)
        }
    }

    private fun requestStoragePermissionIfNeeded() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // If the user has denied before, an explanation dialog comes first and the request is
            // launched from its button.
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showDialog(R.string.explanation_message_for_download_permission) {
                    launchStoragePermissionRequest()
                }
            } else {
                launchStoragePermissionRequest()
            }
        } else {
            downloadFile()
        }
    }

    private fun launchStoragePermissionRequest() {
        storagePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * A denial cannot be asked again in-app here, so the dialog offers the app's system settings
     * page instead.
     */
    private fun onStoragePermissionResult(granted: Boolean) {
        if (granted) {
            downloadFile()
        } else {
            showDialog(
                message = R.string.explanation_message_for_download_permission,
                yesButtonTextRes = R.string.go_to_setting,
                onYesClicked = { openSettingsPage() })
        }
    }

    /**
     * The supplied action is wired to the dialog's neutral button and the negative button does
     * nothing. A null yesButtonTextRes leaves the dialog's own default text.
     */
    private fun showDialog(
        message: Int,
        yesButtonTextRes: Int? = null,
        onYesClicked: () -> Unit,
    ) {
        val dialog = DialogModel(
            message = message,
            yesText = yesButtonTextRes,
            onNeutralClicked = onYesClicked,
            onNegativeClicked = {}
        )
        dialog.showDialog(parentFragmentManager)
    }

    private fun openSettingsPage() {
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The "package:<name>" URI makes the settings screen open on this app's details.
            data = Uri.fromParts("package", requireActivity().packageName, null)
        }.also {
            startActivity(it)
        }
    }

    private fun downloadFile() {
        if (AppConfig.isSignatureEnabled) {
            requestAuth(UserAuthInput.Action.Download)
        } else {
            startDownload(null)
        }
    }

    private fun startDownload(signature: Signature?) {
        // The "blob:" prefix is removed so DownloadManager gets a plain URL; the file name below
        // is still guessed from the stored, unmodified URL.
        val rawUrl = downloadRequirements.url.removePrefix("blob:")
        val request: DownloadManager.Request = DownloadManager.Request(Uri.parse(rawUrl))

        // Tests run in order and the first match wins, so a disposition with "shapark-statement"
        // is named as a shaparak report, not a plain statement. No match leaves an empty title in
        // the description.
        val reportTitle: String = downloadRequirements.contentDisposition.let { contentDisposition ->
            if (contentDisposition.contains(customerReportType)) {
                getString(StringResources.customer_report)
            } else if (contentDisposition.contains(transferChequeType)) {
                getString(StringResources.deposited_cheques)
            } else if (contentDisposition.contains(shaparakStatementType)) {
                getString(StringResources.shaparak_statement_report)
            } else if (contentDisposition.contains(statementType)) {
                getString(StringResources.statement_report)
            } else {
                ""
            }
        }
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setTitle(requireContext().getString(StringResources.app_name))
        request.setDescription(requireContext().getString(StringResources.download_placeholder, reportTitle))
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS,
            URLUtil.guessFileName(downloadRequirements.url, downloadRequirements.contentDisposition, downloadRequirements.mimetype)
        )

        // One sequence value is fetched and used both in the header and in the signature input, so
        // both carry the same number.
        val sequence = UserInfo.nextSequenceNumber()
        request.addRequestHeader("sequence", sequence.toString())
        request.addRequestHeader("version", BankNumberUtils.appVersion())

        // The base path is stripped from the URL before signing; the signature header is added
        // only when the signer returns a value.
        val signedSign = signer.sign(GatewayInterceptor.stripBasePath(downloadRequirements.url), null, sequence.toString(), signature)
        if (signedSign != null) {
            request.addRequestHeader("signature", signedSign)
        }

        (requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)

        // The snackbar confirms only that the request was queued; progress and completion come
        // from the DownloadManager notification.
        requireContext().getString(StringResources.downloading_file).let { showSnackbar(it) }
    }
}
