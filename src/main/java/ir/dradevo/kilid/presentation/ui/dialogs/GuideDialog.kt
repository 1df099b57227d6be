/*
 * Shows a guide page in a bottom sheet by loading it into a WebView. newInstance stores the guide
 * name in the arguments. onViewCreated joins that name to the configured base address, disables
 * zoom and long presses, and attaches GuideWebViewClient. That client hides the progress bar when
 * the page finishes and cancels loads whose certificate is untrusted.
 */
package ir.dradevo.kilid.presentation.ui.dialogs

import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ir.dradevo.kilid.app.AppConfig
import java.net.MalformedURLException
import java.net.URL
import unnamed.LayoutResources
import unnamed.UiResourceIds
import unnamed.hide

class GuideDialog : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(guideUrl: String) = GuideDialog().apply {
            arguments = Bundle().apply { putString("url", guideUrl) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(LayoutResources.dialog_guide, container, false)

    override fun onStart() {
        // Touches are dropped while another window covers the view; if the view is still null
        // here, nothing is set.
        view?.filterTouchesWhenObscured = true
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a guide name nothing is loaded, and the progress bar stays visible.
        val guideUrl = requireArguments().getString("url") ?: return
        val progressBar = view.findViewById<View>(UiResourceIds.progress_bar)!!
        val webView = view.findViewById<WebView>(UiResourceIds.web_view)!!
        // The base address ends without a slash, the guide names begin without one.
        webView.loadUrl(AppConfig.instance.baseUrl + "/" + guideUrl)
        webView.settings.apply {
            setSupportZoom(false)
            builtInZoomControls = false
        }
        webView.isLongClickable = false
        // Returning true consumes every long press, so the WebView shows no selection or context
        // menu.
        webView.setOnLongClickListener { true }
        webView.webViewClient = GuideWebViewClient(progressBar)
    }


    class GuideWebViewClient(private val progressBar: View) : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            progressBar.hide()
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            val cert = error.certificate
            if (error.hasError(SslError.SSL_UNTRUSTED)) {
                // An untrusted certificate is never accepted, whatever host it was issued to
                val hintHost = cert.issuedTo.cName
                try {
                    val url = URL(error.url)
                    val hostName = url.host
                    if (hintHost == hostName) {
                        handler.cancel()
                    } else {
                        handler.cancel()
                    }
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                    handler.cancel()
                }
            } else {
                // Other SSL errors are left to the default WebViewClient handling.
                super.onReceivedSslError(view, handler, error)
            }
        }
    }
}
