/*
 * Shows a chat page in a WebView. After setting up the UI, it asks the event bus for a chat result
 * and passes itself as the listener; onResult or onError then updates the view. Both callbacks
 * return early when there is no view, no context, or the fragment is not added, so a late reply
 * never touches a missing view.
 */
package ir.dradevo.kilid.fragment.vitrin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import ir.dradevo.kilid.R
import ir.dradevo.kilid.fragment.BaseFragment
import unnamed.ChatError
import unnamed.ChatResult
import unnamed.ResultListener

internal class ChatFragment : BaseFragment(), ResultListener<ChatResult> {

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.fragment_chat, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		setupUi()
		injector()
				.component()
				.eventBus()
				.requestChat(this)
	}

	override fun onError(error: ChatError?) {
		if (view == null || context == null || !isAdded) return
		// The progress is dismissed before the error message is shown, and loading is finished
		// after it.
		dismissProgress()
		injector()
				.component()
				.errorPresenter()
				.message(error?.message())
				.show(requireView())
		finishLoading()
	}

	override fun onResult(result: ChatResult?) {
		if (view == null || !isAdded || context == null) return
		// A null result changes nothing, so the progress bar stays as it was.
		if (result != null) {
			dismissProgress()
			val emptyUrl = result.content().isNullOrEmpty()

			// Null or empty content hides the spinner and shows the error text. Otherwise the
			// content is used as a URL, loaded with JavaScript enabled after the WebView is made
			// visible.
			if (emptyUrl) {
				requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
				requireView().findViewById<TextView>(R.id.errorText).visibility = View.VISIBLE
			} else {
				requireView().findViewById<WebView>(R.id.webView).visibility = View.VISIBLE
				requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
				requireView().findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
				requireView().findViewById<WebView>(R.id.webView).loadUrl(result.content())
			}
		}
	}

}
