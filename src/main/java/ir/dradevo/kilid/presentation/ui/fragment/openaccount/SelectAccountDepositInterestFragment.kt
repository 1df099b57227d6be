/*
 * Lets the user pick the account that receives deposit interest and, when the chosen sub-type asks
 * for one, a day of the month, then submits the choice. The accounts come from the repository's
 * shared and personal lists and are filtered once into a list held by the fragment. Each pick goes
 * through a bottom-sheet dialog that returns its result under a request key. The result is stored
 * both in a fragment field and in the validation body of the activity-scoped view model. The
 * submit button belongs to the host activity, and its enabled state is recomputed after every
 * pick. Submitting sends the validation body to the deposit service and, on success, navigates to
 * the confirm screen.
 */
package ir.dradevo.kilid.presentation.ui.fragment.openaccount

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.AccountPresentation
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.presentation.OpenAccountItemSelectorBottomSheetDialog
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.framework.core.domain.model.OpenDepositValidation
import ir.dradevo.kilid.presentation.model.OpenDepositMapper
import ir.dradevo.kilid.presentation.ui.activity.OpenAccountActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AccountStore as AccountRepository
import unnamed.DepositOwnerCallback
import unnamed.DepositService
import unnamed.OpenDepositAccountViewModel
import unnamed.R
import unnamed.SelectAccountDepositInterestBinding
import unnamed.OpenDepositViewModel as SelectAccountForDepositViewModel
import unnamed.gone
import unnamed.visible

class SelectAccountDepositInterestFragment : BaseFragment() {

    companion object

    /**
     * Set in onCreateView and cleared in onDestroy; the binding getter throws if read while this
     * is null.
     */
    private var _binding: SelectAccountDepositInterestBinding? = null
    private val depositViewModel: OpenDepositAccountViewModel by viewModel()
    /**
     * Scoped to the activity, so selectedSubType and validationBody are the same objects the other
     * open-account steps see.
     */
    private val viewModel: SelectAccountForDepositViewModel by activityViewModels()
    private val accountRepository: AccountRepository by inject()
    private val depositService: DepositService by inject()
    /**
     * These picks live on the fragment instance, so they outlive a view recreation and are
     * replayed in onViewCreated.
     */
    private var selectedAccount: AccountPresentation? = null
    private var selectedDay: String? = null
    /**
     * Filled only when empty, so coming back to this view does not add every account a second
     * time.
     */
    private val accounts: MutableList<AccountPresentation> = mutableListOf()

    private val binding: SelectAccountDepositInterestBinding get() = _binding!!

    /**
     * Wraps the day text so it can be handed to the selector dialog as a Parcelable item; toString
     * is the label the dialog shows.
     */
    data class Day(val day: String) : Parcelable {
        override fun toString() = day
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(day)
        }

        companion object CREATOR : Parcelable.Creator<Day> {

            /**
             * Expects a non-null string, which writeToParcel always writes from the non-null day
             * property.
             */
            override fun createFromParcel(parcel: Parcel) = Day(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<Day>(size)
        }
    }

    /**
     * Always yields 31 entries, "1" through "31", whatever the month.
     */
    private fun createDayList(): List<Day> {
        val days = mutableListOf<Day>()
        for (i in 1..31) {
            days += Day(i.toString())
        }
        return days
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SelectAccountDepositInterestBinding.inflate(inflater, container, false)
        setTitleRes(binding.root, R.string.open_account_title)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        (activity as OpenAccountActivity).resetToFirstStep()

        // Shared accounts are added before personal ones, which fixes their order in the selector.
        if (accounts.isEmpty()) {

            with(accountRepository) {
                sharedAccounts.forEach { account ->
                    val accountType = account.type
                    // Loan, long-term and TYPE_AYANDE_SAZ accounts are skipped; every other type
                    // is mapped for display as a deposit-type account.
                    if (accountType != Account.AccountType.TYPE_AYANDE_SAZ &&
                        accountType != Account.AccountType.TYPE_LOAN &&
                        accountType != Account.AccountType.TYPE_LONG_TERM
                    ) {
                        accounts.add(
                            account.mapToPresentationModel(
                                AccountPresentation.TypeShow.ACCOUNT_DEPOSIT_TYPE
                            )
                        )
                    }
                }

                // Same filter as for the shared accounts.
                personalAccounts.forEach { account ->
                    val accountType = account.type
                    if (accountType != Account.AccountType.TYPE_AYANDE_SAZ &&
                        accountType != Account.AccountType.TYPE_LOAN &&
                        accountType != Account.AccountType.TYPE_LONG_TERM
                    ) {
                        accounts.add(
                            account.mapToPresentationModel(
                                AccountPresentation.TypeShow.ACCOUNT_DEPOSIT_TYPE
                            )
                        )
                    }
                }
            }
        }

        // If no sub-type is selected, these texts are set to null.
        binding.titleSelectDay.text = viewModel.selectedSubType?.interestDayTitle
        binding.labelSelectAccount.text = viewModel.selectedSubType?.interestAccountTitle
        binding.accountDaysInfo.text = viewModel.selectedSubType?.interestDayInfo

        binding.buttonSelectAccount.setOnClickListener { onSelectAccountClicked(it) }
        // The key must match the requestKey used in onSelectAccountClicked, and the cast assumes
        // the dialog returns one of the AccountPresentation items it was given.
        setFragmentResultListener("interestDepositResultTag") { _, bundle ->
            showSelectedAccount(
                OpenAccountItemSelectorBottomSheetDialog.getSelectedItem(bundle) as AccountPresentation
            )
        }
        binding.selectDay.setOnClickListener { onSelectDayClicked(it) }
        // Matches the requestKey in onSelectDayClicked; the selected Day is turned back into its
        // plain string.
        setFragmentResultListener("interestDayResultTag") { _, bundle ->
            val item = (OpenAccountItemSelectorBottomSheetDialog.getSelectedItem(bundle) as Day).toString()
            showSelectedDay(item)
        }

        (activity as OpenAccountActivity).binding.buttonSubmit.setOnClickListener { onSubmitClicked(it) }

        // Restore selections made before the view was recreated
        selectedAccount?.let { showSelectedAccount(it) }

        // Replaying a pick also writes it into the validation body again and refreshes the submit
        // button.
        selectedDay?.let { showSelectedDay(it) }

        // With no selected sub-type, the day views keep their layout visibility.
        viewModel.selectedSubType?.let { subType ->
            if (!subType.interestDay) {
                binding.titleSelectDay.gone()
                binding.accountDaysInfo.gone()
                binding.selectDay.gone()
            } else {
                binding.titleSelectDay.visible()
                binding.accountDaysInfo.visible()
                binding.selectDay.visible()
            }
        }

    }

    /**
     * The button label comes from the account's toString. If validationBody is null, only the
     * local field and the button state change.
     */
    private fun showSelectedAccount(account: AccountPresentation) {

        with(binding.buttonSelectAccount) {
            text = account.toString()
        }

        with(viewModel) {
            validationBody?.interestAccount = account.accountNo
        }

        selectedAccount = account

        updateSubmitButtonState()
    }

    /**
     * Like showSelectedAccount, this sets the label, the validation body field and the local
     * field, then refreshes the submit button.
     */
    private fun showSelectedDay(day: String) {

        with(binding.selectDay) {
            text = day
        }

        with(viewModel) {
            validationBody?.interestDay = day
        }

        selectedDay = day

        updateSubmitButtonState()
    }

    /**
     * Enabled only when an interest account is set and having a day matches whether the sub-type
     * needs one. For example, interestDay false with a day set gives false == true, so it is
     * disabled; interestDay true with no day is also disabled. It is disabled too when no sub-type
     * is selected.
     */
    private fun updateSubmitButtonState() {
        (activity as OpenAccountActivity).binding.buttonSubmit.isEnabled =
            viewModel.validationBody?.interestAccount != null &&
                viewModel.selectedSubType?.let { subType ->
                    subType.interestDay == (viewModel.validationBody?.interestDay != null)
                } == true
    }

    private fun onSelectAccountClicked(view: View) {

        // Shows the cached, filtered account list under the key listened for in onViewCreated.
        val accountSelector = OpenAccountItemSelectorBottomSheetDialog.newInstance(
            items = accounts,
            requestKey = "interestDepositResultTag",
            title = getString(R.string.select_account)
        )

        accountSelector.show(parentFragmentManager, null)
    }

    private fun onSelectDayClicked(view: View) {

        // A fresh 31-day list is built on each click.
        val accountSelector = OpenAccountItemSelectorBottomSheetDialog.newInstance(
            items = createDayList(),
            requestKey = "interestDayResultTag",
            title = getString(R.string.select_day)
        )

        accountSelector.show(parentFragmentManager, null)
    }

    private fun onSubmitClicked(view: View) {

        // The wait dialog stays up until the callback answers.
        showWaitDialog()

        // Sends the activity's validation body, including the interest account and day written by
        // the show methods.
        depositService.getRequiredValuesToOpenDeposit(object : DepositOwnerCallback<OpenDepositValidation> {
            // The wait dialog is hidden before the null check, so a success with no data just
            // closes it and stays on this screen.
            fun navigateToConfirm(it: OpenDepositValidation?) {
                hideWaitDialog()
                it ?: return
                findNavController().navigate(
                    R.id.action_selectAccountDepositInterestFragment_to_confirmOpenAccountFragment,
                    Bundle().apply {
                        // The service result is mapped to its presentation model, which is what
                        // the bundle carries to the confirm screen.
                        putParcelable("validationTag", OpenDepositMapper.toValidationPresentationModel(it))
                    }
                )
            }

            override fun onSuccess(data: OpenDepositValidation?) = navigateToConfirm(data)

            // Errors go to the base fragment's onServiceError without navigating.
            override fun onError(responseError: ResponseError) = onServiceError(responseError)

        }, viewModel.validationBody)
    }
}
