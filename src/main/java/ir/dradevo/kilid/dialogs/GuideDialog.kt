/*
 * Shows a guide page inside a bottom sheet. The WebView loads the session's base URL joined with
 * the file name passed as "url", and a progress bar hides once the page finishes. Zoom and long
 * presses are turned off. newInstance supplies the argument.
 */
package ir.dradevo.kilid.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import ir.dradevo.kilid.R
import ir.dradevo.kilid.extensions.gone
import ir.dradevo.kilid.session.SessionManager

class GuideDialog : BaseBottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_guide, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the "url" entry is missing, nothing is loaded and the progress bar stays.
        // requireArguments still throws when there are no arguments at all.
        val fileName = requireArguments().getString("url") ?: return
        val progressBar = view.findViewById<View>(R.id.progress_bar)
        val webView = view.findViewById<WebView>(R.id.guide_web_view)
        // This is plain string concatenation with no separator added, so any "/" between the base
        // URL and the file name must come from one of them.
        webView.loadUrl(SessionManager.instance.baseUrl() + fileName)
        val webSettings = webView.settings
        webSettings.setSupportZoom(false)
        webSettings.setBuiltInZoomControls(false)
        webView.isLongClickable = false
        // Long clicks are consumed so the page content cannot be selected.
        webView.setOnLongClickListener { true }
        // This client is set after loadUrl is called, and its onPageFinished is the only place the
        // progress bar is hidden.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressBar.gone()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(guideUrl: String): GuideDialog = GuideDialog().apply {
            arguments = bundleOf("url" to guideUrl)
        }
    }

}
