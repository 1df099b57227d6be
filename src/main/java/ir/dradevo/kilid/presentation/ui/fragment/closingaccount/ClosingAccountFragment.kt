/*
 * Shows a deposit's closing balance and a spinner of closing reasons, both read from the
 * arguments. On confirm it asks ClosingAccountViewModel to close the deposit with the chosen
 * reason's key. The view model's states drive the wait dialog, and its effects either return to
 * the main screen or show the error.
 */
package ir.dradevo.kilid.presentation.ui.fragment.closingaccount

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.navigation.fragment.findNavController

import ir.ba24.key.R
import ir.dradevo.kilid.common.domain.model.AccountPresentation
import ir.dradevo.kilid.common.domain.model.ReasonKeyValue
import ir.dradevo.kilid.common.view.base.BaseFragment

import org.koin.androidx.viewmodel.ext.android.getViewModel

import unnamed.ClosingAccountViewModel
import unnamed.LayoutResources
import unnamed.StringIds
import unnamed.UiEffect
import unnamed.UiResourceIds
import unnamed.UiState

/** Closing a validated deposit: its balance, a reason to pick and the confirm button. */
class ClosingAccountFragment : BaseFragment(LayoutResources.fragment_closing_account) {

    /**
     * Created on first use without locking, and only touched from view callbacks here.
     */
    private val viewModel: ClosingAccountViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitleRes(view, StringIds.account_closing)
        val args = requireArguments()
        // A missing "sourceAccount" throws here, so the fragment can only be opened with one.
        val account = args.getParcelable<AccountPresentation>("sourceAccount")!!
        // A missing array gives no reasons; each element is cast, so an element of another type
        // throws.
        val reasons = args.getParcelableArray("reasons").orEmpty().map { it as ReasonKeyValue }
        view.requireViewById<TextView>(R.id.closing_account_balance).text =
            getString(R.string.closing_account_balance, args.getString("balance"))
        val reasonSpinner = view.requireViewById<Spinner>(R.id.closing_account_reasons)
        reasonSpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, reasons)
        // Loading shows the wait dialog and any other state hides it.
        viewModel.observe(viewLifecycleOwner, { state -> if (state is UiState.Loading) showWaitDialog() else hideWaitDialog() }, ::observeViewEvent)
        view.requireViewById<View>(R.id.closing_account_confirm_btn).setOnClickListener {
            // With no reasons the spinner has no selection, so a null key is sent.
            viewModel.closeDeposit(account.accountNo, (reasonSpinner.selectedItem as ReasonKeyValue?)?.key)
        }
    }

    private fun observeViewEvent(effect: UiEffect) {
        // Every effect, even an ignored one, hides the dialog first.
        hideWaitDialog()
        when (effect) {
            // The account list is on the main screen.
            UiEffect.Done -> findNavController().popBackStack(UiResourceIds.mainFragment, false)
            is UiEffect.Error -> showErrorMessage(effect)
            else -> Unit
        }
    }
}
