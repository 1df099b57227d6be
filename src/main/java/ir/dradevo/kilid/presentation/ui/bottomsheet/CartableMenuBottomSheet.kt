/*
 * Shows the actions menu for one account, which is passed in through navigation args, together
 * with that account's remaining daily transfer limits. onViewCreated first subscribes renderUI to
 * the view model's state and then dispatches a Load for the account number. It then hides rows
 * according to AppConfig flags, the account type and the account's authorizations. renderUI moves
 * the two limit labels between loading, filled and hidden. Each click handler navigates to a
 * destination and passes args.account along, so every screen opened from the menu works on the
 * same account.
 */
package ir.dradevo.kilid.presentation.ui.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.view.base.BaseBottomSheetDialogFragment
import ir.dradevo.kilid.model.DailyTransferLimit
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.CartableIntent
import unnamed.CartableMenuBottomSheetArgs
import unnamed.CartableViewModel
import unnamed.CartablePage
import unnamed.ChequeResources
import unnamed.FragmentCartableMenuBottomSheetBinding
import unnamed.StringResources
import unnamed.UiResourceIds
import ir.dradevo.kilid.common.view.state.ViewState
import unnamed.formatNumber
import unnamed.hide
import unnamed.orDefault
import unnamed.show

class CartableMenuBottomSheet : BaseBottomSheetDialogFragment() {

    private var _binding: FragmentCartableMenuBottomSheetBinding? = null
    /**
     * Throws if used outside the window between onCreateView and onDestroyView, because _binding
     * is null there.
     */
    private val binding get() = _binding!!

    // The menu asks only the deposit's limits, which no cartable page changes.
    private val cartableViewModel by viewModel<CartableViewModel> { parametersOf(args.account, CartablePage.WAIT) }
    private val args by navArgs<CartableMenuBottomSheetArgs>()

    private val navigationActions = CartableNavigationActions

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCartableMenuBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Clearing the binding before the base teardown keeps the destroyed view hierarchy from
        // being held after the view is gone.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing before dispatching Load, and binding the observer to the view lifecycle, lets
        // renderUI see the Loading state. It also stops updates once the view is destroyed.
        cartableViewModel.observeState(viewLifecycleOwner, ::renderUI, null)
        cartableViewModel.dispatch(CartableIntent.Load(args.account.accountNo))

        binding.apply {
            tvStatement.setOnClickListener(::onStatementClick)
            tvChequeTransfer.setOnClickListener(::onChequeTransferClick)
            tvTransfer.setOnClickListener(::onTransferClick)
            chequeBookContainer.setOnClickListener(::onChequeBookClick)
        }


        // With no deposited-cheques feature, both cheque rows are hidden. With the feature on,
        // only current accounts keep the cheque book row, so a savings account shows deposited
        // cheques but no cheque book.
        if (!AppConfig.hasDepositedCheques()) {
            binding.depositedChequesContainer.hide()
            binding.chequeBookContainer.hide()
        } else if (args.account.type != Account.AccountType.TYPE_CURRENT) {
            binding.chequeBookContainer.hide()
        }

        if (!AppConfig.hasPaymentCondition()) {
            binding.paymentConditionContainer.hide()
        }

        // Statement access is checked with action code 0
        if (!args.account.isAuthorizedAction(0))
            binding.tvStatement.hide()
    }


    private fun renderUI(state: ViewState) {
        // Only Loading, Limits and Error change the labels. Any other state leaves them as they
        // are.
        when (state) {
            is ViewState.Loading -> showLoadingLimits()
            is ViewState.Limits -> showDailyLimits(state.limit as DailyTransferLimit)
            is ViewState.Error -> {
                binding.tvExternalDailyAmount.hide()
                binding.tvInternalDailyAmount.hide()
            }
            else -> {}
        }
    }

    private fun showLoadingLimits() {
        // During loading, only the internal label is used for the loading message, and the
        // external one stays hidden until limits arrive.
        binding.tvInternalDailyAmount.setText(StringResources.daily_amount_loading)
        binding.tvExternalDailyAmount.hide()
    }

    private fun showDailyLimits(item: DailyTransferLimit) {
        binding.tvExternalDailyAmount.show()
        binding.tvInternalDailyAmount.show()
        // Each label reads "<title> : <formatted remaining>". The title goes through orDefault
        // with the localized default title for that limit kind.
        binding.tvExternalDailyAmount.text =
            "${item.externalLimit.title.orDefault(getString(StringResources.external_daily_transfer_title))} : ${item.externalLimit.remaining.formatNumber()}"
        binding.tvInternalDailyAmount.text =
            "${item.internalLimit.title.orDefault(getString(StringResources.internal_daily_transfer_title))} : ${item.internalLimit.remaining.formatNumber()}"
    }

    private fun onStatementClick(v: View) {
        // Navigation is built from CartableNavigationActions, so each destination receives the
        // full account object.
        findNavController().navigate(navigationActions.statement(args.account))
    }

    private fun onChequeTransferClick(v: View) {
        findNavController().navigate(
            navigationActions.chequeTransferred(
                "CHEQUE_TRANSFERRED",
                ChequeResources.cheque_transferred_title,
                args.account
            )
        )
    }

    private fun onTransferClick(v: View) {
        findNavController().navigate(navigationActions.transfer(args.account))
    }

    private fun onChequeBookClick(v: View) {
        // This destination is reached by a raw action id and a plain bundle, so the receiving
        // screen must read the same "ACCOUNT_TAG", "ID_TAG" and "TITLE_TAG" keys.
        findNavController().navigate(
            UiResourceIds.action_cartableBottomSheet_to_chequeInquiryFragment, bundleOf(
                "ACCOUNT_TAG" to args.account,
                "ID_TAG" to "CHEQUE_REMINDER",
                "TITLE_TAG" to StringResources.cheque_book,
            )
        )
    }

}
