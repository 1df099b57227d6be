/*
 * Lets the user pick which personal account is the default, or none. onViewCreated reads the
 * stored default and personal accounts, appends a marker entry with account number "0" and builds
 * one radio button per list entry in the same order. The checked-change listener maps the checked
 * button back to the list by its index. Done either goes back unchanged or sends the choice to the
 * user service, whose success callback stores it locally and leaves the screen.
 */
package ir.dradevo.kilid.presentation.ui.fragment.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import by.kirich1409.viewbindingdelegate.viewBinding
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.databinding.FragmentDefaultAccountBinding
import org.koin.android.ext.android.getKoin
import unnamed.AccountPreferences
import unnamed.ActionResponse
import unnamed.DepositOwnerCallback
import unnamed.LayoutResources
import unnamed.StringResources
import unnamed.UserService
import unnamed.onClick

class DefaultAccountFragment :
    BaseFragment(LayoutResources.fragment_default_account),
    DepositOwnerCallback<ActionResponse> {
    private val binding by viewBinding(FragmentDefaultAccountBinding::bind)
    /**
     * Read from preferences each time the view is created; onDoneClick compares the selection with
     * it to skip a save when nothing changed.
     */
    private var defaultAccount: Account? = null
    /**
     * Stays null until the user changes the checked button, because the initial isChecked calls
     * run before the listener is attached; cleared again after a successful save.
     */
    private var selectedAccount: Account? = null

    /**
     * Mirrors the radio group's children one to one, so entry i is the account behind child i;
     * cleared and refilled on each view creation so a recreated view does not add duplicate
     * entries.
     */
    private val personalAccounts: MutableList<Account> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutResources.fragment_default_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitleRes(view, StringResources.choose_default_account)

        defaultAccount = accountPreferences.defaultAccount
        personalAccounts.clear()
        personalAccounts.addAll(accountPreferences.personalAccounts)
        addDefaultAccountOption(personalAccounts)
        for (account: Account in personalAccounts) {
            val radioButton =
                LayoutInflater.from(requireContext()).inflate(
                    LayoutResources.row_default_account,
                    binding.accountsGroup,
                    false
                ) as RadioButton

            // The "0" marker added by addDefaultAccountOption gets a fixed label instead of number
            // and deposit name, and it starts checked only when no default account is stored.
            if (account.accountNo != "0") {
                radioButton.text = getString(
                    StringResources.default_account_text_holder,
                    account.accountNo,
                    account.depositName
                )
                binding.accountsGroup.addView(radioButton)
                radioButton.isChecked = account.isDefault
            } else {
                radioButton.text = "هیچکدام"
                binding.accountsGroup.addView(radioButton)
                if (defaultAccount != null) {
                    radioButton.isChecked = false
                } else {
                    radioButton.isChecked = true
                }
            }
        }
        // Attached after the initial checks, so restoring the stored state is not taken as a user
        // selection.
        binding.accountsGroup.setOnCheckedChangeListener { radioButtonGroup: RadioGroup, _: Int ->
            onAccountSelected(
                radioButtonGroup
            )
        }

        binding.toolbar.done.onClick(::onDoneClick)
    }

    // Adds the "none" option, marked by the account number "0"
    private fun addDefaultAccountOption(personalAccounts: MutableList<Account>) {
        val noAccount = Account()
        noAccount.accountNo = "0"
        personalAccounts.add(noAccount)
    }

    /**
     * Relies on the group holding only the buttons added above: with two personal accounts the
     * group has three children, and index 2 picks the "0" marker, which is then saved as account
     * number "0".
     */
    private fun onAccountSelected(radioButtonGroup: RadioGroup) {
        // Get the selected Radio Button
        val radioButton: View =
            radioButtonGroup.findViewById(radioButtonGroup.checkedRadioButtonId)!!
        // Get the index of the selected radioButton
        val idx: Int = radioButtonGroup.indexOfChild(radioButton)
        selectedAccount =
            personalAccounts[idx]
    }

    /**
     * A null selection means the user never changed the checked button, so there is nothing to
     * save and the screen just closes.
     */
    private fun onDoneClick() {
        if (selectedAccount != null) {
            if (selectedAccount == defaultAccount) {
                onBackPressed()
                return
            }
            saveSelectedAccount()
        } else {
            onBackPressed()
        }
    }

    private fun saveSelectedAccount() {
        notifyHost()
        // The user service reports the result back through this fragment's onSuccess.
        selectedAccount?.let { accountRepository.setDefaultAccount(it.accountNo, this) }
    }

    override fun onSuccess(response: ActionResponse) {
        // The response may arrive after the view is gone; then nothing is shown, but the preference
        // is still saved.
        if (view == null) {
            accountPreferences.saveDefaultAccountNo(selectedAccount?.accountNo)
            return
        }

        showMessage(StringResources.save_success)
        accountPreferences.saveDefaultAccountNo(selectedAccount?.accountNo)

        // Cleared after saving, so a further Done tap before leaving only goes back instead of
        // sending the same choice again.
        selectedAccount =
            null
        notifyHostError()
        onBackPressed()
    }

    /**
     * Resolved from Koin on first use rather than at construction.
     */
    private val accountPreferences: AccountPreferences by lazy { getKoin().get() }
    private val accountRepository: UserService by lazy { getKoin().get() }
}
