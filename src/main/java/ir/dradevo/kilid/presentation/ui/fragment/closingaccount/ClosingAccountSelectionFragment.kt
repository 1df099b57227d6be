/*
 * Lets the user pick an account to close, asks the view model to validate it, and on success
 * navigates to the closing screen with the validation result. onViewCreated registers the state
 * and effect observers, fills the bottom sheet from viewModel.getAccounts(), and attaches the
 * submit handler. On submit, the selected item is read and either an error is shown or
 * validateAccountClosing is called. A Loading state shows the wait dialog, and the other states
 * hide it. A Success effect navigates with the returned data and the account recorded by the
 * selection listener.
 */
package ir.dradevo.kilid.presentation.ui.fragment.closingaccount

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController

import ir.dradevo.kilid.common.domain.model.AccountPresentation
import ir.dradevo.kilid.common.domain.model.CloseDepositValidationModel
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout
import ir.dradevo.kilid.model.ClosingAccountOnBackPressedDestination

import org.koin.androidx.viewmodel.ext.android.getViewModel

import unnamed.ClosingAccountViewModel
import unnamed.ColorIds
import unnamed.FragmentClosingAccountSelectionBinding
import unnamed.LayoutResources
import unnamed.MessageStrings
import unnamed.StringIds
import unnamed.StringResources
import unnamed.UiEffect
import unnamed.UiState
import by.kirich1409.viewbindingdelegate.viewBinding

class ClosingAccountSelectionFragment : BaseFragment(LayoutResources.fragment_closing_account_selection) {

    val binding by viewBinding(FragmentClosingAccountSelectionBinding::bind)
    /**
     * With LazyThreadSafetyMode.NONE, the view model is created on first access without
     * synchronization; here it is only accessed from UI callbacks.
     */
    val viewModel: ClosingAccountViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel()
    }
    /**
     * Assigned in setupBottomSheet, so any access before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var accountsBtmSheet: BottomSheetItemSelectorLayout<AccountPresentation>

    // Last submitted account, selected again when the view is recreated
    private var pendingSelectedAccount: AccountPresentation? = null

    private val directions = ClosingAccountSelectionDirections

    /**
     * Set only by the bottom sheet's selection listener, and read in the Success branch, so a
     * selection must have happened before a Success effect is handled.
     */
    private lateinit var accountPresentation: AccountPresentation
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitleRes(view, StringIds.account_closing)

        viewModel.observe(viewLifecycleOwner, ::observeViewState, ::observeViewEvent)
        setupBottomSheet()
        setupSubmitButton()
        // Restores the last submitted account after the view is rebuilt; this must run after
        // setupBottomSheet has assigned accountsBtmSheet.
        pendingSelectedAccount?.let { accountsBtmSheet.setSelectedItem(it) }
    }

    fun setupBottomSheet() {
        accountsBtmSheet =
            binding.selectFriendlyBtmsht as BottomSheetItemSelectorLayout<AccountPresentation>
        accountsBtmSheet.apply {
            setOnItemSelectedListener(this@ClosingAccountSelectionFragment) { item: AccountPresentation ->
                applyAccountPresentation(item)
            }
            setHint(StringResources.select_account, false)
            enableSearch = false
            items = viewModel.getAccounts()
            isEnabled = true
        }
    }

    private fun applyAccountPresentation(account: AccountPresentation) {
        binding.selectFriendlyBtmsht.bottomSheetInputLayout.apply {
            // Locks the input and clears any error left by showSelectionError once an account has
            // been chosen.
            isEnabled = false
            error = null
            isErrorEnabled = false
        }
        accountPresentation = account
    }

    private fun setupSubmitButton() {
        binding.closingAccountSelectSbmtBtn.setOnClickListener { view ->
            onSubmitClicked(view)
        }
    }

    private fun onSubmitClicked(view: View) {
        // Reads the selection from the sheet itself rather than from accountPresentation.
        val selectedAccount = accountsBtmSheet.getSelectedItem()
        if (selectedAccount == null) {
            showSelectionError()
        } else {
            // Stored before validation so the same account can be reselected if the view is
            // recreated.
            pendingSelectedAccount = selectedAccount
            viewModel.validateAccountClosing(selectedAccount.accountNo)
        }
    }



    private fun observeViewEvent(effect: UiEffect) = when (effect) {
        is UiEffect.Error -> {
            hideWaitDialog()
            // showDialog is nullable, so comparing with true sends both null and false to
            // handleServiceError.
            if (effect.showDialog == true) {
                showErrorDialog(effect.message) {
                    // The lambda given to showErrorDialog clears the sheet's selection.
                    accountsBtmSheet.reset()
                }
            } else {
                handleServiceError(effect)
            }
        }

        is UiEffect.Success -> {
            // An unchecked cast, so Success data of any other type throws ClassCastException.
            val data = effect.data as CloseDepositValidationModel
            findNavController().navigate(
                directions.actionClosingAccountSelectionFragmentToClosingAccountFragment(
                    headerInfo = data.headers.toTypedArray(),
                    reasons = data.reasons.toTypedArray(),
                    balance = data.balance,
                    sourceAccount = accountPresentation,
                    destination = ClosingAccountOnBackPressedDestination.SelectAccount
                )

            )
        }

        else -> {
            hideWaitDialog()
        }
    }

    fun showSelectionError() {
        binding.selectFriendlyBtmsht.bottomSheetInputLayout.apply {
            isEnabled = true
            // Both the error text color and the box stroke color are set from
            // ColorIds.error_message before the error text is assigned.
            setErrorTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        ColorIds.error_message
                    )
                )
            )
            setBoxStrokeErrorColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        ColorIds.error_message
                    )
                )
            )
            // The error message fills the no_selection_template with the localized word for
            // account.
            error =
                getString(MessageStrings.no_selection_template, getString(StringIds.account))
        }
    }

    /**
     * Only Loading shows the wait dialog; Completed and every other state hide it.
     */
    private fun observeViewState(state: UiState) = when (state) {
        is UiState.Loading -> {
            showWaitDialog()
        }

        is UiState.Completed -> {
            hideWaitDialog()
        }

        else -> {
            hideWaitDialog()
        }
    }


}
