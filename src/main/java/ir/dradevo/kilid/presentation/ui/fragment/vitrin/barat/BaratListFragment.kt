/*
 * Shows the barat list for one tab, which is chosen by the BaratType passed through newInstance.
 * Each time the view is created, and on every swipe-to-refresh, it asks UserService.getBaratList
 * for that type's state. The callback fills the adapter or shows the empty view. An error that
 * carries a URL opens a dialog that leads to that URL and then leaves the screen. Any other error
 * goes to the shared onServiceError handler. Tapping a row opens BaratDetailFragment for that
 * barat and the same tab type.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.barat

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.databinding.FragmentBaratListBinding
import ir.dradevo.kilid.presentation.ui.adapter.BaratListAdapter
import ir.dradevo.kilid.model.Barat
import ir.dradevo.kilid.model.BaratListResponse
import ir.dradevo.kilid.model.BaratType
import org.koin.android.ext.android.inject
import unnamed.DepositOwnerCallback
import unnamed.DimensResources
import unnamed.DividerDecoration
import unnamed.LayoutResources
import unnamed.StringResources
import unnamed.UserService
import unnamed.gone
import by.kirich1409.viewbindingdelegate.viewBinding
import unnamed.visibility

class BaratListFragment : BaseFragment(LayoutResources.fragment_barat_list), BaratListAdapter.BaratClickListener {

    private val binding by viewBinding(FragmentBaratListBinding::bind)
    /**
     * The adapter is created with the fragment, not with the view, so it keeps its submitted list
     * when the view is rebuilt.
     */
    private val adapter = BaratListAdapter(this)
    /**
     * This needs the argument that newInstance stores; without it, requireArguments throws or the
     * cast to BaratType fails.
     */
    private val tabType by lazy { requireArguments().getSerializable(RESULT_KEY_TAB_NAME) as BaratType }
    private val repository by inject<UserService>()

    override fun onItemClick(barat: Barat) {
        addFragment(BaratDetailFragment.newInstance(barat, tabType))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            recycler.adapter = adapter
            recycler.layoutManager = LinearLayoutManager(recycler.context)
            recycler.addItemDecoration(DividerDecoration.Builder(recycler.resources).setMargin(DimensResources.default_margin).build())
            // A list kept from an earlier view is shown at once instead of waiting for the reload
            // below.
            if (adapter.itemCount != 0) {
                recycler.visibility()
            }

            loadBarats()
            srlRefreshApp.setOnRefreshListener {
                loadBarats()
            }
        }
    }

    private fun loadBarats() {
        repository.getBaratList(object : DepositOwnerCallback<BaratListResponse> {
            override fun onError(error: ResponseError?) {
                // The request can finish after the view is gone; this return stops it from
                // touching the binding.
                if (!isViewReady()) return

                with(binding) {
                    progressBar.gone()
                    empty.visibility()
                    srlRefreshApp.isRefreshing = false
                    val redirectUrl = error?.url
                    // An error carrying a URL sends the user there to register first
                    if (redirectUrl != null) {
                        AlertDialog.Builder(requireContext())
                            .setTitle(getString(StringResources.sakook_not_registered_title))
                            .setMessage(error?.message)
                            .setNeutralButton(getString(StringResources.enter_sakook)) { _, _ ->
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl)))
                                // The button and cancelling the dialog both leave this screen
                                // through onBackPressed.
                                onBackPressed()
                            }
                            .setOnCancelListener { onBackPressed() }
                            .show()
                        // Returning here skips onServiceError, so only the dialog handles the
                        // error.
                        return
                    }
                }
                // A null error, or one with no URL, goes to the common handler.
                onServiceError(error)
            }

            override fun onSuccess(response: BaratListResponse?) {
                if (!isViewReady()) return

                binding.srlRefreshApp.isRefreshing = false
                binding.progressBar.gone()
                hideWaitDialog()
                val baratList = response?.documents

                // A null response, null documents or an empty list all show the empty view.
                if (!baratList.isNullOrEmpty()) {
                    binding.recycler.visibility()
                    binding.empty.gone()
                    adapter.submitList(baratList)
                } else {
                    binding.recycler.gone()
                    binding.empty.visibility()
                }
            }

        }, tabType.state)
    }

    companion object {

        private const val RESULT_KEY_TAB_NAME = "tab_name"

        /**
         * This is the only place the tab argument is set; the enum goes into the bundle as a
         * Serializable.
         */
        fun newInstance(state: BaratType) = BaratListFragment().apply {
            arguments = bundleOf(RESULT_KEY_TAB_NAME to state)
        }
    }
}
