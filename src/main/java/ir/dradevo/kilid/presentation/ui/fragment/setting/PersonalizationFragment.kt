/*
 * Edits the color and alias of each deposit and saves them to the server. onViewCreated copies the
 * stored deposit accounts into request bodies and hands them to the adapter, which reports edits
 * through onDataChanged. Done, or the save button in the exit dialog, sends the adapter's current
 * list through the user service only when something changed. The success callback then writes the
 * list to local preferences, posts a color update event and leaves the screen.
 */
package ir.dradevo.kilid.presentation.ui.fragment.setting

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import ir.dradevo.kilid.common.domain.model.AccountPreferencesDepositsBody
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.databinding.FragmentPersonalizationBinding
import ir.dradevo.kilid.model.event.DepositColorUpdated
import org.koin.android.ext.android.getKoin
import unnamed.AccountPreferences
import unnamed.ActionResponse
import unnamed.BankNumberUtils
import unnamed.DepositColorAdapter
import unnamed.DepositOwnerCallback
import org.greenrobot.eventbus.EventBus
import unnamed.LayoutResources
import unnamed.StringResources
import unnamed.UserService

class PersonalizationFragment :
    BaseFragment(LayoutResources.fragment_personalization),
    DepositOwnerCallback<ActionResponse>,
    DepositColorAdapter.OnDataChangedListener {

    private val binding by viewBinding(FragmentPersonalizationBinding::bind)
    private lateinit var mAdapter: DepositColorAdapter
    /**
     * Set by any adapter edit and cleared on success or on discard; it decides both whether saving
     * sends anything and whether leaving asks first.
     */
    private var hasChanges = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitleRes(view, StringResources.personalize)

        val accountPreferencesDepositItems = accountPreferences.depositAccounts

        // New body objects are built, so the adapter edits copies and stored preferences change
        // only in onSuccess.
        val preferencesDepositAccounts = ArrayList<AccountPreferencesDepositsBody.AccountPreferenceBody>()

        accountPreferencesDepositItems.forEach {
            val preferenceBody = AccountPreferencesDepositsBody.AccountPreferenceBody(
                accountNo = it.accountNo,
                color = it.color,
                alias = it.alias
            )
            preferencesDepositAccounts += preferenceBody
        }

        // The fragment itself is the adapter's change listener, which is how hasChanges becomes
        // true.
        mAdapter = DepositColorAdapter(requireContext(), preferencesDepositAccounts, this)

        binding.recyclerView.apply {
            adapter = mAdapter
            setHasFixedSize(true)
        }

        binding.toolbar.done.setOnClickListener {
            saveChanges()
        }

        // Back presses go to confirmExit, so unsaved edits raise the prompt instead of closing the
        // screen.
        addOnBackPressedCallback(viewLifecycleOwner) {
            confirmExit()
        }
    }

    override fun onSuccess(response: ActionResponse) {
        // Local preferences are overwritten only after the server accepts the update, and other
        // screens are told to refresh deposit colors, even when the reply comes after leaving.
        accountPreferences.saveDepositAccounts(mAdapter.preferences)
        eventBus.post(DepositColorUpdated())
        // Everything below uses the view, so a late reply stops here after the save and the event.
        if (!isAdded || view == null)
            return

        // Reset before leaving, so a back press that reaches confirmExit pops without asking
        // again.
        hasChanges = false

        showMessage(StringResources.save_success)

        notifyHostError()

        BankNumberUtils.hideKeyboard(view)

        host().onBackPressed()
    }

    override fun onDataChanged() {
        hasChanges = true
    }

    private fun saveChanges() {
        val accountPreferenceBodies = mAdapter.preferences
        // Without edits, or when the adapter has no list, Done does nothing and the screen stays
        // open.
        if (hasChanges && accountPreferenceBodies != null) {
            notifyHost()

            val accountPreferences = AccountPreferencesDepositsBody(accountPreferenceBodies)
            accountRepository.updateDeposits(accountPreferences, this)
        }
    }

    private fun confirmExit() {
        if (hasChanges) {
            // Save keeps the user on this screen until onSuccess navigates away; discard resets
            // hasChanges and pops right away.
            AlertDialog.Builder(context).setPositiveButton(
                StringResources.save
            ) { dialog, _ ->
                dialog.dismiss()
                saveChanges()
            }.setNegativeButton(
                StringResources.cancel_changes
            ) { dialog, _ ->
                hasChanges = false
                dialog.dismiss()
                findNavController().popBackStack()
            }.setMessage(StringResources.save_change_warning).setTitle(StringResources.save_changes).show()
        } else {
            findNavController().popBackStack()
        }
    }

    /**
     * Resolved from Koin on first use, which is no earlier than onSuccess or onViewCreated.
     */
    private val accountPreferences: AccountPreferences by lazy { getKoin().get() }
    private val eventBus: EventBus by lazy { getKoin().get() }
    private val accountRepository: UserService by lazy { getKoin().get() }
}
