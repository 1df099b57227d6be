/*
 * Lets the user pick an account for the digital certificate wage, check its balance and continue
 * to the Chakad user-info confirmation screen. Tapping the account name opens a selector sheet,
 * whose result comes back through a fragment result listener into showSelectedAccount, which
 * enables both buttons. Check balance sends a Check intent to the view model, and its ShowBalance
 * effect is drawn by showBalance. The selectedAccount and balances fields outlive the view, so
 * onViewCreated uses them to rebuild the screen.
 */
package ir.dradevo.kilid.cheque.chakad.selectaccountforwage

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.cheque.databinding.FragmentSelectAccountForWageBinding
import ir.dradevo.kilid.common.R as CommonR
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.AccountPresentation
import ir.dradevo.kilid.common.domain.model.Balance
import ir.dradevo.kilid.common.presentation.OpenAccountItemSelectorBottomSheetDialog
import ir.dradevo.kilid.common.view.base.BaseFragment
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AmountFormatter
import unnamed.ChequebookEffect
import unnamed.ChequebookIntent
import unnamed.SelectAccountWageViewModel
import unnamed.hide
import unnamed.show
import by.kirich1409.viewbindingdelegate.viewBinding

class SelectAccountWageFragment : BaseFragment(R.layout.fragment_select_account_for_wage) {
    val binding by viewBinding(FragmentSelectAccountForWageBinding::bind)
    val viewModel by viewModel<SelectAccountWageViewModel>()
    private val navigator = SelectAccountWageFragmentDirections.Companion
    /**
     * Set by showSelectedAccount; its account number is what Continue and Check balance send.
     */
    private var selectedAccount: AccountPresentation? = null
    /**
     * Non-null only after a balance arrives for the current selection; a new selection sets it
     * back to null.
     */
    private var balances: ArrayList<Balance>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view, R.string.digital_cert)
        // Must run before the restore block below, which turns the buttons back on for an existing
        // selection.
        resetBalanceState()
        setupListeners()
        setCheckBalanceClickListener()
        setContinueClickListener()
        // Binds both callbacks to the view lifecycle, so they stop when the view is destroyed.
        viewModel.observe(viewLifecycleOwner, ::observeViewState, ::observeViewEvent)

        // Restore the previous selection when the view is recreated
        if (selectedAccount != null) {
            // A stored balance is shown directly; otherwise the selection is shown again with
            // Check balance enabled.
            if (balances != null) {
                showBalance(balances!!)
                binding.accountNameTv.text = selectedAccount!!.toString()
                binding.btnApprove.isEnabled = true
                binding.btnApprove.setBackgroundColor(
                    requireContext().getColor(R.color.accent_color)
                )
            } else {
                binding.accountNameTv.text = selectedAccount!!.toString()
                showSelectedAccount(selectedAccount!!)
            }
        }
    }

    private fun resetBalanceState() {
        binding.checkBalanceBtn.isEnabled = false
        binding.checkBalanceBtn.setTextColor(
            requireContext().getColor(
                R.color.grey_400
            )
        )
        binding.checkBalanceBtn.setStrokeColorResource(R.color.grey_400)
        binding.btnApprove.isEnabled = false
        binding.btnApprove.setBackgroundColor(requireContext().getColor(R.color.grey_400))
        // The wage comes from UserInfo; when it is null, "0" is passed to the formatter.
        binding.accountBalanceTitleTv.text =
            getString(
                R.string.namad_wage,
                AmountFormatter.format(UserInfo.digitalCertificateWage ?: "0")
            )
    }

    private fun observeViewEvent(event: ViewEvent) {
        when (event) {
            is ViewEvent.Error -> {
                // Closes the wait dialog that onCheckBalanceClick opened before dispatching.
                hideWaitDialog()
                showErrorEvent(event)
            }

            is ChequebookEffect.ShowBalance -> {
                showBalance(event.balances)
            }

            else -> {}
        }
    }

    private fun observeViewState(state: ViewState) {
        // Every state other than Loading closes the wait dialog.
        if (state is ViewState.Loading) showWaitDialog() else hideWaitDialog()
    }

    private fun showSelectedAccount(account: AccountPresentation) {
        binding.accountNameTv.text = account.toString()
        binding.accountBalanceLnr.hide()
        binding.checkBalanceBtn.show()
        binding.checkBalanceBtn.isEnabled = true
        binding.checkBalanceBtn.setTextColor(
            requireContext().getColor(R.color.primary_color)
        )
        binding.checkBalanceBtn.setStrokeColorResource(R.color.primary_color)
        binding.btnApprove.isEnabled = true
        binding.btnApprove.setBackgroundColor(requireContext().getColor(R.color.accent_color))
        // The balances are cleared so that a later restore cannot show the previous account's
        // balance under the new name.
        selectedAccount = account
        balances = null
    }

    fun setCheckBalanceClickListener() {
        binding.checkBalanceBtn.setOnClickListener { onCheckBalanceClick() }
    }

    fun setContinueClickListener() {
        binding.btnApprove.setOnClickListener { onContinueClick() }
    }

    private fun onContinueClick() {
        findNavController().navigate(
            navigator.actionSelectAccountWageFragmentToChakadConfirmUserInfoFragment(
                selectedAccount?.accountNo ?: "0"
            )
        )
    }

    private fun onCheckBalanceClick() {
        // The dialog is opened here, not through the Loading state, so it is visible right away.
        showWaitDialog()
        viewModel.dispatch(
            ChequebookIntent.Check(
                UserInfo.displayPhone.orEmpty(),
                listOf(selectedAccount?.accountNo.orEmpty())
            )
        )
    }

    fun showBalance(balances: ArrayList<Balance>) {
        hideWaitDialog()
        this.balances = balances
        binding.checkBalanceBtn.hide()
        binding.accountBalanceLnr.show()
        // Reads only the first balance entry; a null or empty value becomes "0", so a balance of
        // "" shows as a formatted zero.
        val balance = balances?.get(0)?.balance?.ifEmpty { "0" } ?: balances[0]?.balance ?: "0"
        val formatBalance = AmountFormatter.format(balance)
        binding.accountBalanceTv.text =
            getString(CommonR.string.amount_balance, formatBalance)
        binding.accountAliasTv.text = selectedAccount?.alias.orEmpty()
    }

    fun setupListeners() {
        binding.accountNameTv.setOnClickListener { onSelectAccountClick() }
        // The key must match the tag given to the selector in onSelectAccountClick; the chosen
        // item is cast to AccountPresentation.
        setFragmentResultListener(
            "SELECT_DEPOSIT_INTEREST_RESULT_TAG"
        ) { _, bundle ->
            onAccountSelected(
                OpenAccountItemSelectorBottomSheetDialog.getSelectedItem(bundle) as AccountPresentation
            )
        }
    }

    private fun onSelectAccountClick() {
        // The sheet is shown on parentFragmentManager, the same manager the result listener above
        // listens on, so the selection returns to this fragment.
        OpenAccountItemSelectorBottomSheetDialog.newInstance(
            viewModel.getAccounts(),
            "SELECT_DEPOSIT_INTEREST_RESULT_TAG",
            title = getString(R.string.accounts),
            gravity = Gravity.START,
        ).show(parentFragmentManager, null)
    }

    private fun onAccountSelected(account: AccountPresentation) {
        showSelectedAccount(account)
    }
}
