/*
 * Shows the history of either a deposit payment request or a document, and lets the user search it
 * by barcode. onCreate picks the mode from the arguments: a deposit number with a request id, or a
 * document UUID. The fragment itself is the ResultCallback for normal loads, which run on view
 * creation and on each swipe refresh and show results in place. A barcode search uses its own
 * callback that clears the field, re-enables the search button and scrolls to the newest entry.
 */
package ir.dradevo.kilid.fragment

import ir.dradevo.kilid.common.view.base.BaseFragment
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.vc.videochat.R
import unnamed.ApiError
import unnamed.HistoryAdapter
import unnamed.HistoryItem
import ir.dradevo.kilid.model.History as HistoryResponse
import unnamed.ResultCallback
import unnamed.LineItemDecoration
import unnamed.SessionManager

/**
 * Only one of depositNumber or documentUuid is expected to be set, decided in onCreate.
 */
class HistoryFragment : BaseFragment(), ResultCallback<HistoryResponse>, SwipeRefreshLayout.OnRefreshListener {

    private var requestId: String? = null
    private var depositNumber: String? = null
    private var documentUuid: String? = null
    private lateinit var mAdapter: HistoryAdapter

    /**
     * Stops the swipe-refresh spinner only while the view still exists, but always forwards the
     * error to handleError.
     */
    override fun onError(error: ApiError) {
        if (isFragmentAlive()) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_history)!!.setRefreshing(false)
        }
        handleError(error)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // The deposit key is checked first; newInstance always stores both deposit keys, even
            // as null values, so arguments from it take this branch.
            when {
                containsKey("depositNumber") -> {
                    depositNumber = getString("depositNumber")
                    requestId = getString("paymentRequestId")
                }
                containsKey("DOCUMENT_UUID_TAG") -> documentUuid = getString("DOCUMENT_UUID_TAG")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_history, container, false)

    /**
     * Stopping hides any loading indicator left by a request that has not finished.
     */
    override fun onStop() {
        super.onStop()
        hideLoading()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // In deposit mode the title includes the deposit number and request id; otherwise a
        // generic history title is used.
        depositNumber?.run {
            setupView(view, getString(R.string.history_of_deposit_datail, this, requestId))
        } ?: setupView(view, getString(R.string.history_of_deposit))

        // The barcode icon is made visible only when barcode search is enabled; otherwise the
        // layout's own visibility stays.
        if (SessionManager.config().isBarcodeSearchEnabled()) {
            view.findViewById<View>(R.id.iv_barcode)!!.visibility = View.VISIBLE
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_history)!!
            .setOnRefreshListener(this)
        // Starts empty; showResults replaces its items once data arrives.
        mAdapter = HistoryAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.history_list)!!.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@HistoryFragment.mAdapter
            addItemDecoration(
                LineItemDecoration.Builder(resources)
                    .setPadding(R.dimen.line_decorator_padding_large)
                    .build()
            )
        }
        requireView().findViewById<FloatingActionButton>(R.id.fab_search)!!.setOnClickListener { submitSearch(it) }

        loadHistory()
    }

    override fun onRefresh() {
        loadHistory()
    }

    private fun loadHistory() {
        showLoading()
        // Deposit history needs both the deposit number and the request id; document history needs
        // only the UUID.
        if (depositNumber != null) {
            requireBaseActivity().serviceProvider().depositHistoryService()
                .getHistory(depositNumber!!, requestId!!, this)
        } else if (documentUuid != null) {
            requireBaseActivity().serviceProvider().documentService().getHistory(documentUuid!!, this)
        }
    }

    /**
     * An empty barcode field only shows an error on that field and sends nothing.
     */
    private fun submitSearch(button: View) =
        if (TextUtils.isEmpty(requireView().findViewById<TextInputEditText>(R.id.barcode_edit)!!.text)) {
            requireView().findViewById<TextInputEditText>(R.id.barcode_edit)!!
                .error = getString(R.string.bar_code_empty_error)
        } else {
            // The button stays disabled until the search callback returns, so one press cannot
            // send overlapping searches.
            button.isEnabled = false
            val callback = object : ResultCallback<HistoryResponse> {
                override fun onSuccess(result: HistoryResponse?) {
                    if (isFragmentAlive()) {
                        requireView().findViewById<TextInputEditText>(R.id.barcode_edit)!!
                            .setText("")
                        button.isEnabled = true
                        showResults(result, true)
                    }
                }

                override fun onError(error: ApiError) {
                    this@HistoryFragment.onError(error)
                    if (isFragmentAlive()) {
                        button.isEnabled = true
                    }
                }
            }
            // For a search the document UUID is checked before the deposit number, the reverse of
            // loadHistory.
            if (documentUuid != null) {
                requireBaseActivity().serviceProvider().documentService().searchHistory(
                    requireView().findViewById<TextInputEditText>(R.id.barcode_edit)!!.text.toString(),
                    documentUuid!!, callback
                )

            } else
                depositNumber?.also {
                        requireBaseActivity().serviceProvider().depositHistoryService().searchHistory(
                            it,
                            requestId!!,
                            requireView().findViewById<TextInputEditText>(R.id.barcode_edit)!!.text.toString(),
                            callback
                        )
                }

        }

    /**
     * Results from a normal load or swipe refresh replace the list without scrolling.
     */
    override fun onSuccess(result: HistoryResponse?) {
        if (isFragmentAlive()) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_history)!!.setRefreshing(false)
            hideLoading()
            showResults(result, false)
        }

    }

    /**
     * A null result leaves the list unchanged; otherwise the adapter gets the new items and
     * redraws all rows.
     */
    private fun showResults(result: HistoryResponse?, scrollBottom: Boolean) {
        result?.run {
            val list: List<HistoryItem> = items
            mAdapter.setItems(list)
            mAdapter.notifyDataSetChanged()
            if (scrollBottom)
                // Posted so the scroll runs after the RecyclerView has taken the new items.
                requireView().findViewById<RecyclerView>(R.id.history_list)!!.post { scrollToBottom() }
        }
    }

    private fun scrollToBottom() {
        // Targets itemCount, the end of the list, so after a search with 12 items it scrolls
        // toward position 12.
        requireView().findViewById<RecyclerView>(R.id.history_list)!!
            .smoothScrollToPosition(mAdapter.itemCount)
    }

    companion object {
        /**
         * Document mode: only the UUID is stored, so onCreate takes the second branch.
         */
        fun newInstanceForDocument(documentUUID: String) =
            HistoryFragment().apply {
                arguments = bundleOf(
                    "DOCUMENT_UUID_TAG" to documentUUID
                )
            }

        @JvmStatic
        fun newInstance(requestId: String?, depositNumber: String?) =
            HistoryFragment().apply {
                arguments = bundleOf(
                    "depositNumber" to depositNumber,
                    "paymentRequestId" to requestId
                )
            }
    }
}
