/*
 * Shows the user's cheque cartable as a list that can be filtered by status and searched, and
 * sends a chosen cheque to an inquiry screen. Loading goes through the view model's LoadCartable
 * intent. The loaded event stores the full list in cartableItems and applies the current status
 * selection again, which drives both the cheque adapter and the horizontal row of filter chips.
 * The filter and operations bottom sheets answer through fragment results on the parent fragment
 * manager: a filter result replaces the selection, and an operation result navigates to an inquiry
 * for the cheque held in selectedModel. Adapters must exist before the first event arrives, so
 * setup runs before observation and loading.
 */
package ir.dradevo.kilid.cheque.chakad.cartable.cartable

import android.os.Bundle
import android.view.View
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import ir.dradevo.kilid.BuildConfig
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.cheque.chakad.cartable.filter.CartableFilterBottomSheet
import ir.dradevo.kilid.cheque.chakad.cartable.model.Blocked
import ir.dradevo.kilid.cheque.chakad.cartable.model.Bounced
import ir.dradevo.kilid.cheque.chakad.cartable.model.CartableChequeStatus
import ir.dradevo.kilid.cheque.chakad.cartable.model.EnCashed
import ir.dradevo.kilid.cheque.chakad.cartable.model.InquiryType
import ir.dradevo.kilid.cheque.chakad.cartable.model.Issued
import ir.dradevo.kilid.cheque.chakad.cartable.model.PartiallyBounced
import ir.dradevo.kilid.cheque.chakad.cartable.model.PendingForGuarantor
import ir.dradevo.kilid.cheque.chakad.cartable.model.PendingToConfirm
import ir.dradevo.kilid.cheque.chakad.cartable.model.Registered
import ir.dradevo.kilid.cheque.chakad.cartable.model.Voided
import ir.dradevo.kilid.cheque.chakad.cartable.operation.ChequeOperationsBottomSheet
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.common.view.customview.ChooseBranchSearchBar

import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.AppFlavor
import unnamed.CartableCheque
import unnamed.CartableFilterAdapter
import unnamed.FragmentCartableChakadBinding
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import unnamed.normalizeDigits
import by.kirich1409.viewbindingdelegate.viewBinding

class ChakadCartableFragment : BaseFragment(R.layout.fragment_cartable_chakad),
    ChooseBranchSearchBar.SearchInterface, SwipeRefreshLayout.OnRefreshListener {

    private val binding by viewBinding(FragmentCartableChakadBinding::bind)
    private val viewModel: ChakadCartableViewModel by viewModel()
    private val navArgsFactory = ChakadCartableFragmentDirections

    private lateinit var chequeOperationsBottomSheet: ChequeOperationsBottomSheet
    private lateinit var cartableFilterBottomSheet: CartableFilterBottomSheet
    private lateinit var cartableAdapter: CartableAdapter
    private lateinit var cartableFilterAdapter: CartableFilterAdapter

    /**
     * Full list from the last load. Filtering only reads it, and the mock switches empty it before
     * reloading.
     */
    private var cartableItems: List<CartableCheque> = emptyList()
    /**
     * Cheque last tapped in the list. navigateToInquiry reads it later, after the operations sheet
     * answers, and does nothing while it is null.
     */
    private var selectedModel: CartableCheque? = null
    /**
     * Current status selection. It is passed to the filter sheet and replaced by its result, and
     * entries with isChecked set decide which cheques are shown.
     */
    private var statuses: ArrayList<CartableChequeStatus> = arrayListOf(
        Registered(),
        EnCashed(),
        Voided(),
        Bounced(),
        PartiallyBounced(),
        PendingForGuarantor(),
        PendingToConfirm(),
        Blocked(),
        Issued()
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(binding.root, R.string.chakad_cartable_title)

        setupLists()
        setupSearchBar()
        setupClickListeners()
        setupOperationsResultListener()
        setupFilterResultListener()

        // Observation and the first load come after setup because the loaded event calls
        // applyFilter, which uses the lateinit adapters and would throw if they were not yet
        // assigned.
        viewModel.observe(
            viewLifecycleOwner,
            ::observeViewState,
            ::observeCartableEvents
        )

        loadCartable()
        binding.cartableRefresh.setOnRefreshListener(this)
    }

    private fun setupLists() {
        setupCartableList()
        setupFilterList()
    }

    private fun setupSearchBar() {
        binding.cartableSearch.setSearchInterface(this)

        // The search bar's inner text field is looked up by id, and the styling is skipped if it
        // is not found.
        binding.cartableSearch.findViewById<EditText>(R.id.search_src_text)?.apply {
            setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
            setHint(R.string.search_cartable_chakad)
        }
    }

    private fun setupCartableList() {
        val recyclerView = binding.cartableList

        // The first callback opens the operations sheet, the second goes straight to an Inquire
        // inquiry, and the third toggles the empty layout. The first two store the cheque first
        // because navigation reads selectedModel.
        cartableAdapter = CartableAdapter(
            requireContext(),
            { model ->
                selectedModel = model
                showOperations(model)
            },
            { model ->
                selectedModel = model
                navigateToInquiry(InquiryType.Inquire)
            },
            { isEmpty ->
                setEmptyVisible(isEmpty)
            }
        )

        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = cartableAdapter
    }

    private fun setupFilterList() {
        val recyclerView = binding.cartableFilterList

        // Reverse layout together with stackFromEnd lays the chips out from the end of the row.
        val layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.HORIZONTAL,
            true
        )
        layoutManager.stackFromEnd = true
        recyclerView.layoutManager = layoutManager

        cartableFilterAdapter = CartableFilterAdapter(
            requireContext(),
            statuses,
            true
        ) { }

        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = cartableFilterAdapter

        // Until a load applies a filter, the chip row holds only the all chip.
        val allItem = CartableChequeStatus()
        allItem.title = R.string.all
        cartableFilterAdapter.setItems(arrayListOf(allItem))
        cartableFilterAdapter.notifyDataSetChanged()
    }

    override fun onRefresh() {
        // Swipe refresh shows its own spinner, so the wait dialog is skipped. The spinner is
        // stopped when a load event or an error state arrives.
        loadCartable(showLoading = false)
    }

    private fun setupOperationsResultListener() {
        // The listener is bound to the view lifecycle, so results posted under this key on the
        // parent fragment manager are handled only while the view exists.
        parentFragmentManager.setFragmentResultListener(
            "CHEQUE_OPERATIONS_CLICK_RESULT",
            viewLifecycleOwner,
            ::onOperationResult
        )
    }

    private fun onOperationResult(
        requestKey: String,
        bundle: Bundle
    ) {
        // The cast throws if the bundle holds no InquiryType under this key.
        val inquiryType =
            bundle.getSerializable("CHEQUE_OPERATIONS_MSG_ID_KEY") as InquiryType
        navigateToInquiry(inquiryType)
    }

    private fun setupFilterResultListener() {
        parentFragmentManager.setFragmentResultListener(
            "CHEQUE_FILTER_CLICK_RESULT",
            viewLifecycleOwner,
            ::onFilterResult
        )
    }

    private fun onFilterResult(
        requestKey: String,
        bundle: Bundle
    ) {
        val filterList =
            bundle.getParcelableArrayList<CartableChequeStatus>("CHEQUE_FILTER_MSG_ID_KEY")

        // A missing list becomes empty, which applyFilter treats as no selection: the whole list
        // shows and clear is disabled.
        applyFilter(filterList ?: arrayListOf())
    }

    private fun setupClickListeners() {
        binding.filterButton.setOnClickListener {
            showFilterSheet(statuses)
        }

        binding.clearButton.setOnClickListener {
            val allItem = CartableChequeStatus()
            allItem.title = R.string.all

            // Fresh status objects replace the selection, so the next filter sheet opens from the
            // same list as on first start.
            statuses = arrayListOf(
                Registered(),
                EnCashed(),
                Voided(),
                Bounced(),
                PartiallyBounced(),
                PendingForGuarantor(),
                PendingToConfirm(),
                Blocked(),
                Issued()
            )

            cartableFilterAdapter.setItems(arrayListOf(allItem))
            // Restores the full list directly, without going through applyFilter.
            cartableAdapter.setItems(cartableItems)
            cartableFilterAdapter.notifyDataSetChanged()

            setClearEnabled(false)
        }
    }

    private fun setEmptyVisible(isEmpty: Boolean) {
        binding.emptyCartableLayout.isVisible = isEmpty
    }

    private fun applyFilter(result: ArrayList<CartableChequeStatus>) {
        statuses = result

        // Example: with Bounced and Voided checked and three loaded cheques, one of which has the
        // Bounced code, filteredList holds that one cheque and the chip row shows the two checked
        // statuses.
        val filterList = statuses.filter { it.isChecked }
        val allItem = CartableChequeStatus()
        allItem.title = R.string.all

        val filteredList = arrayListOf<CartableCheque>()

        for (item in cartableItems) {
            // With nothing checked, no cheque is collected, and the branch below shows the full
            // list instead.
            if (filterList.isEmpty()) continue

            for (filter in filterList) {
                // Cheques match by status code, and break keeps a cheque from being added once for
                // each matching filter.
                if (filter.code == item.status.code) {
                    filteredList.add(item)
                    break
                }
            }
        }

        cartableAdapter.setItems(filteredList)

        if (filteredList.isEmpty()) {
            cartableAdapter.setItems(emptyList())
        }

        // Clear is enabled here and turned off again below when nothing is checked.
        setClearEnabled(true)

        if (filterList.isEmpty()) {
            cartableAdapter.setItems(cartableItems)
            cartableFilterAdapter.setItems(listOf(allItem))
            setClearEnabled(false)
        } else {
            cartableFilterAdapter.setItems(filterList)
        }
    }

    private fun setClearEnabled(isEnable: Boolean) {
        binding.clearButton.apply {
            isEnabled = isEnable

            // The icon follows the enabled state so a disabled clear button also looks disabled.
            if (isEnable) {
                setImageResource(R.drawable.ic_cross_square)
            } else {
                setImageResource(R.drawable.ic_cross_square_disable)
            }
        }
    }

    private fun showFilterSheet(arrayList: ArrayList<CartableChequeStatus>) {
        // A new sheet is built on each tap, seeded with the current selection, and its answer
        // comes back through onFilterResult.
        cartableFilterBottomSheet = CartableFilterBottomSheet.newInstance(arrayList)

        cartableFilterBottomSheet.show(parentFragmentManager, "bottomSheetDialogTag")
    }

    private fun showOperations(model: CartableCheque) {
        val status = model.status

        // The sheet gets only the status id. Its choice comes back through onOperationResult,
        // which takes the cheque from selectedModel.
        chequeOperationsBottomSheet = ChequeOperationsBottomSheet.newInstance(
            status.statusId
        )

        chequeOperationsBottomSheet.show(parentFragmentManager, "bottomSheetDialogTag")
    }

    override fun onQueryTextChange(newText: CharSequence?) {
        // Each text change filters the adapter through normalizeQuery.
        filterCartable(newText.toString())
    }

    override fun onQueryTextSubmit(query: String) {
        // Only beta and debug builds check the text for the mock switch words. Other builds just
        // filter.
        if (
            AppFlavor.BuildType.BETA.value == BuildConfig.BUILD_TYPE ||
            AppFlavor.BuildType.DEBUG.value == BuildConfig.BUILD_TYPE
        ) {
            handleSearchQuery(query)
        } else {
            filterCartable(normalizeQuery(query))
        }
    }

    override fun onSearchCleared() {
    }

    /**
     * Error and Message both go through showError and stop the refresh spinner. Success only
     * closes the wait dialog and leaves the list to the loaded event.
     */
    private fun observeViewState(state: ViewState) {
        when (state) {
            is ViewState.Error -> {
                hideWaitDialog()

                showError(state.error)

                binding.cartableRefresh.isRefreshing = false
            }

            is ViewState.Message -> {
                hideWaitDialog()

                showError(state.message)

                binding.cartableRefresh.isRefreshing = false
            }

            is ViewState.Success -> {
                hideWaitDialog()
            }

            is ViewState.Loading -> {
                // no-op
            }
        }
    }

    // Beta and debug builds accept mock switches typed into the search bar.
    private fun handleSearchQuery(query: String) {
        when (query) {
            "mockSuccess" -> {
                viewModel.setMockEnabled(true)
                viewModel.setMockResponseType(ChakadCartableViewModel.MockResponseType.Success)

                // Clears the adapter filter and the stored list before reloading, so nothing from
                // the previous source stays on screen if the new load fails.
                filterCartable("")

                cartableItems = arrayListOf()

                binding.cartableSearch.clearSearch()
                loadCartable()
            }

            "mockError" -> {
                viewModel.setMockEnabled(true)
                viewModel.setMockResponseType(ChakadCartableViewModel.MockResponseType.Error)

                filterCartable("")

                cartableItems = arrayListOf()

                binding.cartableSearch.clearSearch()
                loadCartable()
            }

            "noMock" -> {
                filterCartable("")

                cartableItems = arrayListOf()

                // noMock turns mocking off without choosing a response type.
                viewModel.setMockEnabled(false)

                binding.cartableSearch.clearSearch()
                loadCartable()
            }

            else -> {
                // Any other text is filtered as a normal query.
                filterCartable(normalizeQuery(query))
            }
        }
    }

    private fun loadCartable(showLoading: Boolean = true) {
        if (showLoading) {
            showWaitDialog()
        }

        viewModel.processIntent(CartableIntent.LoadCartable)
    }

    private fun observeCartableEvents(event: ViewEvent) {
        when (event) {
            is CartableEvent.CartableLoaded -> {
                hideWaitDialog()
                cartableItems = event.items

                // Reapply the current filter to the new load. An empty selection shows the whole
                // list and turns the clear button off.
                applyFilter(statuses)

                binding.cartableRefresh.isRefreshing = false
            }

            is ViewEvent.Error -> {
                hideWaitDialog()

                showErrorEvent(event)

                // Show the last loaded list again, under the current filter, after a failed load.
                // After a mock switch that list has been emptied.
                applyFilter(statuses)

                binding.cartableRefresh.isRefreshing = false
            }
        }
    }

    private fun filterCartable(query: String) {
        // The query is normalized here, so a caller that already normalized it gets it normalized
        // a second time.
        cartableAdapter.filter(normalizeQuery(query))
    }

    private fun normalizeQuery(query: String): String {
        // The !! throws if normalizeDigits returns null. Slashes and commas are then removed, so
        // "1,250,000" becomes "1250000" and "12/34" becomes "1234".
        val normalized = query.normalizeDigits()!!
        return Regex("[/,]").replace(normalized, "")
    }

    private fun navigateToInquiry(type: InquiryType?) {
        // Without a selected cheque, the request is dropped and nothing is shown.
        val selectedItem = selectedModel ?: return

        // NotImplemented shows a refer-to-bank message instead of navigating. A null type passes
        // this check and is sent on as NotImplemented.
        if (type == InquiryType.NotImplemented) {
            showMessage(R.string.cheque_cash_refer_to_bank_message)
            return
        }

        // The national code comes from UserInfo, and !! throws if it is null. Series and serial
        // are joined with a dash, so series 12 and serial 345 give "12-345".
        findNavController().navigate(
            navArgsFactory.actionToChequeInquiry(
                selectedItem.sayadId,
                UserInfo.getNationalCode()!!,
                selectedItem.amount,
                selectedItem.dueDate,
                type ?: InquiryType.NotImplemented,
                "${selectedItem.seriesNumber}-${selectedItem.serialNumber}",
                selectedItem.description
            )
        )
    }

    companion object
}
