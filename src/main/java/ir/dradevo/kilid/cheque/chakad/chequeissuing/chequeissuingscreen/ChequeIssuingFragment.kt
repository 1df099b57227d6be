/*
 * Collects a cheque's amount, due date, receiver and description for one chequebook sheet, checks
 * them in next() and navigates on with a request body and review rows. Two fields link input and
 * view-model output: amountState, written through submitAmount, and receiverName, filled only from
 * a loaded customer name.
 */
package ir.dradevo.kilid.cheque.chakad.chequeissuing.chequeissuingscreen

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.mutableStateOf
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.common.domain.model.ChakadIssueChequeRequestBody
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.model.InquiryKeyValue
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.coroutines.launch
import unnamed.ChequeRevokeViewModel
import unnamed.ChequebookEffect
import unnamed.ChequebookIntent
import unnamed.UiEffect
import unnamed.ViewEvent

/**
 * Issuing a cheque on a chequebook's sheet: the amount (Compose), the due date, the receiver (whose
 * name the bank gives) and a description, then the review on the confirm screen.
 */
class ChequeIssuingFragment : BaseFragment(R.layout.fragment_cheque_issuing) {

    val amountState = mutableStateOf("")
    val amountErrorState = mutableStateOf(false)
    private val binding by viewBinding(ChequeIssuingBinder)
    private val args by NavArgsLazy(ChequeIssuingFragmentArgs::class, ArgumentsProvider(this))
    private val viewModel by lazy { ViewModelProvider(this, null, FragmentProvider(this), null, null)() as ChequeRevokeViewModel }
    /**
     * Null until a name arrives for the current receiver id; next() will not proceed while it is
     * null.
     */
    private var receiverName: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(binding.root, R.string.cheque_sheet_issuing)
        binding.sheetSayadId.text = args.sheet.sayadID
        binding.composeView.setContent { ScaffoldContent(this) }
        binding.formattedInput.dateEditText.addTextChangedListener(SerialTextWatcher(binding, this))
        binding.receiverInput.doAfterTextChanged { text ->
            receiverName = null
            binding.receiverName.text = ""
            // Only exactly ten characters trigger a lookup: the ninth character sends nothing, and
            // the tenth sends LoadCustomerName with type "nid".
            if (text?.length == 10) viewModel.dispatch(ChequebookIntent.LoadCustomerName(text.toString(), "nid"))
        }
        binding.nextButton.setOnClickListener { next() }
        // Launched in the view's lifecycle scope, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.state.collect { ViewStateObserver(this@ChequeIssuingFragment)(it) } }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.effect.collect { ViewEventObserver(this@ChequeIssuingFragment)(it) } }
    }

    fun moveFocusToNext() {
        binding.receiverInput.requestFocus()
    }

    fun submitAmount(amount: String) {
        amountState.value = amount
    }

    fun observeViewState(viewState: ViewState) {
        if (viewState is ViewState.Loading) showWaitDialog() else hideWaitDialog()
    }

    fun observeViewEvent(viewEvent: ViewEvent) {
        when (viewEvent) {
            is ChequebookEffect.CustomerNameLoaded -> {
                // Filling receiverName is what lets next() pass its receiver check.
                receiverName = viewEvent.customer.customerName
                binding.receiverName.text = receiverName
            }
            is ViewEvent.Error, is UiEffect.Error -> showError(viewEvent)
            else -> Unit
        }
    }

    /** Each field is checked; the first wrong one stops the review. */
    private fun next() {
        // This is null for empty text, for separators such as "1,000" and for values beyond Long;
        // "0" parses but fails the positive check.
        val amount = amountState.value.toLongOrNull()
        val date = binding.formattedInput.getFormattedText()
        val receiver = binding.receiverInput.text.toString()
        // The first failing check wins, in the order amount, date, receiver, so one field is
        // flagged per tap.
        when {
            amount == null || amount <= 0 -> amountErrorState.value = true
            // The body carries this eight-character getFormattedText() value, while the review row
            // shows getText().
            date.length != 8 -> binding.formattedInput.error = getString(R.string.cheque_issue_date_error)
            receiverName == null -> binding.receiverInput.error = getString(R.string.cheque_issue_receiver_error)
            else -> {
                // The sheet must carry a Sayad id; a null one throws here.
                val sayadId = args.sheet.sayadID!!
                // An empty description becomes null, so the body omits it and the review gets no
                // row for it; whitespace alone stays.
                val description = binding.descriptionInput.text.toString().ifEmpty { null }
                val body = ChakadIssueChequeRequestBody(sayadId, amount, date, listOf(receiver), description)
                // listOfNotNull drops a null description row, giving four rows without a
                // description and five with one.
                val rows = listOfNotNull(
                    InquiryKeyValue(getString(R.string.cheque_issue_sayad_id), sayadId),
                    InquiryKeyValue(getString(R.string.amount), amount.toString()),
                    InquiryKeyValue(getString(R.string.cheque_issue_due_date), binding.formattedInput.getText()),
                    InquiryKeyValue(getString(R.string.cheque_issue_receiver), "$receiverName ($receiver)"),
                    description?.let { InquiryKeyValue(getString(R.string.cheque_issue_description), it) },
                )
                findNavController().navigate(ChequeIssuingFragmentDirections.actionToConfirm(args.item, body, rows.toTypedArray()))
            }
        }
    }
}
