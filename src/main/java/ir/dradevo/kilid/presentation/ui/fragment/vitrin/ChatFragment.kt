/*
 * Shows a chat page in a WebView whose address is fetched from the repository. onViewCreated shows
 * the wait dialog and passes the fragment itself as the ServiceCallback, so the reply comes back
 * to onSuccess or onFailure. Both callbacks check that the fragment is still added and has a view
 * and context before touching the UI, since the reply can arrive after the view is gone.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.ba24.key.R
import org.koin.android.ext.android.inject
import unnamed.ApiRepository
import unnamed.ChatInfo
import unnamed.MessageBar as MessageSnackbar
import unnamed.ServiceCallback
import ir.dradevo.kilid.common.domain.model.ResponseError as ServiceError

class ChatFragment : BaseFragment(), ServiceCallback<ChatInfo> {

    private val repository: ApiRepository by inject()

    override fun onFailure(error: ServiceError?) {
        // A failure hides the wait dialog, shows the error message in a bar and leaves this
        // screen, so no empty chat page stays open.
        if (view != null && context != null) {
            if (isAdded) {
                hideWaitDialog()
                MessageSnackbar.make(error?.message).show(view)
                navigateBack()
            }
        }
    }

    override fun onSuccess(chatInfo: ChatInfo?) {
        if (isAdded && view != null) {
            if (context != null) {
                if (chatInfo != null) {
                    hideWaitDialog()
                    // An empty or null URL keeps the WebView hidden and swaps the spinner for the
                    // error text. Otherwise the WebView is shown, JavaScript is enabled and the
                    // URL is loaded.
                    if (chatInfo.url().isNullOrEmpty()) {
                        requireView().findViewById<ProgressBar>(R.id.pBar)!!.visibility = View.INVISIBLE
                        requireView().findViewById<TextView>(R.id.errorTv)!!.visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<WebView>(R.id.webViewChat)!!.visibility = View.VISIBLE
                        requireView().findViewById<ProgressBar>(R.id.pBar)!!.visibility = View.INVISIBLE
                        requireView().findViewById<WebView>(R.id.webViewChat)!!.settings.javaScriptEnabled = true
                        requireView().findViewById<WebView>(R.id.webViewChat)!!.loadUrl(chatInfo.url()!!)
                    }
                }
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showWaitDialog()
        repository.getChatInfo(this@ChatFragment)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
