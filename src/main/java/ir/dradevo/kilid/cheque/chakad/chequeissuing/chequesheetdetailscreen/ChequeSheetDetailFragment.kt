/*
 * Shows the entries of one cheque sheet in a list. When the view is created, the fragment
 * subscribes to its view model's states and effects, sets up the list and the back button, and
 * only then sends an issue inquiry for the cheque id from its navigation arguments. A loading
 * state shows a wait dialog, and every other state or effect hides it. A success state passes the
 * response's result list to the adapter, and an error effect is shown to the user.
 */
package ir.dradevo.kilid.cheque.chakad.chequeissuing.chequesheetdetailscreen

import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.cheque.databinding.FragmentChequesheetDetailInfoBinding
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ChakadIssueInquiryResponse
import ir.dradevo.kilid.common.view.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ChequeIssuingAdapter as ChequeSheetAdapter
import unnamed.ChequeSheetDetailFragmentArgs
import unnamed.ChequeSheetDetailViewModel
import unnamed.ChequebookIntent
import unnamed.ChequebookState
import unnamed.UiEffect as Effect
import by.kirich1409.viewbindingdelegate.viewBinding

class ChequeSheetDetailFragment : BaseFragment(R.layout.fragment_chequesheet_detail_info) {

    val binding by viewBinding(FragmentChequesheetDetailInfoBinding::bind)
    val viewModel: ChequeSheetDetailViewModel by viewModel()
    val args: ChequeSheetDetailFragmentArgs by navArgs()
    /**
     * Created on first use and then kept for the fragment's lifetime, so a recreated view reuses
     * this adapter and its items.
     */
    private val adapter: ChequeSheetAdapter by lazy {
        ChequeSheetAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rootView: CoordinatorLayout = binding.root
        initToolbar(rootView, R.string.cheque_sheet)

        viewModel.apply {
            observe(
                viewLifecycleOwner,
                ::observeViewState,
                ::observeViewEvent
            )
        }

        setupRecyclerView()
        setupClickListeners()

        requestInquiry()

    }

    private fun observeViewState(stateEvent: ChequebookState<*>) {
        when (stateEvent) {
            is ChequebookState.Loading -> {
                showWaitDialog()
            }

            is ChequebookState.Success -> {
                hideWaitDialog()
                // The cast is unchecked, so success data of any other type throws
                // ClassCastException here.
                populateInquiryResult(stateEvent.data as ChakadIssueInquiryResponse)
            }

            else -> {
                hideWaitDialog()
            }
        }
    }

    private fun observeViewEvent(stateEvent: Effect) {
        when (stateEvent) {
            is Effect.Error -> {
                hideWaitDialog()
                showErrorEvent(stateEvent)

            }

            else -> {
                hideWaitDialog()
            }
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // The label is needed because inside apply a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@ChequeSheetDetailFragment.adapter
        }
    }

    private fun setupClickListeners() {
        binding.backButton.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    /**
     * UserInfo.nid must be set before this runs; if it is null, the !! throws NullPointerException
     * and no request is sent.
     */
    fun requestInquiry() {
        // The issuer's inquiry of the sheet, as the sheets list asks it.
        viewModel.send(
            ChequebookIntent.Issue(
                UserInfo.nid!!,
                args.chequeId,
                null
            )
        )
    }

    fun populateInquiryResult(inquiryResult: ChakadIssueInquiryResponse) {
        // A null result shows the generic server error and leaves the current items untouched,
        // while an empty list is still passed to the adapter.
        inquiryResult.inquiryResult?.let {
            adapter.setItems(it)
        } ?: run {
            showError(R.string.retrofit_server_err)
        }
    }
}
