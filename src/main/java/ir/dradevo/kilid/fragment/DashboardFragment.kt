/*
 * Lists the documents of one dashboard tab. The tabId from the arguments picks which statuses
 * loadDocuments requests: 0 asks for done and rejected, 1 for inprogress, and 2 for pending and
 * created. The fragment is its own DocumentCallback, so results arrive in onDocumentsLoaded, which
 * shows either the empty text or the list and submits the items to the adapter. Only on tab 2 is
 * the switch holder shown; flipping the switch changes the adapter's status filter without a new
 * request. Tapping a row opens DashboardDetailsFragment with that document.
 */
package ir.dradevo.kilid.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.switchmaterial.SwitchMaterial
import ir.dradevo.kilid.R
import unnamed.Document
import unnamed.DocumentCallback
import unnamed.DocumentsAdapter
import unnamed.DividerDecoration

class DashboardFragment : BaseFragment(), DocumentCallback<List<Document>?>,
    DocumentsAdapter.Listener {

    /**
     * A tap on the holder flips the switch, and the switch's listener then calls onCheckedChanged.
     */
    private fun onToggleClick(view: View) {
        val swSwitch = requireView().findViewById<SwitchMaterial>(R.id.switch_created)
        swSwitch.isChecked = !swSwitch.isChecked
    }

    /**
     * Checked narrows the adapter to "created" and unchecked restores "pending" and "created".
     * Nothing is fetched again; only the filter given to setStatuses changes.
     */
    private fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            adapter.setStatuses(listOf("created"))
        } else {
            adapter.setStatuses(listOf("pending", "created"))
        }
    }

    private fun onRefresh() {
        loadDocuments()
    }

    /**
     * Any value other than 0, 1 or 2 makes loadDocuments request nothing.
     */
    private var tabId = 0

    override fun onDocumentsLoaded(result: List<Document>?) {
        if (!canUpdateUi())
            return
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        // Null and empty results are treated alike. The adapter is not cleared, so earlier items
        // stay in it while the list is hidden; INVISIBLE keeps the list's space in the layout.
        if (result == null || result.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rv_documents).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_documents).visibility = View.VISIBLE
            adapter.submitList(result)
        }
    }

    override fun onDocumentClick(document: Document) {
        openFragment(DashboardDetailsFragment.newInstance(document))
    }

    override fun onAttachmentClick(filePath: String) {}

    /**
     * The adapter is created with the fragment, so submitList works even if a result arrives
     * before the RecyclerView is wired below.
     */
    private val adapter = DocumentsAdapter(this)

    fun loadDocuments() {
        when (tabId) {
            0 -> app().services().documents().getDocuments(
                this,
                "done", "rejected"
            )

            1 -> app().services().documents().getDocuments(
                this,
                "inprogress"
            )

            2 -> app().services().documents().getDocuments(
                this,
                "pending", "created"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so both missing arguments and a missing tab
        // id fall back to tab 0.
        tabId = if (arguments == null) 0 else arguments!!.getInt(ARG_TAB_ID)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_dashboard, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val buttonSwitchHolder = requireView().findViewById<LinearLayout>(R.id.switch_holder)
        // Only the pending/created tab has two statuses to choose between, so only there is the
        // switch holder shown.
        if (tabId == 2) {
            buttonSwitchHolder.visibility = View.VISIBLE
            buttonSwitchHolder.setOnClickListener { onToggleClick(it) }
        } else {
            buttonSwitchHolder.visibility = View.GONE
        }

        val switchButton = requireView().findViewById<SwitchMaterial>(R.id.switch_created)
        switchButton.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onCheckedChanged(
                buttonView,
                isChecked
            )
        }

        loadDocuments()

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener { onRefresh() }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_documents)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(
            DividerDecoration.Builder(recyclerView.resources)
                .setDrawableRes(R.drawable.list_divider_h)
                .build()
        )
    }

    companion object {
        private const val ARG_TAB_ID = "tabId"
        fun newInstance(tabId: Int): DashboardFragment {
            val fragment = DashboardFragment()
            fragment.arguments = bundleOf(ARG_TAB_ID to tabId)
            return fragment
        }
    }
}
