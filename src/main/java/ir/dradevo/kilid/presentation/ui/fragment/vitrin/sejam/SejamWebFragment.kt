package ir.dradevo.kilid.presentation.ui.fragment.vitrin.sejam

import ir.dradevo.kilid.common.view.base.BaseFragment
import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.google.android.material.button.MaterialButton
import ir.dradevo.kilid.R
import java.net.URISyntaxException
import unnamed.onClick
import unnamed.toBytes

/**
 * Webview for sejam payment
 */
class SejamWebFragment : BaseFragment() {

    /**
     * Both arguments are required, and a missing key fails on first read; newInstance sets both.
     */
    private val urlArg: String by lazy {
        requireArguments().getString("url") as String
    }

    private val bodyArg: String by lazy {
        requireArguments().getString("body") as String
    }

    private lateinit var webView: WebView

    /**
     * All four are requested together and scanned by shouldShowRationale; checkPermissions tests
     * the same four one by one.
     */
    private val permissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO
    )

    /**
     * Set once the page signals exit, so later back presses skip the WebView history.
     */
    private var exited = false

    override fun onBackPressed() {
        when {
            // Back walks the WebView history while there is any, e.g. after two in-page
            // navigations, two presses go back before the fragment itself handles back.
            exited || !webView.canGoBack() -> super.onBackPressed()
            else -> webView.goBack()
        }
    }

    /**
     * Provide settings intent
     *
     * @return [Intent]
     */
    private fun getAppSettingsIntent(): Intent {
        // Opens this app's system details page, where the user can grant permissions they
        // previously denied.
        return Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", requireContext().packageName, null)
        }
    }

    private fun showPermissionInSettings() {
        startActivityForResult(getAppSettingsIntent(), GO_TO_SETTINGS_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A return from settings carries no useful result, so the permissions are checked again
        // from scratch.
        if (requestCode == GO_TO_SETTINGS_CODE) {
            checkPermissions()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sejam_web, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        webView = requireView().findViewById<WebView>(R.id.web_view)!!
        // JavaScript and DOM storage are on, cross access from file URLs is off, zoom controls are
        // hidden, and media may play without a user gesture.
        webView.settings.apply {
            domStorageEnabled = true
            setAllowUniversalAccessFromFileURLs(false)
            setAllowFileAccessFromFileURLs(false)
            javaScriptEnabled = true
            displayZoomControls = false
            builtInZoomControls = false
            mediaPlaybackRequiresUserGesture = false
        }
        webView.webChromeClient = PermissionChromeClient()
        webView.webViewClient = UrlOverrideClient()
        // This button is shown only after a denial with no rationale due; it leads to the app
        // settings screen.
        val button: View = this.view?.findViewById<View>(R.id.request_permissions)!!
        button.onClick(this::showPermissionInSettings)

        // The page is not loaded until this check passes.
        checkPermissions()
    }

    override fun onDestroy() {
        webView.loadUrl("")
        webView.destroy()
        super.onDestroy()
    }

    private fun checkPermissions() {
        // All four permissions must be granted; a single denial falls through to the rationale or
        // request branch.
        val granted = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED

        when {
            granted -> {
                loadWebView()
            }
            // When the system says any of the permissions needs an explanation, the dialog is
            // shown before asking again.
            shouldShowRationale() -> {
                showPermissionDialog()
            }
            else -> {
                askPermissions()
            }
        }
    }

    /**
     * Returns true unless some entry is PERMISSION_DENIED, so an empty array also counts as
     * granted.
     */
    private fun allGranted(grantResults: IntArray): Boolean {
        for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED)
                return false
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (allGranted(grantResults)) {
                loadWebView()
            } else {
                // When no rationale is due, no new request is made; the page is hidden and the
                // settings button shown, and returning from settings runs checkPermissions again.
                if (shouldShowRationale()) {
                    showPermissionDialog()
                } else {
                    (view?.findViewById<View>(R.id.error_tv) as TextView).visibility = View.VISIBLE
                    (view?.findViewById<View>(R.id.web_view) as WebView).visibility = View.GONE
                    (view?.findViewById<View>(R.id.request_permissions) as MaterialButton).visibility = View.VISIBLE
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun loadWebView() {

        (view?.findViewById<View>(R.id.error_tv) as TextView).visibility = View.GONE
        (view?.findViewById<View>(R.id.request_permissions) as MaterialButton).visibility = View.GONE
        webView.visibility = View.VISIBLE

        // The body is sent as the POST payload in the form data=<body>, converted to bytes by
        // toBytes.
        webView.postUrl(
            urlArg,
            toBytes("data=" + bodyArg)
        )

    }

    private fun shouldShowRationale(): Boolean {
        // True if the system wants an explanation for at least one of the four permissions.
        return permissions.any {
            shouldShowRequestPermissionRationale(it)
        }
    }

    private fun showPermissionDialog() {
        // The dialog's single button requests the permissions again and then dismisses the dialog.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.sejam_permissions_message)
            .setNeutralButton(R.string.ok) { dialog, _ ->
                askPermissions()
                dialog.dismiss()
            }
            .show()
    }

    private fun askPermissions() {
        // Results arrive in onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
        requestPermissions(permissions, PERMISSION_REQUEST_CODE)
    }

    inner class PermissionChromeClient : WebChromeClient() {

        override fun onPermissionRequest(request: PermissionRequest?) {
            request?.let {
                // Only video and audio capture are passed on. For example, a request for video
                // capture plus protected media ID grants just video capture, and a request with
                // neither is denied.
                val allowed = it.resources.filter { resource ->
                    resource == PermissionRequest.RESOURCE_VIDEO_CAPTURE ||
                        resource == PermissionRequest.RESOURCE_AUDIO_CAPTURE
                }.toTypedArray()
                // The grant or deny call runs on the UI thread through the host activity.
                activity?.runOnUiThread {
                    if (allowed.isEmpty()) {
                        it.deny()
                    } else {
                        it.grant(allowed)
                    }
                }
            }
        }
    }

    inner class UrlOverrideClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            url?.let {
                try {
                    val uri = Uri.parse(it)

                    // The page ends the flow by navigating to keylead://exit
                    if (uri.scheme == "keylead") {
                        // Other authorities under keylead are ignored, but the load is still
                        // reported as handled.
                        when (uri.authority) {
                            "exit" -> {

                                val message = uri.getQueryParameter("message")

                                // success defaults to false, so a link without that parameter
                                // shows its message as an error.
                                val success = uri.getBooleanQueryParameter("success", false)

                                // With no message parameter nothing is shown, but the fragment
                                // still exits.
                                message?.let { msg ->
                                    if (!success) {
                                        showErrorMessage(msg)
                                    } else {
                                        showSuccessMessage(msg)
                                    }
                                }

                                exited = true

                                popFragment()
                            }


                        }
                    } else {
                        // Any other URL is loaded into this same WebView.
                        view.loadUrl(it)
                    }
                } catch (e: URISyntaxException) {
                    view.loadUrl(it)
                }
            }
            // Returns true for every non-null URL, so pages are loaded only by the explicit
            // loadUrl calls above.
            return url != null
        }
    }

    companion object Factory {

        /**
         * Separate request codes keep the permission result apart from the return from settings.
         */
        private const val PERMISSION_REQUEST_CODE = 415

        private const val GO_TO_SETTINGS_CODE = 4150

        fun newInstance(url: String, body: String): SejamWebFragment {
            val fragment = SejamWebFragment()
            fragment.arguments = bundleOf(
                "url" to url,
                "body" to body
            )

            return fragment
        }
    }
}
