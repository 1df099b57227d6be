/*
 * Lists documents for one dashboard tab, with tabId chosen by newInstance and read back in
 * onCreate. loadByStatus maps the tab to a set of status strings and asks VideoCallRepository for
 * them, with the fragment itself as callback, so results arrive in onSuccess and go to
 * showDocuments. On tab 2 a toggle filters the adapter between "created" alone and "pending" plus
 * "created". A tapped document is passed to the details screen through navigation.
 */
package ir.dradevo.kilid.presentation.ui.fragment.dashboard

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.databinding.FragmentDashboardBinding
import ir.dradevo.kilid.model.kept.Document
import org.koin.android.ext.android.get
import unnamed.DepositOwnerCallback
import unnamed.DimensResources as DimenResources
import unnamed.DocumentsAdapter
import unnamed.LayoutResources
import unnamed.SpacingItemDecoration as SpacingDecoration
import unnamed.VideoCallRepository
import by.kirich1409.viewbindingdelegate.viewBinding

class DashboardFragment : BaseFragment(LayoutResources.fragment_dashboard), DepositOwnerCallback<List<Document>>,
    DocumentsAdapter.Listener {


    /**
     * Only 0, 1 and 2 load anything; any other value leaves the list empty.
     */
    private var tabId = 0
    /**
     * Created with the fragment as its listener, so it receives the document and attachment clicks
     * below.
     */
    private val adapter = DocumentsAdapter(this)
    val binding by viewBinding(FragmentDashboardBinding::bind)
    private val repository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<VideoCallRepository>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getInt gives 0 for a missing key, and absent arguments fall back to 0 as well, so both
        // cases load tab 0.
        tabId = arguments?.getInt("tabId") ?: 0

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.apply {
            // The filter toggle is shown only on tab 2, whose fetch covers both statuses it
            // filters between.
            if (tabId == 2) {
                toggleHolder.visibility = View.VISIBLE
                toggleHolder.setOnClickListener {
                    onToggleClick(it)
                }
            } else {
                toggleHolder.visibility = View.GONE
            }

            toggle.setOnCheckedChangeListener { buttonView, isChecked ->
                onCheckedChanged(buttonView, isChecked)
            }

            // The first fetch starts before the RecyclerView has its adapter; showDocuments
            // returns early only when the view is not ready.
            loadByStatus()

            swipeRefresh.setOnRefreshListener {
                onRefresh()
            }

            recyclerView.apply {

                adapter = this@DashboardFragment.adapter
                layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                setHasFixedSize(true)
                addItemDecoration(
                    SpacingDecoration.Builder(resources).margin(DimenResources.default_margin).build()
                )
            }
        }
    }

    private fun loadByStatus() {
        when (tabId) {
            0 -> {
                // For example, tab 0 asks for both "done" and "rejected" in one call.
                repository.fetchByStatus(
                    callback = this,
                    "done",
                    "rejected"
                )
            }
            1 -> {
                repository.fetchByStatus(this, "inprogress")
            }
            2 -> {
                repository.fetchByStatus(this, "pending", "created")
            }
        }
    }

    private fun onToggleClick(it: View) {
        binding.toggle.isChecked = !binding.toggle.isChecked
    }

    private fun onCheckedChanged(buttonView: CompoundButton, checked: Boolean) {
        // Checked narrows the list to "created"; unchecked restores both statuses fetched for tab
        // 2.
        if (checked) {
            adapter.setFilter(listOf("created"))
        } else {
            adapter.setFilter(listOf("pending", "created"))
        }
    }

    override fun onSuccess(list: List<Document>?) {
        showDocuments(list)
    }

    /**
     * Shows the fetched documents, or the empty view when there are none.
     */
    fun showDocuments(documents: List<Document>?) {
        if (!isViewReady()) {
            return
        }
        binding.apply {
            // On an empty or null result nothing is submitted, so the adapter keeps its old items
            // behind the hidden list; INVISIBLE keeps the list's layout space.
            if (documents.isNullOrEmpty()) {
                emptyView.visibility = View.VISIBLE
                recyclerView.visibility = View.INVISIBLE
            } else {
                emptyView.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                adapter.submitList(documents)
            }
            // Stops the spinner in both cases, since a pull-to-refresh ends here too.
            swipeRefresh.isRefreshing = false
        }

    }

    override fun onDocumentClick(document: Document) {
        findNavController()
            .navigate(
                DashboardFragmentDirections.openDocument(null, document)
            )
    }

    override fun onAttachmentClick(attachment: String) {
        // Attachment clicks are ignored in this list
    }

    private fun onRefresh() {
        loadByStatus()
    }

    companion object {
        /**
         * Stores the position under "tabId", the key onCreate reads.
         */
        fun newInstance(tabPosition: Int): DashboardFragment {
            val args = Bundle()
            args.putInt("tabId", tabPosition)
            val fragment = DashboardFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
