/*
 * Lists the barats of one BaratType in a RecyclerView, fetching them from authService with the
 * type's code. Each load, whether from onViewCreated or a swipe refresh, ends by showing either
 * the list or an empty view. An error that carries a redirect URL instead offers to open that
 * page. Tapping a row adds a BaratDetailFragment for that barat with this list's type.
 */
package ir.dradevo.kilid.fragment.vitrin

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import ir.dradevo.kilid.R
import ir.dradevo.kilid.fragment.BaseFragment
import ir.dradevo.kilid.ui.adapter.BaratListAdapter
import unnamed.Barat
import unnamed.BaratListResponse
import unnamed.BaratType
import unnamed.DividerDecoration
import unnamed.ResultCallback
import unnamed.ServiceError
import unnamed.ViewUtils

class BaratListFragment : BaseFragment(), BaratListAdapter.OnItemClickListener {

    /**
     * Created with the fragment rather than with the view, so loaded items survive a recreation of
     * the view.
     */
    private val adapter = BaratListAdapter(this)
    /**
     * The key must match the one written in newInstance.
     */
    private val baratTypeLazy = lazy { requireArguments().getSerializable("tab_name") as BaratType }
    private val baratType: BaratType by baratTypeLazy
    private var unbinder: Unbinder? = null

    @BindView(R.id.emptyView)
    lateinit var emptyView: View

    @BindView(R.id.progressBar)
    lateinit var progressBar: ProgressBar

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.swipeLayout)
    lateinit var swipeLayout: SwipeRefreshLayout

    override fun onBaratSelected(barat: Barat) {
        addFragment(BaratDetailFragment.newInstance(barat, baratType))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_barat_list, container, false)
    }

    override fun onDestroy() {
        // Releases the ButterKnife bindings made in onViewCreated.
        unbinder?.unbind()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)
        with(recyclerView) {
            adapter = this@BaratListFragment.adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerDecoration.Builder(resources)
                    .setSizeRes(R.dimen.line_divider)
                    .build())
        }

        // When the adapter already holds items from an earlier load, the list appears at once
        // while the fresh load runs.
        if (adapter.itemCount != 0) {
            ViewUtils.show(recyclerView)
        }
        loadBarats()
        swipeLayout.setOnRefreshListener { loadBarats() }
    }

    private fun loadBarats() {
        baseActivity.component.authService().fetchBarats(object : ResultCallback<BaratListResponse> {
            override fun onSuccess(it: BaratListResponse?) {
                // The response may arrive after the view is gone; it is dropped then, because the
                // bound views must not be touched.
                if (!isFragmentActive)
                    return
                swipeLayout.isRefreshing = false
                ViewUtils.hide(progressBar)
                hideProgress()
                // A null response, a null item list and an empty item list all lead to the empty
                // view.
                if (it != null && !it.items.isNullOrEmpty()) {
                    ViewUtils.show(recyclerView)
                    ViewUtils.hide(emptyView)
                    adapter.setBarats(it.items)
                } else {
                    ViewUtils.hide(recyclerView)
                    ViewUtils.show(emptyView)
                }
            }

            override fun onError(error: ServiceError?) {
                if (!isFragmentActive)
                    return
                ViewUtils.hide(progressBar)
                // On error the empty view is shown, but the recycler view keeps whatever it showed
                // before.
                ViewUtils.show(emptyView)
                swipeLayout.isRefreshing = false
                // Without a redirect URL the error goes to handleError. With one, a dialog shows
                // the error's description, and its button opens the URL in a viewer and leaves
                // this screen; cancelling the dialog also leaves.
                if (error == null || error.redirectUrl == null)
                    handleError(error)
                else
                    AlertDialog.Builder(requireContext())
                            .setTitle(getString(R.string.openPageLinkMessage))
                            .setMessage(error.description)
                            .setNeutralButton(getString(R.string.enter)) { _, _ ->
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(error.redirectUrl)))
                                goBack()
                            }.setOnCancelListener {
                                goBack()
                            }.show()
            }

        }, baratType.code)
    }

    companion object BaratListFactory {

        /**
         * Stores the type under "tab_name", the key that baratTypeLazy reads.
         */
        fun newInstance(state: BaratType) = BaratListFragment().also {
            it.arguments = bundleOf("tab_name" to state)
        }

    }

}
