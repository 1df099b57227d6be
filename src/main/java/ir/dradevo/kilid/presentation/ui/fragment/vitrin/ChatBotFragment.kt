/*
 * Shows a chat page inside a WebView by posting a token and an optional customer value taken from
 * the SystemResponse passed in the arguments. onCreate reads that response, and onViewCreated then
 * configures the WebView, sends the POST and installs a client whose page callbacks drive the wait
 * dialog and the error message. systemResponse must be set in onCreate before onViewCreated reads
 * it, and the layout must contain a web_view id.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.model.SystemResponse
import org.json.JSONObject
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import unnamed.LayoutResources
import unnamed.StringResources
import unnamed.UiResourceIds

class ChatBotFragment : BaseFragment() {

    companion object {}

    lateinit var systemResponse: SystemResponse
    lateinit var webView: WebView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be created with a Serializable SystemResponse under CHAT_BOT_KEY;
        // without arguments requireArguments throws, and a missing or differently typed value
        // makes the cast throw.
        systemResponse = requireArguments().getSerializable("CHAT_BOT_KEY") as SystemResponse

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutResources.fragment_pichak_web, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitleRes(view, StringResources.chat_button_text)
        // The !! makes inflation of a layout without web_view fail here rather than later.
        webView = requireView().findViewById(UiResourceIds.web_view)!!
        val webSetting = webView.settings
        // JavaScript and DOM storage are enabled for the chat page, zoom controls are off, and
        // media may start without a tap.
        webSetting.domStorageEnabled = true
        webSetting.javaScriptEnabled = true
        webSetting.displayZoomControls = false
        webSetting.builtInZoomControls = false
        webSetting.mediaPlaybackRequiresUserGesture = false
        var param = JSONObject()
        param = param.put("token", URLEncoder.encode(systemResponse.token, "UTF-8"))
        // In org.json, putting a null value removes the key, so without a customer the body
        // carries only the token.
        param = param.put(
            "customer",
            systemResponse.postRequest?.customer?.let { URLEncoder.encode(it, "UTF-8") }
        )
        // The JSON text is sent as the raw POST body; a null url is replaced with an empty string.
        webView.postUrl(systemResponse.url ?: "", param.toString().toByteArray())
        webView.webViewClient = object : WebViewClient() {

            // Returning false keeps every navigation inside this WebView instead of handing it to
            // another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Paired with onPageStarted, so each page load shows the wait dialog and hides it
                // again when done.
                hideWaitDialog()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showWaitDialog()
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Any failed resource load, not only the main page, shows the server-not-found
                // message.
                showErrorRes(StringResources.retrofit_server_not_found)
            }

            @SuppressLint("WebViewClientOnReceivedSslError")
            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                val cert: SslCertificate = error.getCertificate()
                if (error.hasError(SslError.SSL_UNTRUSTED)) {
                    // an untrusted certificate is never accepted, whatever host it is issued to
                    val domainName = cert.issuedTo.cName
                    try {
                        val originalUrl = URL(error.url)
                        val host = originalUrl.host
                        if (domainName == host)
                            handler.cancel()
                        else
                            handler.cancel()
                    } catch (e: MalformedURLException) {
                        e.printStackTrace()
                        handler.cancel()
                    }
                } else {
                    // SSL errors other than an untrusted certificate go to the default
                    // WebViewClient handling.
                    super.onReceivedSslError(view, handler, error)
                }
            }
        }
    }
}
