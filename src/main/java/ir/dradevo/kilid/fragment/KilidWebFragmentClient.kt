/*
 * Keeps every navigation inside the KilidWebFragment WebView, hides the fragment's loading
 * indicator when a page finishes, and cancels any load that raises an SSL error.
 */
package ir.dradevo.kilid.fragment

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

class KilidWebFragmentClient(private val fragment: KilidWebFragment) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return false
    }

    override fun onPageFinished(view: WebView, url: String) {
        fragment.hideLoading()
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // Certificate errors are never bypassed
        handler.cancel()
    }
}
