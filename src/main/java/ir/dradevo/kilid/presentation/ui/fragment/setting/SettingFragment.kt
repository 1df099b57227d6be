/*
 * Shows the settings screen: rows that navigate to other destinations, a passcode change through
 * the lock screen, account deactivation and a dialog to pick the unlock type. The unlock choices
 * live in two parallel lists, labels and values, which loadUnlockOptions fills.
 * refreshUnlockTypeLabel marks the current choice in selectedIndex; the dialog preselects it and
 * on confirm saves the value at the checked position. All three steps choose the new or old unlock
 * type list, and the matching storage, by AppConfig's isVtmEnabled, so indices and keys stay
 * aligned. Deactivation goes from a confirm dialog to startPaymentAuth, and a verified DEACTIVATE
 * result is passed on to the user auth handler.
 */
package ir.dradevo.kilid.presentation.ui.fragment.setting

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.UserAuthInput
import ir.dradevo.kilid.common.domain.model.UserAuthResult
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.databinding.FragmentSettingBinding
import org.koin.android.ext.android.inject
import unnamed.SessionManager as AccountService
import unnamed.AppUtils
import ir.dradevo.kilid.R
import unnamed.DeactivateDialog as ConfirmDeactivateDialog
import unnamed.LayoutResources
import unnamed.SecurityChecker
import unnamed.StringResources
import unnamed.UiResourceIds
import unnamed.hide
import by.kirich1409.viewbindingdelegate.viewBinding
import java.util.ArrayList

class SettingFragment : BaseFragment(LayoutResources.fragment_setting) {

    private val binding by viewBinding(FragmentSettingBinding::bind)

    /**
     * Display titles for the unlock dialog, kept index-aligned with values.
     */
    private val labels = ArrayList<String>()
    /**
     * Stored keys of the unlock types; the key at an index belongs to the label at the same index.
     */
    private val values = ArrayList<String>()

    /**
     * Position of the current unlock type in labels. refreshUnlockTypeLabel sets it, and it stays
     * 0 while no stored key has matched.
     */
    private var selectedIndex = 0

    private var navigation = SettingFragmentDirections.Companion

    private val accountService: AccountService by inject()

    private fun onChangePasscodeClick(v: View) {
        startPasscodeChange()
    }

    private fun onWebPasswordClick(v: View) {
        findNavController().navigate(navigation.toSetWebPassword())
    }

    private fun onDeactivateClick(v: View) {
        // The dialog receives accountService and calls onDeactivateConfirmed; nothing is
        // deactivated before the authentication step.
        ConfirmDeactivateDialog(requireContext(), accountService) { onDeactivateConfirmed() }.show()
    }

    /**
     * Starts authentication with the stored pattern, the DEACTIVATE action and an empty
     * PaymentRequest. onUserAuthResult acts on results carrying that action.
     */
    private fun onDeactivateConfirmed() {
        startPaymentAuth(
            UserInfo.getPattern(),
            UserAuthInput.Action.DEACTIVATE,
            PaymentRequest(),
            view
        )
    }

    private fun onDefaultAccountClick(v: View) {
        findNavController().navigate(navigation.toDefaultAccount())
    }

    private fun onFavoriteDepositClick(v: View) {
        findNavController().navigate(
            navigation.toFavoriteDeposit("", "", false, false)
        )
    }

    private fun onOpenPersonalization(v: View) {
        findNavController().navigate(UiResourceIds.action_settingFragment_to_personalizationFragment)
    }

    private fun onLanguageClick(v: View) {
        findNavController().navigate(navigation.toLanguageSelect())
    }

    /**
     * Reads the checked row from the dialog's list rather than the index i, and saves that row's
     * key to the same storage refreshUnlockTypeLabel reads. Example: with three options and the
     * second row checked, values[1] is saved and then the row label is refreshed.
     */
    private fun onUnlockTypeSelected(di: DialogInterface, i: Int) {
        val dialog = di as AlertDialog
        val lv: ListView = dialog.listView
        val checkedPosition: Int = lv.checkedItemPosition
        if (AppConfig.instance.isVtmEnabled) {
            UserInfo.setFingerprintLockType(values[checkedPosition])
        } else {
            UserInfo.setLockType(values[checkedPosition])
        }
        dialog.dismiss()
        refreshUnlockTypeLabel()
    }

    /**
     * Unverified results stop here. A verified DEACTIVATE result is rebuilt as verified, with the
     * current view, an empty PaymentRequest and the same signature, then passed to
     * getUserAuthHandler(). Any other action is ignored.
     */
    override fun onUserAuthResult(result: UserAuthResult?) {
        if (!result!!.isVerified) {
            return
        }

        when (result.action) {
            UserAuthInput.Action.DEACTIVATE -> {
                getUserAuthHandler().onAuthResult(
                    UserAuthResult(
                        true,
                        UserAuthInput.Action.DEACTIVATE,
                        view,
                        PaymentRequest(),
                        result.signature
                    )
                )
            }

            else -> {}
        }
    }

    /**
     * Launches the lock screen with a prompt for the old passcode. The value 12 is used both as
     * the type extra and as the request code.
     */
    private fun startPasscodeChange() {
        val intent: Intent = AppUtils.getLockScreenIntent(requireContext())
        intent.putExtra("type", 12)
        intent.putExtra("message", getString(R.string.enter_old_passcode))
        startActivityForResult(intent, 12)
    }

    /**
     * Clears both lists first so that repeated calls do not duplicate entries, then fills them in
     * the order of the chosen type list.
     */
    private fun loadUnlockOptions() {
        val config = AppConfig.instance
        values.clear()
        labels.clear()

        if (config.isVtmEnabled) {
            for (type in config.getUnlockTypesNew()) {
                labels.add(getString(type.titleRes))
                values.add(type.key)
            }
        } else {
            for (type in config.getUnlockTypesOld()) {
                labels.add(getString(type.titleRes))
                values.add(type.key)
            }
        }
    }

    override fun getGuideName(): String = "request/setting.html"

    private fun bindClickListeners() {
        binding.changePasscode.setOnClickListener(::onChangePasscodeClick)
        binding.webPassword.setOnClickListener(::onWebPasswordClick)
        binding.deactivate.setOnClickListener(::onDeactivateClick)
        binding.defaultAccount.setOnClickListener(::onDefaultAccountClick)
        binding.favoriteDeposit.setOnClickListener(::onFavoriteDepositClick)
        binding.personalization.setOnClickListener(::onOpenPersonalization)
        binding.language.setOnClickListener(::onLanguageClick)
        binding.update.setOnClickListener(::onUpdateClick)
        binding.unlockType.setOnClickListener(unlockTypeClickListener)
    }

    private val unlockTypeClickListener: View.OnClickListener =
        View.OnClickListener { showUnlockTypeDialog() }

    private fun onUpdateClick(v: View) {
        findNavController().navigate(navigation.toUpdate())
    }

    private fun showUnlockTypeDialog() {
        // Single-choice list with selectedIndex preselected. The null listener means a tap only
        // moves the check; the positive button applies the choice.
        val builder = AlertDialog.Builder(requireContext(), R.style.RtlAlertDialogStyle)
        val items = labels.toTypedArray<CharSequence>()
        builder.setSingleChoiceItems(
            items,
            selectedIndex,
            null,
        )
        builder.setTitle(StringResources.unlock_type)
        builder.setPositiveButton(R.string.confirm, ::onUnlockTypeSelected)
        builder.create().show()
    }

    // The unlock type row is enabled only when the check returns 0
    private fun refreshUnlockTypeLabel() {
        // Any other result dims the row and makes it unclickable. When the row is enabled, the
        // first type whose key equals the stored lock type sets the label and selectedIndex. If no
        // key matches, both keep their earlier values.
        val check = SecurityChecker(requireContext()).checkResult()
        if (check == 0) {
            binding.unlockType.alpha = 1f
            binding.unlockType.isClickable = true
            val config = AppConfig.instance

            if (config.isVtmEnabled) {
                for ((idx, type) in config.getUnlockTypesNew().withIndex()) {
                    if (type.key == UserInfo.getFingerprintLockType()) {
                        binding.unlockTypeText.setText(type.titleRes)
                        selectedIndex = idx
                        break
                    }
                }
            } else {
                for ((idx, type) in config.getUnlockTypesOld().withIndex()) {
                    if (type.key == UserInfo.getLockType()) {
                        binding.unlockTypeText.setText(type.titleRes)
                        selectedIndex = idx
                        break
                    }
                }
            }
        } else {
            binding.unlockType.alpha = 0.4f
            binding.unlockType.isClickable = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Listeners are bound, then the options are loaded before refreshUnlockTypeLabel computes
        // selectedIndex against them.
        val coordinator: CoordinatorLayout = binding.root
        setTitleRes(coordinator, StringResources.settings)
        // The row shows Arabic for an Arabic locale and Farsi for any other.
        if (resources.configuration.locale.language == "ar") {
            binding.languageText.setText(StringResources.arabic)
        } else {
            binding.languageText.setText(StringResources.farsi)
        }
        // The default account row is hidden when that feature is off in AppConfig.
        if (!AppConfig.getInstance().isDefaultAccountEnabled) {
            val row: LinearLayout = binding.defaultAccount
            row.hide()
        }
        bindClickListeners()
        loadUnlockOptions()
        refreshUnlockTypeLabel()
    }
}
