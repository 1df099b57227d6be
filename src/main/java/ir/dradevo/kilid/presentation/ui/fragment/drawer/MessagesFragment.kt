/*
 * Lists the user's messages in a RecyclerView with pull-to-refresh. Each load, on every onStart
 * and on every refresh, first calls notifyHost and then asks MessagesLoader to fetch, passing this
 * fragment as the callback. onSuccess casts the result to Messages and hands it to showMessages.
 * Both the success and error paths stop the refresh spinner and call notifyHostError. The empty
 * view text starts as the loading text and switches to the no-message text only when the result is
 * known to be empty or the fetch fails.
 */
package ir.dradevo.kilid.presentation.ui.fragment.drawer

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.databinding.FragmentMessagesBinding
import ir.dradevo.kilid.model.Messages
import ir.dradevo.kilid.presentation.ui.adapter.MessagesAdapter
import org.koin.java.KoinJavaComponent.inject
import unnamed.DepositOwnerCallback
import unnamed.LargeDecimals
import unnamed.LayoutResources
import unnamed.MessagesLoader
import unnamed.SpacingItemDecoration
import unnamed.StringIds
import by.kirich1409.viewbindingdelegate.viewBinding

class MessagesFragment : BaseFragment(LayoutResources.fragment_messages),
    SwipeRefreshLayout.OnRefreshListener, DepositOwnerCallback<Any?> {

    private val binding by viewBinding(FragmentMessagesBinding::bind)

    private lateinit var adapter: MessagesAdapter
    /**
     * Resolved lazily through Koin's Java injector rather than the fragment extension.
     */
    private val messagesLoader: MessagesLoader by inject(MessagesLoader::class.java)

    private fun loadMessages() {
        notifyHost()
        messagesLoader.fetchMessages(this)
    }

    /**
     * Reloads each time the fragment starts, so returning to this screen refreshes the list.
     */
    override fun onStart() {
        super.onStart()
        loadMessages()
    }

    fun showMessages(messages: Messages?) {
        // The callback can arrive after the view is destroyed, and binding must not be used then.
        if (view == null) return
        binding.swipeRefresh.isRefreshing = false
        adapter.setMessages(messages?.messages)
        notifyHostError()

        // Only a non-null, empty list sets the no-message text. A null Messages or null list keeps
        // the earlier loading text.
        if (messages?.messages?.size == 0) {
            binding.recyclerView.setEmptyView(binding.emptyState.emptyText, StringIds.no_message_found)
        }
    }

    override fun onSuccess(o: Any?) {
        showMessages(o as Messages?)
    }

    /**
     * On error, the no-message text is always shown and the adapter keeps whatever it already
     * held.
     */
    override fun onError(e: ResponseError?) {
        if (view == null) return
        binding.swipeRefresh.isRefreshing = false
        binding.recyclerView.setEmptyView(binding.emptyState.emptyText, StringIds.no_message_found)
        notifyHostError()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(view, StringIds.messages)
        binding.swipeRefresh.setOnRefreshListener(this)

        adapter = MessagesAdapter()

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // The loading text is shown until the first result replaces it.
        binding.recyclerView.setEmptyView(binding.emptyState.emptyText, StringIds.loading_message)
        binding.recyclerView.layoutManager = layoutManager
        // Item changes are declared not to resize the RecyclerView itself.
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.addItemDecoration(
            SpacingItemDecoration.Builder(resources)
                .spacing(LargeDecimals.default_margin)
                .build()
        )
        binding.recyclerView.adapter = adapter
    }

    override fun onRefresh() {
        loadMessages()
    }
}
