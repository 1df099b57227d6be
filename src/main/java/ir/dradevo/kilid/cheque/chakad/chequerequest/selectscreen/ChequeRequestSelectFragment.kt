/*
 * Shows a screen for picking an account and a cheque-book sheet count, then opens the request
 * screen with both choices. On creation it subscribes to the view model, restores any earlier
 * choices and wires the click and result listeners. A successful roles response fills the deposit
 * and sheet-count lists. Both pickers use one bottom sheet that returns the choice as a fragment
 * result keyed by its list type. Two flags record which choices exist and together enable the
 * submit button.
 */
package ir.dradevo.kilid.cheque.chakad.chequerequest.selectscreen

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.cheque.databinding.FragmentChequeRequestSelectBinding
import ir.dradevo.kilid.common.domain.model.DepositCheque as AccountSelectionDeposit
import ir.dradevo.kilid.common.domain.model.DepositCheque
import ir.dradevo.kilid.common.domain.model.GetRolesResponse
import ir.dradevo.kilid.common.view.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ChequeRequestViewModel
import unnamed.ChequeResources
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import by.kirich1409.viewbindingdelegate.viewBinding

class ChequeRequestSelectFragment : BaseFragment(R.layout.fragment_cheque_request_select) {
    private val binding by viewBinding(FragmentChequeRequestSelectBinding::bind)
    /**
     * Set from the sheet result or restored from the view model, and always set together with
     * hasSheetCount, so the non-null assertion in navigateToRequest holds once the button is
     * enabled.
     */
    private var selectedSheetCount: String? = null
    private var hasAccount = false
    private var hasSheetCount = false
    /**
     * Rebuilt only from the account picked in the bottom sheet and handed to the request direction
     * as is, possibly null.
     */
    private var selectedDeposit: DepositCheque? = null
    /**
     * Replaced by applyRoles; until roles arrive, the account picker gets an empty list.
     */
    private var deposits: List<DepositCheque> = ArrayList()
    private val requestFactory = ChequeRequestSelectFragmentDirections.Companion
    private var sheetCounts: List<String> = ArrayList()
    private val viewModel: ChequeRequestViewModel by viewModel()

    override fun onViewCreated(
        view: View,
        bundle: Bundle?,
    ) {
        super.onViewCreated(view, bundle)
        val root = binding.root
        setTitleRes(root, ChequeResources.cheque_request_header_title)

        // Each state and event hides the wait dialog unless it is Loading, so the dialog never
        // stays up after a result or an error.
        viewModel.observe(viewLifecycleOwner, ::observeViewState, ::observeViewEvent)

        // Restoring runs before listeners are set, so saved choices update the cards and flags
        // first.
        loadInitialState()
        setupListeners()
    }

    private fun observeViewEvent(event: ViewEvent) {
        if (event is ViewEvent.Error) {
            hideWaitDialog()
            showErrorEvent(event)
        } else {
            hideWaitDialog()
        }
    }

    private fun observeViewState(state: ViewState) {
        if (state is ViewState.Loading) {
            showWaitDialog()
        } else if (state is ViewState.Success) {
            hideWaitDialog()
            // The cast expects Success data to be a GetRolesResponse; any other type throws
            // ClassCastException.
            applyRoles(state.data as GetRolesResponse)
        } else {
            hideWaitDialog()
        }
    }

    private fun setupListeners() {
        binding.apply {
            accountCard.setOnClickListener(::openAccountSelector)
            sheetCountCard.setOnClickListener(::openSheetCountSelector)
            actionButton.setOnClickListener(::navigateToRequest)

            // The key matches the listType sent by openAccountSelector, and the picked item is
            // read from the bundle under that same key.
            setFragmentResultListener("SELECT_ACCOUNT") { requestKey, bundle ->
                val selectAccount = bundle.getParcelable<AccountSelectionDeposit>(requestKey)
                selectAccount?.let { viewModel.selectAccount(it.getNumber()) }
                accountCard.text = "جاری - ${selectAccount?.getNumber()}"
                selectAccount?.let {
                    selectedDeposit =
                        DepositCheque(
                            it.getNumber(),
                            it.getPermissions(),
                            it.getName(),
                            it.getType(),
                            it.getCif(),
                        )
                }
                hasAccount = true
                updateSubmitButton()
            }

            setFragmentResultListener("SHEETS_NUMBER") { requestKey, bundle ->
                val sheetCount = bundle.getString(requestKey, "")
                viewModel.selectSheetCount(sheetCount)
                sheetCountCard.text = "$sheetCount برگی"
                selectedSheetCount = sheetCount
                hasSheetCount = true
                updateSubmitButton()
            }
        }
    }

    private fun openAccountSelector(view: View) {
        // Both pickers open the same destination; listType picks the list shown and the result
        // key, and the unused list is sent as null.
        findNavController().navigate(
            R.id.action_chequeRequestFragment_to_bottomSheetSelectItem,
            bundleOf(
                "title" to "حساب\u200cها",
                "listType" to "SELECT_ACCOUNT",
                "deposits" to deposits,
                "sheetCount" to null,
            ),
        )
    }

    private fun openSheetCountSelector(view: View) {
        findNavController().navigate(
            R.id.action_chequeRequestFragment_to_bottomSheetSelectItem,
            bundleOf(
                "title" to "تعداد برگه\u200cهای دسته چک",
                "listType" to "SHEETS_NUMBER",
                "deposits" to null,
                "sheetCount" to sheetCounts,
            ),
        )
    }

    private fun navigateToRequest(view: View) {
        // The direction gets the sheet count and the selected deposit in that order.
        findNavController().navigate(requestFactory.create(selectedSheetCount!!, selectedDeposit))
    }

    private fun applyRoles(response: GetRolesResponse) {
        // A null list in the response leaves the earlier list in place.
        response.getDeposits()?.let { deposits = it.toMutableList() }
        response.getSheetCount()?.let {
            sheetCounts = it
        }
    }

    /**
     * Flags reset first so only values still held by the view model count as chosen.
     */
    private fun loadInitialState() {
        hasAccount = false
        hasSheetCount = false
        binding.apply {
            viewModel.accountNumber?.let {
                binding.accountCard.text = "جاری - $it"
                hasAccount = true
            }
            viewModel.sheetCount?.let {
                binding.sheetCountCard.text = "$it برگی"
                selectedSheetCount = it.toString()
                hasSheetCount = true
            }
            updateSubmitButton()
        }
    }

    // The request can only be submitted once both an account and a sheet count are chosen.
    private fun updateSubmitButton() {
        // Only ever enables the button; nothing here turns it off again.
        if (hasAccount && hasSheetCount) {
            binding.actionButton.isEnabled = true
        }
    }
}
