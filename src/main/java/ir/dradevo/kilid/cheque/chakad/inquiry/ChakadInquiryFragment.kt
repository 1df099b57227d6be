/*
 * Shows the result of a Chakad cheque inquiry as a list of key/value rows, then sends the user on
 * to the screen for the chosen cheque action. onCreate copies the navigation arguments into
 * fields. onViewCreated builds the views, subscribes to the view model, shows a wait dialog and
 * sends the inquiry action. The view model answers with view states, which close the dialog or
 * show errors, and with events. An InquiryResult event stores the sheet, sets the issuing bank's
 * icon, drops incomplete rows and fills the list. The action button then navigates by inquiryType,
 * reading extra values from the stored sheet.
 */
package ir.dradevo.kilid.cheque.chakad.inquiry

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import ir.dradevo.kilid.R
import ir.dradevo.kilid.cheque.chakad.action.model.ChakadCashType
import ir.dradevo.kilid.cheque.chakad.cartable.model.InquiryType
import ir.dradevo.kilid.cheque.databinding.FragmentChequeInquiryResultBinding
import ir.dradevo.kilid.common.domain.model.ChakadChequeSheetInquiryResult
import ir.dradevo.kilid.model.InquiryKeyValue
import ir.dradevo.kilid.common.domain.model.PichakChequeInquiryBody
import ir.dradevo.kilid.common.view.base.BaseFragment
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.BankLogoResolver
import unnamed.ChakadCartableAction
import unnamed.ChakadCartableEvent
import unnamed.ChakadInquiryArgs
import unnamed.ChakadInquiryViewModel
import ir.dradevo.kilid.presentation.ui.adapter.PichakInquiryResultListAdapter as InquiryAdapter
import unnamed.SpacingItemDecoration

class ChakadInquiryFragment : BaseFragment(R.layout.fragment_cheque_inquiry_result) {

    val navArgs: ChakadInquiryArgs by navArgs()

    val binding by viewBinding(FragmentChequeInquiryResultBinding::bind)

    val viewModel by viewModel<ChakadInquiryViewModel>()

    private val navigator = ChakadInquiryNavigator

    /**
     * Blank until onCreate fills it, and arguments that are null are also stored as empty strings,
     * so later code never sees null here.
     */
    private var chequeId = ""
    private var sayadId = ""
    private var branchCode = ""

    /**
     * Placeholder until onCreate copies the real type from the arguments; it drives the title, the
     * button text, which inquiry is sent and where the button leads.
     */
    private var inquiryType = InquiryType.NotImplemented
    /**
     * Stays null until an InquiryResult event arrives, so the button handler falls back to false
     * or empty values if it is pressed before then.
     */
    private var sheetResult: ChakadChequeSheetInquiryResult? = null

    private var cashType = ChakadCashType.Cash
    private var returnSerial = ""
    private var revokeSerial = ""

    /**
     * Assigned in setupRecycler, which onViewCreated calls before it subscribes to the view model,
     * so the adapter exists before any event handler uses it.
     */
    private lateinit var inquiryAdapter: InquiryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        chequeId = navArgs.chequeId ?: ""
        sayadId = navArgs.sayadId ?: ""
        branchCode = navArgs.branchCode ?: ""
        returnSerial = navArgs.returnSerial ?: ""
        revokeSerial = navArgs.revokeSerial ?: ""

        inquiryType = navArgs.inquiryType
        cashType = navArgs.cashType
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // inquiryType is already set here, because onCreate runs before onViewCreated.
        setTitle(binding.root, inquiryType.title)
        setupViews()
        setupClickListener()

        // The subscription is registered before requestInquiry sends the action below, and the
        // dialog shown next is closed only by a state or event handler.
        viewModel.observe(viewLifecycleOwner, ::observeViewState, ::observeCartableEvents)
        showWaitDialog()

        requestInquiry()
    }

    fun requestInquiry() {
        val body by lazy { PichakChequeInquiryBody(sayadId = sayadId, cif = null) }
        // Transfer and Return send TransferInquiry; Revoke and any other type send the plain
        // Inquiry. Both carry the same body.
        when (inquiryType) {
            InquiryType.Transfer,
            InquiryType.Return -> viewModel.send(ChakadCartableAction.TransferInquiry(body))
            InquiryType.Revoke -> viewModel.send(ChakadCartableAction.Inquiry(body))
            else -> viewModel.send(ChakadCartableAction.Inquiry(body))
        }
    }

    private fun setupViews() {
        binding.actionButton.text = inquiryType.buttonTitle
        setupRecycler()
    }

    private fun setupRecycler() {
        binding.recyclerView.run {
            inquiryAdapter = InquiryAdapter()

            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                SpacingItemDecoration.Builder(resources)
                    .spacing(R.dimen.default_margin)
                    .build()
            )
            adapter = inquiryAdapter
        }
    }

    private fun setupClickListener() {
        binding.actionButton.setOnClickListener {
            // Cash and UndoCash both go to toCash and differ only by the cashType taken from the
            // arguments; any other type, such as NotImplemented, just pops back.
            when (inquiryType) {
                InquiryType.Transfer -> findNavController().navigate(
                    navigator.toTransfer(
                        chequeId = chequeId,
                        branchCode = branchCode,
                        transferOtpRequired = sheetResult?.transferOtpRequired ?: false
                    )
                )
                InquiryType.Return -> findNavController().navigate(
                    navigator.toReturn(
                        chequeId = chequeId,
                        branchCode = branchCode,
                        returnSerial = returnSerial,
                        transferOtpRequired = sheetResult?.transferOtpRequired ?: false
                    )
                )
                InquiryType.Confirm -> findNavController().navigate(
                    navigator.toConfirm(
                        chequeId = chequeId,
                        branchCode = branchCode,
                        returnSerial = returnSerial
                    )
                )
                InquiryType.Cash, InquiryType.UndoCash -> findNavController().navigate(
                    navigator.toCash(
                        chequeId = chequeId,
                        branchCode = branchCode,
                        returnSerial = returnSerial,
                        cashType = cashType
                    )
                )
                InquiryType.Revoke -> findNavController().navigate(
                    navigator.toRevoke(
                        chequeId = chequeId,
                        revokeSerial = revokeSerial,
                        returnSerial = returnSerial,
                        amount = sheetResult?.amount?.toString() ?: "",
                        holders = sheetResult?.holders?.toTypedArray(),
                        returnReason = sheetResult?.returnReason ?: ""
                    )
                )
                else -> findNavController().popBackStack()
            }
        }
    }

    /**
     * Loading and any other state are ignored, so the wait dialog stays up until a success, an
     * error or a failure arrives.
     */
    private fun observeViewState(state: ViewState) {
        when (state) {
            is ViewState.Success -> hideWaitDialog()
            is ViewState.Error -> {
                hideWaitDialog()
                showErrorText(message = state.message)
            }
            is ViewState.Failure -> {
                hideWaitDialog()
                showErrorText(message = state.message)
            }
            is ViewState.Loading -> {
            }
            else -> {
            }
        }
    }

    private fun observeCartableEvents(effect: ViewEvent) {
        when (effect) {
            is ChakadCartableEvent.InquiryResult -> {
                hideWaitDialog()
                sheetResult = (effect.result)
                // The bank code is left-padded to three digits, so "17" becomes "017" and "5"
                // becomes "005". Longer codes are kept as they are, and a missing code falls back
                // to "017".
                val bankCode = sheetResult?.bankCode?.padStart(
                    length = 3,
                    padChar = '0'
                ) ?: "017"

                effect.result
                    .inquiryResult
                    ?.let { inquiryResult ->
                        inquiryAdapter.submitList(filterValidItems(setBankIcon(inquiryResult, bankCode)))
                        filterValidItems(inquiryResult)
                        inquiryAdapter.notifyDataSetChanged()
                    }
            }
            is ViewEvent.Error -> {
                hideWaitDialog()
                showErrorEvent(effect)
            }
            else -> {
            }
        }
    }

    /**
     * Finds the first row whose key equals the fixed label below and sets its iconId from
     * BankLogoResolver, using R.drawable.ayandeh when no bank matches the code. If no row has that
     * key, the list is returned unchanged.
     */
    fun setBankIcon(inquiryResult: List<InquiryKeyValue>, bankCode: String): List<InquiryKeyValue> {
        inquiryResult.find { inquiryKeyValue ->
            inquiryKeyValue.key == "نام بانک صادر کننده چک"
        }?.run {
            val bank = BankLogoResolver.findByBankCode(bankCode)
            iconId = bank?.iconRes ?: R.drawable.ayandeh
        }
        return inquiryResult
    }

    /**
     * Works on a copy, so the caller's list is not changed. For example, rows (a,1), (null,2) and
     * (b,null) give just (a,1); because every row is checked, each duplicate incomplete row is
     * removed one by one.
     */
    fun filterValidItems(inquiryResult: List<InquiryKeyValue>) : List<InquiryKeyValue> {
        val mutableList = inquiryResult.toMutableList()

        inquiryResult.forEach { inquiryKeyValue ->
            if (inquiryKeyValue.key == null || inquiryKeyValue.value == null)
                mutableList.remove(inquiryKeyValue)
        }

        return mutableList
    }
}
