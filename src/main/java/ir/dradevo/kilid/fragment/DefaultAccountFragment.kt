/*
 * Lets the user pick which personal account is the default: one radio button is built per account
 * from the account store, and the checked button becomes selectedAccount. Leaving via Done or back
 * goes straight back when nothing changed; otherwise it sends changeDefaultAccount with the picked
 * number, and back asks for confirmation in a dialog first. The reply arrives in onSuccess, which
 * writes the new default to the store and then goes back. The accounts list and the radio group's
 * child order must match, because a checked button is mapped to an account by its index.
 */
package ir.dradevo.kilid.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.domain.model.Account
import unnamed.ApiCallback
import unnamed.DefaultAccountResponse
import unnamed.navigateUp
import unnamed.setOnClick

class DefaultAccountFragment : BaseFragment(), ApiCallback<DefaultAccountResponse> {

    /**
     * Default read from the store when the view is created; it is compared with selectedAccount to
     * decide whether anything changed.
     */
    private var defaultAccount: Account? = null
    /**
     * Stays null until the user checks a button, and is reset to null after a successful change or
     * a declined dialog.
     */
    private var selectedAccount: Account? = null
    val accounts: MutableList<Account> = ArrayList()

    override fun onBackPressed(): Boolean {
        // Ask for confirmation before leaving when another account was picked as default
        return if (selectedAccount != null && selectedAccount != defaultAccount) {
            AlertDialog.Builder(context)
                .setPositiveButton(R.string.yes) { dialogInterface, i -> onPositiveButtonClick(dialogInterface, i) }
                .setNegativeButton(R.string.no) { dialogInterface, i -> onNegativeButtonClick(dialogInterface, i) }
                .setMessage(R.string.confirm_default_account_message)
                .setTitle(R.string.confirm_default_account_title)
                .show()
            // Returning false keeps the screen open while the dialog is up; the answer then leads
            // to performTransfer or goBack.
            false
        } else {
            navigateUp()
        }
    }

    private fun onPositiveButtonClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
        performTransfer()
    }

    private fun onNegativeButtonClick(dialogInterface: DialogInterface, which: Int) {
        // Clearing the choice means a later Done or back press sees no change and leaves directly.
        selectedAccount = null
        dialogInterface.dismiss()
        goBack()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_default_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bankingData = app().dataManager().accountStore()
        this.defaultAccount = bankingData.defaultAccount()
        accounts.addAll(bankingData.personalAccounts())
        setupToolbar(view, R.string.settings)

        for (account in accounts) {
            val inflater = LayoutInflater.from(requireContext())
            val viewGroup = view?.findViewById<ViewGroup>(R.id.accounts_radio_group)

            val button = inflater.inflate(R.layout.account_radio_button, viewGroup, false) as RadioButton
            button.text = getString(R.string.account_radio_button_text, account.number, account.title)
            view!!.findViewById<RadioGroup>(R.id.accounts_radio_group).addView(button)
            // Checking here, before the listener is set below, means the preselected default does
            // not fire onAccountSelected, so selectedAccount stays null until the user picks.
            button.isChecked = account.isDefault
        }

        val radioButtonGroup = view!!.findViewById<RadioGroup>(R.id.accounts_radio_group)
        radioButtonGroup.setOnCheckedChangeListener { group, checkedId -> onAccountSelected(group, checkedId) }

        val doneButton = view.findViewById<View>(R.id.done)
        doneButton.setOnClick(this::onDoneClick)
    }

    private fun onAccountSelected(radioButtonGroup: RadioGroup, checkedId: Int) {
        // Buttons were added in the same order as accounts, so the child index is the list index:
        // the third button maps to accounts[2].
        val index = radioButtonGroup.indexOfChild(radioButtonGroup.findViewById(radioButtonGroup.checkedRadioButtonId))
        this.selectedAccount = accounts[index]
    }

    fun onDoneClick() {
        if (selectedAccount == null || selectedAccount == defaultAccount) {
            goBack()
        } else {
            performTransfer()
        }
    }

    fun performTransfer() {
        showProgress()
        // The number is sent with this fragment as callback, so the reply arrives in onSuccess.
        selectedAccount?.let { app().dataManager().accountService().changeDefaultAccount(it.number, this) }
    }

    override fun onSuccess(result: DefaultAccountResponse?) {
        // The server has the new default, so the local store is updated and the progress hidden
        // even when the view is gone.
        val bankingData = app().dataManager().accountStore()
        bankingData.saveDefaultAccount(selectedAccount?.number)
        hideProgress()
        // The store is already updated at this point; the toast, reset and navigation run only
        // while the view exists.
        if (view == null) return
        showToast(R.string.default_account_changed)
        selectedAccount = null
        goBack()
    }
}
