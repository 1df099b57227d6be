/*
 * Shows the page named by the "url" argument in a WebView with DOM storage and JavaScript on and
 * zoom controls off. The client shows loading when a page starts, hides it when the page finishes,
 * and shows an error message when a load fails. newInstance is what supplies the argument.
 */
package ir.dradevo.kilid.presentation.ui.fragment.drawer

import ir.dradevo.kilid.common.view.base.BaseFragment
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import ir.dradevo.kilid.R

class PichakWebFragment : BaseFragment() {
	val url by lazy {
		// Read once, on first use: it throws if the arguments are missing, and the String cast
		// throws if "url" is absent or null.
		requireArguments().getString("url") as String
	}

	private lateinit var webView: WebView
	override fun onCreateView(
			inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(
				R.layout.fragment_pichak_web, container, false
		)
	}

	override fun onViewCreated(
			view: View, savedInstanceState: Bundle?
	) {
		setupToolbar(
				view,
				R.string.title_pichak
		)

		webView =
				requireView().findViewById(R.id.web_view)!!
		webView.settings.apply {
			domStorageEnabled =
					true
			javaScriptEnabled =
					true
			displayZoomControls =
					false
			builtInZoomControls =
					false
			mediaPlaybackRequiresUserGesture =
					false
		}
		webView.loadUrl(url)
		webView.webViewClient = object : WebViewClient() {
			override fun onPageFinished(
					view: WebView,
					url: String?
			) {
				super.onPageFinished(
						view,
						url
				)

				hideLoading()
			}

			// This overload is called for any failed resource, not only the main page, so a
			// failing subresource also shows the message.
			override fun onReceivedError(
					view: WebView,
					request: WebResourceRequest,
					error: WebResourceError
			) {
				super.onReceivedError(
						view,
						request,
						error
				)

				showErrorMessage(
						R.string.exception_int_operation_failed
				)
			}

			override fun onPageStarted(
					view: WebView,
					url: String?,
					favicon: Bitmap?
			) {
				super.onPageStarted(
						view,
						url,
						favicon
				)

				showLoading()
			}
		}
	}

	companion object {
		fun newInstance(url: String): PichakWebFragment {
			val args = Bundle()
			args.putString(
					"url", url
			)
			val fragment =
					PichakWebFragment()
			fragment.arguments =
					args
			return fragment
		}
	}
}
