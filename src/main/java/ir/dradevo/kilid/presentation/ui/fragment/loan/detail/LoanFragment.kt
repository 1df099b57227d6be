/*
 * Lets the user pay a loan: it shows the loan received through navigation arguments, lets them
 * choose a non-loan source account in a bottom sheet, and takes an amount in a Compose field.
 * Permitted deposits are gathered in onCreate, before any view exists. onViewCreated then reads
 * the loan, binds the views, attaches click handlers, registers the account result listener and
 * builds the amount field. On pay, the input is validated, turned into a PaymentRequest, and sent
 * with the chosen account to one of two payment destinations, picked by a config flag.
 */
package ir.dradevo.kilid.presentation.ui.fragment.loan.detail

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ir.dradevo.kilid.R
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.AccountSelectionDeposit
import ir.dradevo.kilid.common.domain.model.Loan
import ir.dradevo.kilid.common.domain.model.PaymentDestination
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.Status
import ir.dradevo.kilid.common.domain.model.TransferDestination
import ir.dradevo.kilid.common.domain.model.TransferTypeCode
import ir.dradevo.kilid.databinding.FragmentLoanBinding
import java.math.BigDecimal
import java.util.ArrayList
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AmountField
import unnamed.AppTheme
import unnamed.LoanFragmentArgs
import unnamed.LoanViewModel
import unnamed.OutlinedTextFieldBackground
import unnamed.PaymentViewModel
import unnamed.autoFormat
import unnamed.digitsEnToFa
import unnamed.setNavigationTarget
import unnamed.setOnBackPressed
import unnamed.showSnackbar
import by.kirich1409.viewbindingdelegate.viewBinding

class LoanFragment : Fragment(R.layout.fragment_loan) {

    companion object

    private val binding by viewBinding { FragmentLoanBinding.bind(it) }
    private val viewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<PaymentViewModel>() }
    private val loanViewModel by viewModel<LoanViewModel>()
    private val actionFactory: LoanFragmentDirections.Companion = LoanFragmentDirections.Companion
    /**
     * Filled only by the account-selection result listener, and passed as-is to the payment
     * screen.
     */
    private val account = Account()
    private val args by navArgs<LoanFragmentArgs>()
    /**
     * Holds the source accounts offered in the selection sheet; collectDeposits appends to it in
     * onCreate.
     */
    private var deposits = arrayListOf<AccountSelectionDeposit>()
    var loan: Loan? = null
        private set
    private var description: String = ""
    var selectedAccount: AccountSelectionDeposit? = null
    /**
     * Holds the amount text shown in the field, which may contain grouping commas that
     * onPayClicked strips.
     */
    private var amountState = mutableStateOf("")
    private val errorState = mutableStateOf(false)

    private fun bindViews() {
        view?.setOnBackPressed {
            if (isAdded) findNavController().popBackStack()
        }
        view?.setNavigationTarget(R.string.pay_loan)

        binding.loanNameText.text = loan?.name
        binding.loanNumberText.text = loan?.number
        // The description is built once here from the loan number and later used as the transfer
        // description, so bindViews must run before any payment is built.
        description = getString(R.string.loan_description_holder, loan?.number)
        showSelectedAccount()
    }

    private fun registerAccountResult() {
        // The same key serves as the request key and as the bundle key of the returned parcelable,
        // and it matches the listType sent to the sheet in openAccountSheet.
        setFragmentResultListener("SELECT_ACCOUNT") { requestKey, bundle ->
            selectedAccount = bundle.getParcelable(requestKey)
            showSelectedAccount()
            showDepositSummary(selectedAccount)
            account.accountNo = selectedAccount?.number
            account.depositName = selectedAccount?.name
            account.balance = selectedAccount?.balance
        }
    }

    private fun setClickListeners() {
        with(binding) {
            selectAccount.setOnClickListener {
                openAccountSheet()
            }

            payButton.setOnClickListener {
                onPayClicked()
            }
        }
    }

    private fun openAccountSheet() {
        // With no permitted deposits, tapping the selector does nothing.
        if (deposits.isNotEmpty()) {
            findNavController().navigate(
                R.id.action_loanFragment_to_accountSelectionBottomSheet,
                bundleOf(
                    "title" to "حساب\u200cها",
                    "listType" to "SELECT_ACCOUNT",
                    "deposits" to deposits,
                    "sheetCount" to null
                )
            )
        }
    }

    private fun onPayClicked() {
        if (validateSelection()) {
            // Grouping commas are removed before parsing, so "1,500,000" becomes "1500000".
            val amount = amountState.value.replace(",", "")
            val request = buildPaymentRequest(amount)
            navigateToPayment(request)
        }
    }

    private fun validateSelection(): Boolean {
        // Checks run in order: a missing account shows a snackbar, and only after that does an
        // empty amount set the field's error flag. A zero amount passes both checks.
        return when {
            selectedAccount == null -> {
                view?.let {
                    requireContext().showSnackbar(getString(R.string.select_account_hint), it)
                }
                false
            }

            amountState.value.length == 0 -> {
                errorState.value = true
                false
            }

            else -> true
        }
    }

    private fun buildPaymentRequest(amount: String): PaymentRequest {
        val paymentRequest = PaymentRequest(selectedAccount?.number, Status.NOT_SAVED)
        val amount_ = BigDecimal(amount.digitsEnToFa())
        // toLong drops any fraction, so an amount of 0.5 counts as zero. A zero amount leaves the
        // request with only the source number and NOT_SAVED status, and no destination or amount.
        if (amount_.toLong() != 0L) {
            val loan = loan
            val destination: PaymentDestination =
                if (loan != null) TransferDestination(loan, amount_, description) else TransferDestination()
            destination.transferTypeCode = TransferTypeCode.LOAN
            paymentRequest.addDestination(destination)
            paymentRequest.amount = amount_
        }
        return paymentRequest
    }

    private fun collectDeposits(depositsIn: List<Account>) {
        val depositsFilter = ArrayList<Account>()
        depositsIn.forEach {
            // Loan-type accounts are excluded so a loan cannot be chosen as the paying source.
            if (Account.AccountType.TYPE_LOAN != it.type) {
                depositsFilter.add(it)
            }
        }

        depositsFilter.forEach {
            // Only number, name and balance carry over into the selection model.
            val asd = AccountSelectionDeposit(
                it.accountNo,
                it.depositName,
                balance = it.balance
            )
            deposits.add(asd)
        }
    }

    private fun navigateToPayment(paymentRequest: PaymentRequest) {
        findNavController().navigate(
            if (AppConfig.getInstance().vtmEnabled)
                actionFactory.actionLoanFragmentToVtmPayment(paymentRequest, account, null, false)
            else
                actionFactory.actionLoanFragmentToPayment(paymentRequest, account, null, false)
        )
    }

    private fun showDepositSummary(deposit: AccountSelectionDeposit?) {
        deposit?.let {
            // A missing name or number is shown as empty, so name "Savings" with no number reads
            // "Savings - ".
            binding.selectAccount.text = "${deposit.name ?: ""} - ${deposit.number ?: ""}"
        }
    }

    private fun showSelectedAccount() {
        selectedAccount?.let {
            binding.accountNumberText.text = it.number ?: ""
            binding.accountNameText.text = it.name ?: ""
            // A null balance is formatted as an empty string rather than skipped.
            binding.balanceText.text = (it.balance ?: "").autoFormat()
            showDepositSummary(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The accounts are loaded here, before the view exists, so the selection sheet has data
        // once the views are bound.
        collectDeposits(viewModel.findPermittedAccountFor(16))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The loan must be set before bindViews, which reads its name and number.
        loan = args.loan
        bindViews()
        setClickListeners()
        registerAccountResult()

        binding.composeView.apply {
            // The Default strategy disposes the composition when the view detaches from the
            // window.
            setViewCompositionStrategy(ViewCompositionStrategy.Default)
            setContent {
                // The amount is prefilled from the loan. If that is null, loanViewModel's stored
                // amount is used, and an empty string if both are null.
                amountState.value = loan?.amount ?: loanViewModel.loanAmount() ?: ""
                AppTheme {
                    Surface(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        OutlinedTextFieldBackground(Color.White) {
                            AmountField(
                                label = getString(R.string.loan_amount),
                                amount = amountState,
                                error = errorState,
                                onAmountChanged = {
                                    loanViewModel.updateAmount(it)
                                }
                            )
                            amountState.value
                        }
                    }
                }
            }
        }
    }
}
