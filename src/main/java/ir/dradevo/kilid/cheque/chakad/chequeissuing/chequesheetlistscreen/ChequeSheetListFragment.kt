/*
 * Shows a chequebook's sheets as two lists, issued and ready to issue, and a toggle switches
 * between them. On view creation the fragment subscribes to the view model and dispatches an
 * inquiry for the chequebook taken from the navigation arguments. Success states come back through
 * observeViewState to handleIssueResponse. A sheet-list result stores both lists and refreshes
 * whichever one is visible. An issue-inquiry result, which follows a button press in either
 * adapter, opens either the details screen or the issue screen. showIssued, the two nullable lists
 * and chequeSheetItem are the state these methods share.
 */
package ir.dradevo.kilid.cheque.chakad.chequeissuing.chequesheetlistscreen

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.cheque.chakad.chequeissuing.chequesheetlistscreen.IssuableSheetsAdapter.IssuableButtonType
import ir.dradevo.kilid.cheque.chakad.chequeissuing.chequesheetlistscreen.IssuedSheetsAdapter.IssuedButtonType
import ir.dradevo.kilid.cheque.databinding.FragmentChequesheetListBinding
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ChakadIssueInquiryResponse
import ir.dradevo.kilid.common.domain.model.ChequeSheetsResponse
import ir.dradevo.kilid.common.view.base.BaseFragment
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ChequeIssueViewModel
import unnamed.ChequeSheetListFragmentArgs
import unnamed.ChequebookIntent
import unnamed.Codec
import unnamed.ConfirmDialog
import unnamed.ViewUtils
import by.kirich1409.viewbindingdelegate.viewBinding

class ChequeSheetListFragment : BaseFragment(R.layout.fragment_chequesheet_list) {

    private val issueViewModel: ChequeIssueViewModel by viewModel()
    private val binding by viewBinding(FragmentChequesheetListBinding::bind)
    /**
     * Navigation arguments; its item supplies the chequebook id for the inquiry and the header
     * details, and is passed on to the issue screen.
     */
    private val requestViewModel: ChequeSheetListFragmentArgs by navArgs()
    /**
     * Both button types are handled. A sheet with a null sayadID sends nothing. UserInfo.nid!!
     * throws if the national id has not been set.
     */
    private val issuedAdapter: IssuedSheetsAdapter by lazy {
        IssuedSheetsAdapter { sheet, event ->
            when (event) {
                IssuedButtonType.ISSUING_CHEQUE -> {
                    // Stored before dispatching because handleIssueResponse reads this lateinit
                    // field when the inquiry result arrives; a result that arrives before any
                    // sheet is chosen would throw.
                    chequeSheetItem = sheet
                    sheet.sayadID?.let { sayadID ->
                        issueViewModel.dispatch(
                            ChequebookIntent.Issue(
                                UserInfo.nid!!,
                                sayadID,
                                null,
                            )
                        )
                    }
                }

                IssuedButtonType.MORE_DETAILS -> {
                    sheet.sayadID?.let { sayadID ->
                        findNavController().navigate(
                            ChequeSheetListFragmentDirections.toChequeDetails(
                                sayadID
                            )
                        )
                    }
                }

            }
        }
    }
    /**
     * Same handling as the issued adapter; any other button type is ignored by the else branch.
     */
    private val issuableAdapter: IssuableSheetsAdapter by lazy {
        IssuableSheetsAdapter { sheet, event ->
            when (event) {
                IssuableButtonType.ISSUING_CHEQUE -> {
                    chequeSheetItem = sheet
                    sheet.sayadID?.let { sayadID ->
                        issueViewModel.dispatch(
                            ChequebookIntent.Issue(
                                UserInfo.nid!!,
                                sayadID,
                                null,
                            )
                        )
                    }
                }

                IssuableButtonType.MORE_DETAILS -> {
                    sheet.sayadID?.let { sayadID ->
                        findNavController().navigate(
                            ChequeSheetListFragmentDirections.toChequeDetails(
                                sayadID
                            )
                        )
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * False selects the issuable list, which is therefore what shows until the view model or the
     * toggle says otherwise.
     */
    private var showIssued = false
    /**
     * Both lists stay null until a ChequeSheetsResponse arrives; while a list is null, its show
     * method changes no views.
     */
    private var issuableSheets: List<ChequeSheetsResponse.Sheet>? = null
    private var issuedSheets: List<ChequeSheetsResponse.Sheet>? = null

    private lateinit var chequeSheetItem: ChequeSheetsResponse.Sheet

    /**
     * The response arrives untyped and is told apart by its runtime type; any other type is
     * ignored.
     */
    private fun handleIssueResponse(response: Any) {
        if (response is ChakadIssueInquiryResponse) {
            response.let {
                // Only an explicit true counts as already issued; false or null both lead to the
                // issue screen.
                if (it.issued == true) {
                    // Assumes the chosen sheet has a sayadID, which holds because the issue
                    // request is only sent when it is non-null.
                    showAlreadyIssuedDialog(chequeSheetItem.sayadID!!)
                } else {
                    findNavController().navigate(
                        ChequeSheetListFragmentDirections.toChequeIssue(
                            chequeSheetItem,
                            requestViewModel.item
                        )
                    )
                }
            }
        } else if (response is ChequeSheetsResponse) {
            // Each list and its toggle label are replaced only when the response carries that
            // list, so a missing list keeps the previous one. For example, 3 issued sheets pass
            // "3" to formatCount for the left label.
            response.issued?.let {
                issuedSheets = it
                binding.toggleButton.setLeftToggleText(
                    "صادر شده: ${formatCount(it.size.toString())}"
                )
            }
            response.issuable?.let {
                issuableSheets = it
                binding.toggleButton.setRightToggleText(
                    "آماده صدور: ${formatCount(it.size.toString())}"
                )
            }
            // Redraws with the new data even when the user has not touched the toggle.
            refreshSheetList()
        }

    }



    private val dialogTag = "ChequeIssueTag"

    /**
     * Each RecyclerView keeps one adapter for good, and switching lists is done by changing
     * visibility instead of swapping adapters.
     */
    private fun setupRecyclerViews() {
        binding.chequesheetRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = issuedAdapter
        }
        binding.chequesheetRecyclerView2.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = issuableAdapter
        }
    }

    /**
     * Every event closes the wait dialog; only an error also reports itself.
     */
    private fun observeViewEvent(viewEvent: ViewEvent) {
        when(viewEvent) {
            is ViewEvent.Error -> {
                hideWaitDialog()
                showError(viewEvent)
            }
            else -> hideWaitDialog()
        }
    }

    private fun observeViewState(viewState: ViewState) {
        when (viewState) {
            is ViewState.Loading -> showWaitDialog()
            is ViewState.Success -> {
                hideWaitDialog()
                // Throws if a Success state carries null data.
                handleIssueResponse(viewState.data!!)
            }
            else -> hideWaitDialog()
        }

    }

    private fun setupToggleListener() {
        binding.toggleButton.setOnToggleSwitchChangeListener {
            // The new toggle value is stored, and refreshSheetList then writes the inverse back as
            // the checked state.
            showIssued = it
            refreshSheetList()
        }
    }

    // The toggle is checked while the issuable sheets are shown
    private fun refreshSheetList() {
        // Keeps the toggle in step when the refresh comes from loaded data or from onViewCreated
        // rather than from a tap.
        binding.toggleButton.setChecked(showIssued.not())
        if (showIssued){
            showIssuedSheets()
        }else{
            showIssuableSheets()
        }
    }

    /**
     * Does nothing without a chequebook item. The account number, the name and the date each show,
     * together with their titles, only when their value is present.
     */
    private fun bindChequebookDetails() {
        requestViewModel.item?.let{ item ->
            binding.sheetCountAndType.text = binding.sheetCountAndType.resources.getString(
                R.string.sheet_count_and_type,
                item.deposit?.type?.title,
                item.sheetCount
            )
            item.deposit?.number?.let{
                binding.currentAccountNumber.text = it
                ViewUtils.show(binding.currentAccountNumber)
                ViewUtils.show(binding.currentAccountNumberTitle)
            }
            item.deposit?.name?.let{
                binding.name.text = it
                ViewUtils.show(binding.name)
                ViewUtils.show(binding.nameTitle)
            }
            item.lastUpdate?.let{
                binding.date.text = Codec.formatDate(it)
                ViewUtils.show(binding.date)
                ViewUtils.show(binding.dateTitle)
            }
        }
    }

    private fun showAlreadyIssuedDialog(sayadID: String) {
        // Confirming opens the details screen for the sheet that was already issued; the dialog
        // goes on the parent fragment manager under dialogTag.
        ConfirmDialog(
            title = "صدور چک",
            message =
                "این برگه چک قبلا صادر شده است",
            onConfirm = { _ ->
                findNavController().navigate(
                    ChequeSheetListFragmentDirections.toChequeDetails(
                        sayadID
                    )
                )
            }
        ).show(parentFragmentManager, dialogTag)
    }

    private fun showIssuableSheets() {
        // The empty message is hidden as soon as the list exists, even when it has no entries.
        // Issuable sheets are submitted with the ISSUING_CHEQUE button type.
        issuableSheets?.let {
            ViewUtils.hide(binding.emptyMessage)
            ViewUtils.hide(binding.chequesheetRecyclerView)
            ViewUtils.show(binding.chequesheetRecyclerView2)
            issuableAdapter.submit(it,
                IssuableButtonType.ISSUING_CHEQUE)
            
        }
    }

    private fun showIssuedSheets() {
        issuedSheets?.let {
            ViewUtils.hide(binding.emptyMessage)
            ViewUtils.hide(binding.chequesheetRecyclerView2)
            ViewUtils.show(binding.chequesheetRecyclerView)
            // Issued sheets get MORE_DETAILS, so their rows lead to the details screen instead of
            // starting an issue.
            issuedAdapter.submit(it,
                IssuedButtonType.MORE_DETAILS)
        }

    }

    /**
     * The count is passed as a string to Codec.formatAmount, which formats it for the toggle
     * labels.
     */
    private fun formatCount(numbers: String): String = Codec.formatAmount(numbers)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(binding.root, R.string.digital_chequebook)
        // Registered before the inquiry is dispatched so that the loading and result states reach
        // this view.
        issueViewModel.observe(
            viewLifecycleOwner,
            ::observeViewState,
            ::observeViewEvent
        )

        issueViewModel.dispatch(
            ChequebookIntent.Inquiry(UserInfo.nid!!, requestViewModel.item?.chequeBookId?.toString()?:"")
        )

        setupRecyclerViews()
        bindChequebookDetails()
        // The visible list is restored from the view model's issued status, and refreshSheetList
        // shows any lists the fragment already holds.
        showIssued = issueViewModel.isIssuedStatus()
        issueViewModel.updateLoading(false)
        refreshSheetList()
        // The listener is attached last, after the toggle's checked state has been set from the
        // restored status.
        setupToggleListener()
    }
}
