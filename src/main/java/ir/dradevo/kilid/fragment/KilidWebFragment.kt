/*
 * Hosts a WebView that shows the web sign-in page, adding a signed, nonce-based sign-in when the
 * user is logged in locally. onViewCreated first installs the file-chooser client. With a stored
 * nid and a local login, it then fetches a client nonce, signs the timestamp, request id and
 * per-client path, and loads that path with the auth headers. Otherwise it loads the public
 * sign-in page. Both paths attach KilidWebFragmentClient, which hides the loading indicator when a
 * page finishes. File inputs on the page go through fileChooserLauncher, and back presses walk the
 * web history unless the login button set skipWebBack.
 */
package ir.dradevo.kilid.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import ir.dradevo.kilid.R
import java.security.InvalidKeyException
import unnamed.ApiCallback
import unnamed.ApiError
import unnamed.ClientNonce
import unnamed.ErrorEvent
import unnamed.ErrorLogger
import unnamed.LockPrefs
import unnamed.SessionManager
import unnamed.SigningException
import unnamed.defaultBackPressed
import retrofit2.Response

class KilidWebFragment : BaseFragment() {

    /**
     * Uses requireView, so every access must come after onCreateView has returned a view.
     */
    private val webView: WebView
        get() = requireView().findViewById<WebView>(R.id.web_view)

    /**
     * uploadMessage serves the pre-Lollipop path; filePathCallback is filled by onShowFileChooser
     * and serves Lollipop and later.
     */
    private var uploadMessage: ValueCallback<Uri?>? = null
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private val FILE_CHOOSER_TITLE = "Choose File"

    /**
     * Set by the login button so the next back press leaves the fragment instead of stepping back
     * in web history.
     */
    private var skipWebBack = false

    /**
     * Registered in a field initializer, so registration happens when the fragment is constructed,
     * as the Activity Result API requires.
     */
    val fileChooserLauncher: ActivityResultLauncher<Intent> =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onFileChooserResult(result) }

    private fun onFileChooserResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            // parseResult turns the returned intent into the Uri array the WebView expects; the
            // callback is then cleared so it answers only one request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                filePathCallback?.onReceiveValue(
                        WebChromeClient.FileChooserParams.parseResult(result.resultCode, data))
                filePathCallback = null
            } else {
                var results: Uri? = null

                // Check that the response is a good one
                if (result.resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        results = data.data
                    }
                }

                uploadMessage?.onReceiveValue(results)
                uploadMessage = null
            }
        } else {
            // A null value tells the WebView that no file was chosen.
            uploadMessage?.onReceiveValue(null)
            filePathCallback?.onReceiveValue(null)
        }
    }

    /**
     * Replaces the chrome client, so it must run after onCreateView because webView goes through
     * requireView.
     */
    fun setupFileChooser() = webView.run {
        webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                    webView: WebView, filePathCallback: ValueCallback<Array<Uri>>,
                    fileChooserParams: FileChooserParams
            ): Boolean {
                // Kept for onFileChooserResult; returning true tells the WebView that the app will
                // invoke this callback itself.
                this@KilidWebFragment.filePathCallback = filePathCallback

                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                // Only images are offered, whatever the page's fileChooserParams ask for.
                intent.type = "image/*"

                fileChooserLauncher.launch((Intent.createChooser(intent, FILE_CHOOSER_TITLE)))
                return true
            }
        }
    }

    /**
     * Stepping back in history returns false; otherwise the result of defaultBackPressed is
     * returned.
     */
    override fun handleBackPressed(): Boolean {
        return if (!skipWebBack && webView.canGoBack()) {
            webView.goBack()
            false
        } else {
            defaultBackPressed(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_kilid_web, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar(view, R.string.menu_kilid)
        view.findViewById<View>(R.id.login_button)?.setOnClickListener { v: View -> onLoginClick(v) }
        val clientInfo = LockPrefs.getNid()
        // Hidden again by the client's onPageFinished, or directly on the empty-response and error
        // paths.
        showLoading()
        setupFileChooser()
        if (clientInfo != null && LockPrefs.isLoggedIn()) {
            getApp().getComponent().getApiService().getClientNonce(object : ApiCallback<ClientNonce>() {
                @SuppressLint("SetJavaScriptEnabled")
                override fun onResponse(response: Response<ClientNonce>?) {
                    if (view == null || response == null || response.body() == null) {
                        hideLoading()
                        return
                    }

                    val clientNonce = response.body() ?: return
                    with(clientNonce) {
                        configureWebSettings()
                        val headerList = hashMapOf<String, String>()

                        // Example: with nid "N", plain is "/N/signin", and the signed string is
                        // the timestamp, the request id and that path joined by newlines.
                        val plain = "/$clientInfo/signin"
                        val concat = "$timestamp\n$requestId\n$plain"
                        // A signing failure is only logged; the page still loads, just without the
                        // signature header.
                        try {
                            val signature = getApp().getComponent().getSigner().sign(concat)
                            if (signature != null) {
                                headerList["signature"] = signature
                            }
                        } catch (e: InvalidKeyException) {
                            ErrorLogger.log(e)
                        } catch (e: SigningException) {
                            ErrorLogger.log(e)
                        }

                        headerList["auth-code"] = nonce
                        headerList["nid"] = clientInfo
                        headerList["Content-Type"] = "application/json"

                        with(webView) {
                            webViewClient = KilidWebFragmentClient(this@KilidWebFragment)
                            // Loads the same /nid/signin path that was signed, under the
                            // environment's base URL.
                            loadUrl("${SessionManager.getEnvironment().getBaseUrl()}/${clientInfo}/signin", headerList)
                        }
                    }
                }

                override fun onError(e: ApiError) {
                    hideLoading()
                    getApp().getComponent().getEventBus().post(ErrorEvent(e.getErrorMessage()))
                }
            })
        } else {
            configureWebSettings()
            // Every "/api" is removed from the API URL, so "base/api" becomes "base/#signin".
            val url = "${SessionManager.getEnvironment().getApiUrl().replace("/api", "")}/#signin"
            webView.webViewClient = KilidWebFragmentClient(this)
            webView.loadUrl(url)
        }
    }

    private fun onLoginClick(view: View) {
        // performBackPress then reaches handleBackPressed, which skips web history because of this
        // flag.
        skipWebBack = true
        performBackPress()
    }


    /**
     * JavaScript is enabled for the page; third-party cookies are accepted on Lollipop and later,
     * and cookies in general on older versions.
     */
    private fun configureWebSettings() {
        with(webView.settings) {
            javaScriptEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        } else {
            CookieManager.getInstance().setAcceptCookie(true)
        }

    }

}
