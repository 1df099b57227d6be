/*
 * Lets the user choose accounts for a withdrawal registration step and sends them on as deposits.
 * The add-account button first writes the listed rows' checked flags into the shared selection,
 * then builds the choices from the step response's deposits and opens a multi-select dialog. That
 * dialog hands its selection back through getSelectedItems, which rebuilds the listed rows and
 * updates the Next button. Rows can be deleted after confirmation. initStepViews sends every
 * checked account and then waits for the view model to report success (go to the next step) or an
 * error.
 */
package ir.dradevo.kilid.presentation.ui.fragment.withdrawal

import android.os.Bundle
import android.view.View
import androidx.collection.SparseArrayCompat
import androidx.collection.forEach
import androidx.collection.isNotEmpty
import androidx.navigation.fragment.navArgs
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.DepositsBody
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import unnamed.ViewEvent
import unnamed.UiEffect
import unnamed.UiState
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.databinding.FragmentWithdrawalAuthAccountSelectBinding
import ir.dradevo.kilid.presentation.ui.fragment.withdrawal.dialog.MultiSelectDialog
import ir.dradevo.kilid.sharedfeatures.fragment.RegistrationRequest
import ir.dradevo.kilid.sharedfeatures.fragment.StepBaseFragment
import unnamed.AccountItem
import unnamed.ConfirmDialog
import unnamed.R
import unnamed.WithdrawalAuthAccountSelectFragmentArgs
import by.kirich1409.viewbindingdelegate.viewBinding

class WithdrawalAuthAccountSelectFragment :
    StepBaseFragment(R.layout.fragment_withdrawal_auth_account_select), WithdrawalAdapter.WithdrawalInteraction {

    private val binding by viewBinding(FragmentWithdrawalAuthAccountSelectBinding::bind)
    private val args by navArgs<WithdrawalAuthAccountSelectFragmentArgs>()
    /**
     * Rows shown in the recycler. They are the same objects stored in selectedItems, which lets
     * removeSelectedItem find the matching entry.
     */
    private val accounts = arrayListOf<AccountItem>()
    /**
     * Selection shared with MultiSelectDialog. Only entries whose isChecked is true count as
     * chosen.
     */
    private var selectedItems = SparseArrayCompat<AccountItem>()
    private lateinit var accountAdapter: WithdrawalAdapter
    /**
     * Choices offered in the dialog, rebuilt from response.deposits on each add click.
     */
    private val accountItems: ArrayList<AccountItem> = arrayListOf()
    /**
     * Row index recorded by onDeleteClick and read by removeSelectedItem once the deletion is
     * confirmed.
     */
    private var selectedPosition: Int = 0
    private lateinit var response: RegisterStepResponse
    private val askQuestionTag = "Account_To_AskQuestion"


    private fun setupRecyclerView(accounts: ArrayList<AccountItem>) {
        binding.accountsRecyclerView.run {
            accountAdapter = WithdrawalAdapter(this@WithdrawalAuthAccountSelectFragment)
            setHasFixedSize(true)
            adapter = accountAdapter
            // When accounts is empty, as it is on first creation, no list is submitted.
            if (accounts.isNotEmpty())
                refreshAdapter()
        }
    }

    override fun initStepViews() {
        if (hasCheckedItem()) {
            val deposits = mutableListOf<DepositsBody.Deposit>()
            selectedItems.forEach { _, item ->
                if (item.isChecked == true) {
                    val deposit =
                        DepositsBody.Deposit(item.number, response.cif ?: UserInfo.cif)
                    deposits.add(deposit)
                }
            }
            // Only called when at least one entry is checked. Two checked accounts produce a
            // DepositsBody with two Deposit entries, all under the same cif.
            viewModel.handleIntent(
                RegistrationRequest.SendAccountsRequest(
                    stepTitle,
                    DepositsBody(deposits)
                )
            )
        } else
            showMessage(R.string.pls_select_account)
    }


    private fun observeViewEvent(viewEvent: ViewEvent) {
        when (viewEvent) {
            is UiEffect.Error -> handleEffectError(viewEvent)
            is UiEffect.Success -> {
                // On success the response is cast to RegisterStepResponse and handed to the
                // activity to move to the next step.
                activityCallBack.goNext(
                    viewEvent.response as RegisterStepResponse
                )
            }
            else -> {}
        }
    }

    private fun observeViewState(viewState: ViewState) {
        when (viewState) {
            is UiState.Loading -> showWaitDialog()
            is UiState.Finished -> hideWaitDialog()
            else -> {
            }
        }
    }

    fun buildDepositItems() {
        // The list is cleared first, so repeated add clicks don't duplicate choices. Null deposits
        // are skipped, but number, type and name are forced non-null.
        accountItems.clear()
        response.deposits?.forEach {
            if (it != null)
                accountItems.add(AccountItem(it.number!!, it.type!!, it.name!!))
        }
    }

    fun removeSelectedItem() {
        // The row is removed from accounts, and the selection entry holding that same account
        // is removed too.
        val removed = accounts.removeAt(selectedPosition)
        // indexOfValue compares values by reference, so this finds the entry holding the very
        // object taken from accounts.
        selectedItems.removeAt(selectedItems.indexOfValue(removed))
        refreshAdapter()
        accountAdapter.notifyItemRemoved(selectedPosition)
        updateNextButton()
    }

    /**
     * Dialog callback. It adopts the dialog's array as the new selection and lists only its
     * checked entries.
     */
    fun getSelectedItems(selectedItems: SparseArrayCompat<AccountItem>) {
        this.selectedItems = selectedItems
        accounts.clear()
        val items = arrayListOf<AccountItem>()
        selectedItems.forEach { _, item ->
            if (item.isChecked == true)
                items.add(item)
        }
        accounts.addAll(items)
        refreshAdapter()
        accountAdapter.notifyDataSetChanged()
        updateNextButton()
    }

    fun updateNextButton() {
        // Next is enabled whenever the selection array has any checked entry.
        activityCallBack.enableNext(hasCheckedItem())
    }

    /**
     * Checks every entry without stopping early. An empty selection yields false.
     */
    private fun hasCheckedItem(): Boolean {
        var found = false
        selectedItems.forEach { _, item ->
            if (item.isChecked == true)
                found = true
        }
        return found
    }

    private fun showMultiSelectDialog() {
        // The dialog is not opened when the step response gives no usable deposits.
        if (accountItems.size != 0) {
            val dialog = MultiSelectDialog(
                "\u062d\u0633\u0627\u0628\u200c\u0647\u0627",
                accountItems,
                selectedItems,
                ::getSelectedItems
            )
            dialog.show(parentFragmentManager, "")
        }
    }

    private fun showDeleteConfirmation() {

        val dialog = ConfirmDialog(
            onConfirm = { removeSelectedItem() },
            messageRes = R.string.are_you_sure_to_delete_account
        )
        dialog.show(
            parentFragmentManager,
            askQuestionTag
        )

    }


    override fun onDeleteClick(position: Int) {
        // The position is stored rather than passed along, because deletion only happens later,
        // when the confirm dialog calls back.
        selectedPosition = position
        showDeleteConfirmation()
    }

    // Copies the checked state of the listed accounts back into the selection
    fun syncSelectedState() {
        accounts.forEach { item ->
            selectedItems.forEach { _, selected ->
                if (selected.number == item.number)
                    selected.isChecked = item.isChecked
            }
        }
    }

    private fun observeData() {
        viewModel.observe(viewLifecycleOwner, ::observeViewState, ::observeViewEvent)
    }


    private fun refreshAdapter() {
        accountAdapter.submitList(accounts)
    }

    private fun onConfirmClick(view: View) {
        // Order matters here: the selection gets the current checked flags before the dialog reads
        // it, and the choices are rebuilt before the dialog shows them.
        syncSelectedState()
        buildDepositItems()
        showMultiSelectDialog()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView(accounts)
        initBaseViews()
        // response is lateinit. buildDepositItems and initStepViews would fail if called before
        // this assignment.
        response = args.response
        observeData()
        binding.addAccountButton.setOnClickListener(::onConfirmClick)
        // On first creation the selection is empty, so Next starts disabled.
        updateNextButton()
    }


}
