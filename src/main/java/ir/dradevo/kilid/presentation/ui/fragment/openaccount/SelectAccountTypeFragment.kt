/*
 * Lets the user choose a deposit type and sub type, the accounts it needs, an initial amount and a
 * branch, and gathers them into the OpenDepositValidationBody kept in the activity-scoped
 * OpenDepositViewModel. Picker bottom sheets send their choices back as fragment results under
 * fixed tags. Each result goes to an apply method that writes the view model, updates the views
 * and re-evaluates the activity's continue button. onViewCreated builds the account list, resets
 * the body while keeping the branch id, registers listeners and only then calls setupViews, which
 * restores earlier choices. Continue either opens the interest step or validates the body and
 * opens the confirmation screen.
 */
package ir.dradevo.kilid.presentation.ui.fragment.openaccount

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.AccountPresentation
import ir.dradevo.kilid.common.domain.model.Balance
import ir.dradevo.kilid.common.domain.model.Branch
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.presentation.OpenAccountItemSelectorBottomSheetDialog
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.framework.core.domain.model.OpenDepositValidation
import ir.dradevo.kilid.framework.core.domain.model.OpenDepositValidationBody
import ir.dradevo.kilid.presentation.model.DepositTypesPresentationModel
import ir.dradevo.kilid.presentation.model.OpenDepositMapper
import ir.dradevo.kilid.presentation.ui.activity.OpenAccountActivity
import ir.dradevo.kilid.presentation.ui.fragment.register.ChooseBankBranchesBottomSheet
import java.util.ArrayList
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AccountStore as AccountRepository
import unnamed.CurrencyTextWatcher
import unnamed.DepositOwnerCallback
import unnamed.DepositRepository
import unnamed.DrawableIds
import unnamed.BankNumberUtils as NumberUtils
import unnamed.OpenDepositViewModel
import unnamed.UiResourceIds as ResourceIds
import unnamed.SelectAccountTypeBinding
import unnamed.SelectorViewModel
import unnamed.StringResources
import unnamed.TextIds
import unnamed.hide
import unnamed.onClick
import unnamed.show
import unnamed.toMoneyFormat

/**
 * Screen state is split: the binding and loaded branches live here, while selections and the
 * request body live in the activity's view model so they can be read back when this view is
 * created again.
 */
class SelectAccountTypeFragment : BaseFragment() {
    /**
     * Set in onCreateView; every use goes through !!, so any call that reaches it before inflation
     * throws.
     */
    private var binding: SelectAccountTypeBinding? = null
    /**
     * Stays null until getBranches succeeds; onBranchCodeClicked treats null as an error and opens
     * no sheet.
     */
    private var branches: MutableList<Branch>? = null

    private val selectorViewModel: SelectorViewModel by viewModel()
    /**
     * Scoped to the activity, so it outlives this fragment's view, and setupViews uses it to
     * restore the type, sub type, accounts and button state.
     */
    private val openDepositViewModel: OpenDepositViewModel by activityViewModels()

    /**
     * A field rather than a local so it survives view recreation; onViewCreated fills it only
     * while empty, and all three account pickers share it.
     */
    private val accountPresentations: ArrayList<AccountPresentation> = ArrayList()
    /**
     * Read from the arguments on first access; a missing "depositTypes" parcel throws. setupViews
     * indexes types[0].subTypes[0], so at least one type with one sub type is expected.
     */
    private val depositTypes: DepositTypesPresentationModel by lazy { requireArguments().getParcelable("depositTypes")!! }

    /**
     * Sub types of the last applied type, shown by the sub type picker; it stays empty until
     * applyType runs.
     */
    private var subTypes: List<DepositTypesPresentationModel.Type.SubType> = emptyList()

    /**
     * Both repositories come from Koin and are resolved lazily on first use.
     */
    private val accountRepository: AccountRepository by inject()
    private val depositRepository: DepositRepository by inject()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, because the fragment manager adds the returned root to the
        // container itself.
        binding = SelectAccountTypeBinding.inflate(inflater, container, false)
        setTitleRes(binding!!.root, StringResources.open_account_title)

        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        // The branch text can already be there on resume, so the clear icon is shown again to
        // match it.
        updateBranchClearIcon()

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Building the list only when it is empty stops a recreated view from adding the same
        // accounts a second time.
        if (accountPresentations.isEmpty()) {

            // Shared accounts come first, then personal ones. Both use the same filter: the
            // account must not be one of the three excluded types, and its permissions must hold
            // all four of read, create, view and execute. An account lacking any one of them is
            // left out.
            accountRepository.sharedAccounts
                .forEach {
                    if ((it.type != Account.AccountType.TYPE_AYANDE_SAZ) && (it.type != Account.AccountType.TYPE_LOAN) && (it.type != Account.AccountType.TYPE_LONG_TERM) && it.permissions.containsAll(
                            listOf(
                                "read",
                                "create",
                                "view",
                                "execute"
                            )
                        )
                    ) {
                        accountPresentations.add(it.mapToPresentationModel(AccountPresentation.TypeShow.ACCOUNT_DEPOSIT_TYPE))
                    }
                }
            accountRepository.personalAccounts
                .forEach {
                    if ((it.type != Account.AccountType.TYPE_AYANDE_SAZ) && (it.type != Account.AccountType.TYPE_LOAN) && (it.type != Account.AccountType.TYPE_LONG_TERM) && it.permissions.containsAll(
                            listOf(
                                "read",
                                "create",
                                "view",
                                "execute"
                            )
                        )
                    ) {
                        accountPresentations.add(it.mapToPresentationModel(AccountPresentation.TypeShow.ACCOUNT_DEPOSIT_TYPE))
                    }
                }


        }
        // Keeps the amount in words and the amount in the body in step with the field, then
        // re-checks the continue button.
        binding!!.initAmountEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

                s?.toString().also { amount ->
                    if (amount != null) {
                        // Words appear only for more than two characters, commas included.
                        // Example: "1,500" has commas stripped to "1500", then 1500 / 10 = 150,
                        // and "150" is turned into words and put in place of %s. Integer division
                        // drops the last digit, so "1,505" also gives 150.
                        if (amount.length > 2) {
                            binding!!.initAmountLettersTv.text = getString(TextIds.toman_placeholder).replace(
                                "%s", NumberUtils.numberToLetter(
                                    (amount.replace(",", "").toLong() / 10).toString()
                                )
                            )
                            binding!!.initAmountLettersTv.visibility = View.VISIBLE
                        } else {
                            binding!!.initAmountLettersTv.visibility = View.GONE
                        }
                    }
                }

                // Stored without commas, so "1,500" becomes "1500". An emptied field stores "",
                // which updateNextButtonState treats as missing because it checks isNotBlank. If
                // the body is null the safe call skips the write.
                openDepositViewModel.validationBody?.amount = s.toString().replace(",", "")
                updateNextButtonState()

            }

        })
        // TextView calls its watchers in the order they were added, so the amount watcher above
        // handles each edit before this one.
        binding!!.initAmountEt.addTextChangedListener(CurrencyTextWatcher(binding!!.initAmountEt))
        // The branch field is not typed into; a tap opens the branch sheet through
        // onBranchCodeClicked.
        binding!!.branchCodeEt.onClick(::onBranchCodeClicked)

        // The body starts empty each time the view is created, except for the branch id, which
        // is carried over because the branch field keeps its title. The later restore calls in
        // setupViews (applyType, applySubType and the account apply methods) fill depositId,
        // initAccount and chargeAccount back in from the selections kept in the view model.
        val keptBranchId = openDepositViewModel.validationBody?.branchId
        openDepositViewModel.validationBody = OpenDepositValidationBody()
        openDepositViewModel.validationBody?.branchId = keptBranchId

        // The end icon doubles as the clear button for the chosen branch.
        binding!!.branchCodeInputLayout.setEndIconOnClickListener {
            clearBranch(it)
        }
        // The branch result listener is registered before setupViews, and loadBranches starts
        // fetching early so the list is ready when the field is tapped.
        registerResultListener()
        loadBranches()

        setupViews()
    }


    private fun setupViews() {
        // The titles start from the first type and its first sub type, and applyType replaces them
        // later.
        binding!!.depositTypeTitleTv.text = depositTypes.types[0].title
        binding!!.depositSubTypeTitleTv.text = depositTypes.types[0].subTypes[0].title
        binding!!.depositTypeSelector.setOnClickListener { showTypePicker(it) }

        // The fragment-ktx helper registers on parentFragmentManager with this fragment as owner,
        // which is the same manager every picker here is shown on, so tags must match the ones
        // passed to newInstance.
        setFragmentResultListener("depositTypeResultTag") { requestKey, bundle ->
            val result = OpenAccountItemSelectorBottomSheetDialog.getSelectedItem(bundle) as DepositTypesPresentationModel.Type
            (applyType(result))
        }

        binding!!.depositSubTypeSelector.setOnClickListener { showSubTypePicker(it) }

        setFragmentResultListener("depositSubTypeResultTag") { requestKey, bundle ->
            val result = OpenAccountItemSelectorBottomSheetDialog.getSelectedItem(bundle)
                    as DepositTypesPresentationModel.Type.SubType
            (applySubType(result))
        }



        // Three account pickers share one list but use different tags: this one goes to
        // applyInitAccount, the next to applyChargeAccount, the last to applyWageAccount.
        binding!!.initAccountSelector.setOnClickListener {
            showOpeningAccountPicker(it)
        }

        setFragmentResultListener("depositOpeningResultTag") { requestKey, bundle ->
            val result = OpenAccountItemSelectorBottomSheetDialog.getSelectedItem(bundle) as AccountPresentation
            (applyInitAccount(result))
        }


        binding!!.initSelectChargeAccountBottomSheet.setOnClickListener {
            showOpeningWagePicker(it)
        }

        setFragmentResultListener("depositOpeningWageResultTag") { requestKey, bundle ->
            val result = OpenAccountItemSelectorBottomSheetDialog.getSelectedItem(bundle) as AccountPresentation
            (applyChargeAccount(result))
        }


        binding!!.chargeAccountSelector.setOnClickListener {
            showWageAccountPicker(it)
        }

        setFragmentResultListener("depositWageResultTag") { requestKey, bundle ->
            val result = OpenAccountItemSelectorBottomSheetDialog.getSelectedItem(bundle) as AccountPresentation

            // applyWageAccount does not re-check the button itself, so the check runs here after
            // it.
            applyWageAccount(result)
            updateNextButtonState()
        }



        binding!!.checkBalanceBtn.setOnClickListener {
            checkBalance(it)
        }



        // Selector labels are restored first; applyType below blanks the sub type label and
        // applySubType writes it back.
        val type = openDepositViewModel.selectedType
        if (type != null) {
            binding!!.depositTypeSelector.text = openDepositViewModel.selectedType?.label
        }
        if (openDepositViewModel.selectedSubType != null) {
            binding!!.depositSubTypeSelector.text = openDepositViewModel.selectedSubType?.label
        }

        openDepositViewModel.validationBody?.let {
            if (!it.amount.isNullOrEmpty()) {
                binding!!.initAmountEt.setText(it.amount)
            }
        }

        (activity as OpenAccountActivity).showIntroStep()

        // Restore order matters: applyType must run before applySubType, because applyType clears
        // the sub type label and the cards that applySubType then rebuilds. Accounts are restored
        // last, into whichever selectors that sub type shows.
        openDepositViewModel.selectedType?.let { ty ->
            applyType(ty)

            openDepositViewModel.selectedSubType?.let { st ->

                applySubType(st)


                // With an initial account the saved charge account goes to the selector inside the
                // initial account card. With only a charge account it goes to the wage selector.
                // Both write the same chargeAccount field, so one saved value serves either
                // layout.
                if (st.initAccount) {
                    openDepositViewModel.chargeAccount?.let { ac ->
                        applyChargeAccount(ac)
                    }
                    openDepositViewModel.initAccount?.let { ac ->
                        applyInitAccount(ac)
                    }
                } else if (st.chargeAccount) {
                    openDepositViewModel.chargeAccount?.let { ac ->
                        applyWageAccount(ac)
                        updateNextButtonState()
                    }
                }
            }

        }


        (activity as OpenAccountActivity).binding.continueBtn.setOnClickListener { onContinueClicked(it) }

    }


    /**
     * The view argument is not used. Each picker is shown on parentFragmentManager with no tag and
     * answers under its own result tag.
     */
    private fun showOpeningAccountPicker(v: View) {
        val picker: OpenAccountItemSelectorBottomSheetDialog<AccountPresentation> = OpenAccountItemSelectorBottomSheetDialog.newInstance(
            accountPresentations,
            "depositOpeningResultTag",
            title = getString(StringResources.select_account),

            )
        picker.show(parentFragmentManager, null)
    }

    private fun showOpeningWagePicker(v: View) {
        OpenAccountItemSelectorBottomSheetDialog.newInstance(
            accountPresentations,
            "depositOpeningWageResultTag",
            title = getString(StringResources.select_account),

            ).show(parentFragmentManager, null)
    }

    private fun showWageAccountPicker(v: View) {
        OpenAccountItemSelectorBottomSheetDialog.newInstance(
            accountPresentations,
            "depositWageResultTag",
            title = getString(StringResources.select_account),

            ).show(parentFragmentManager, null)
    }

    /**
     * Requests the balance of the current charge account only, as a one-item array; without a
     * chosen account that item is null. On success the first balance is shown in money format,
     * along with the account's deposit type name or a fallback text.
     */
    private fun checkBalance(v: View) {
        showProgress()

        depositRepository.getBalances(
            arrayOf(
                openDepositViewModel.chargeAccount?.accountNo
            ),
            false, object : DepositOwnerCallback<ArrayList<Balance>> {
                override fun onSuccess(data: ArrayList<Balance>?) {
                    data?.let { bl ->
                        dismissProgress()
                        binding!!.checkBalanceBtn.hide()
                        binding!!.accountBalanceLnr.show()
                        binding!!.accountBalanceTv.text = bl[0].balance.toMoneyFormat()
                        binding!!.accountTypeTv.setText(
                            openDepositViewModel.chargeAccount?.depositType?.persianName ?: TextIds.type_unknown
                        )
                    }
                }

                override fun onError(error: ResponseError) {
                    // Failures go to BaseFragment's onServiceError.
                    onServiceError(error)
                }

            })

    }

    private fun onContinueClicked(v: View) {

        // With no sub type chosen, continue does nothing. A sub type with interestAccount or
        // interestDay set, for example interestAccount false and interestDay true, goes to the
        // interest screen; otherwise the body is validated straight away.
        openDepositViewModel.selectedSubType?.let {
            if (it.interestAccount || it.interestDay) {
                findNavController().navigate(ResourceIds.action_selectAccountTypeFragment_to_selectAccountDepositInterestFragment)
            } else {
                submitValidation()
            }
        }

    }

    private fun showTypePicker(v: View) {
        // The picker title always comes from the first type, whatever type is selected.
        OpenAccountItemSelectorBottomSheetDialog.newInstance(
            depositTypes.types,
            "depositTypeResultTag",
            title = depositTypes.types[0].title
        ).show(parentFragmentManager, null)
    }

    /**
     * The title comes from the selected type, or the first type if none is selected, and uses that
     * type's first sub type title.
     */
    private fun showSubTypePicker(v: View) {
        OpenAccountItemSelectorBottomSheetDialog.newInstance(
            subTypes,
            "depositSubTypeResultTag",
            title = (openDepositViewModel.selectedType ?: depositTypes.types[0]).subTypes[0].title
        ).show(
            parentFragmentManager,
            null
        )
    }

    private fun registerResultListener() {
        // Branch choices come back under "EVENT_LISTENER" on parentFragmentManager, where the
        // branch sheet is shown; binding to viewLifecycleOwner removes the listener when this view
        // is destroyed.
        parentFragmentManager.setFragmentResultListener(
            "EVENT_LISTENER",
            viewLifecycleOwner
        ) { requestKey, bundle ->
            applyBranch(bundle)
        }
    }


    private fun submitValidation() {

        showProgress()


        // Sends the body as it stands; on success the result is mapped to a presentation model and
        // passed to the confirmation screen under "validationTag".
        depositRepository.validateOpenDeposit(object : DepositOwnerCallback<OpenDepositValidation> {


            override fun onSuccess(data: OpenDepositValidation?) {

                data?.let { VA ->
                    dismissProgress()
                    val bundle = Bundle()
                    bundle.putParcelable("validationTag", OpenDepositMapper.toValidationPresentationModel(VA))
                    findNavController().navigate(
                        ResourceIds.action_selectAccountTypeFragment_to_confirmOpenAccountFragment,
                        bundle
                    )
                }


            }

            override fun onError(error: ResponseError) {
                onServiceError(error)
            }

        }, openDepositViewModel.validationBody)


    }

    /**
     * The rule depends on the sub type's two flags. Both set: depositId, chargeAccount, a
     * non-blank amount and initAccount are all needed. Only chargeAccount: depositId and
     * chargeAccount. Only initAccount: a non-blank amount and initAccount, with depositId not
     * checked. Neither: depositId alone. Example: with initAccount only, amount "1500" and an init
     * account enable the button. With no sub type the button keeps its current state.
     */
    private fun updateNextButtonState() {
        val subType = openDepositViewModel.selectedSubType
        subType?.let { subT ->
            (activity as OpenAccountActivity).binding.continueBtn.isEnabled =
                if (subT.initAccount && subT.chargeAccount) {
                    ((openDepositViewModel.validationBody?.depositId != null) && (openDepositViewModel.validationBody?.chargeAccount != null) && (openDepositViewModel.validationBody?.amount != null && openDepositViewModel.validationBody?.amount?.isNotBlank() == true) && (openDepositViewModel.validationBody?.initAccount != null))
                } else if (!subT.initAccount && subT.chargeAccount) {
                    ((openDepositViewModel.validationBody?.depositId != null) && (openDepositViewModel.validationBody?.chargeAccount != null))
                } else if (subT.initAccount && !subT.chargeAccount) {
                    ((openDepositViewModel.validationBody?.amount != null && openDepositViewModel.validationBody?.amount?.isNotBlank() == true) && (openDepositViewModel.validationBody?.initAccount != null))
                } else if (!subT.initAccount && !subT.chargeAccount) {
                    (openDepositViewModel.validationBody?.depositId != null)
                } else {
                    false
                }
        }


    }

    private fun loadBranches() {

        // The result is only stored; nothing on screen changes until the branch field is tapped.
        depositRepository.getBranches(object : DepositOwnerCallback<MutableList<Branch>> {


            override fun onSuccess(data: MutableList<Branch>?) {
                branches = data
            }

            override fun onError(error: ResponseError) {
                onServiceError(error)
            }

        })


    }

    /**
     * The body gets just the account number, while the view model keeps the whole selection so
     * setupViews can restore it.
     */
    private fun applyInitAccount(ac: AccountPresentation) {

        openDepositViewModel.validationBody?.initAccount = ac.accountNo
        openDepositViewModel.initAccount = ac
        // The label is the toString text before the first underscore, so "A_B" shows "A"; text
        // without an underscore is shown whole.
        binding!!.initAccountSelector.text = ac.toString().split("_")[0]
        updateNextButtonState()

    }

    /**
     * Writes the same view model fields as applyWageAccount, but into the selector inside the
     * initial account card.
     */
    private fun applyChargeAccount(ac: AccountPresentation) {

        openDepositViewModel.chargeAccount = ac
        openDepositViewModel.validationBody?.chargeAccount = ac.accountNo
        binding!!.initSelectChargeAccountBottomSheet.text = ac.toString().split("_")[0]
        updateNextButtonState()


    }

    /**
     * A new wage account enables balance checking and hides the earlier balance, because that
     * figure belonged to the previous account.
     */
    private fun applyWageAccount(ac: AccountPresentation) {

        openDepositViewModel.chargeAccount = ac
        openDepositViewModel.validationBody?.chargeAccount = ac.accountNo
        binding!!.chargeAccountSelector.text = ac.toString().split("_")[0]
        binding!!.checkBalanceBtn.isEnabled = true
        binding!!.checkBalanceBtn.show()
        binding!!.accountBalanceLnr.hide()

    }

    private fun onBranchCodeClicked() {
        // A null list means loading has not finished or has failed, so an error is shown instead
        // of an empty sheet.
        if (branches == null) {
            onServiceError(ResponseError("خطایی رخ داده است"))
        } else {
            ChooseBankBranchesBottomSheet.newInstance(branches!!).show(parentFragmentManager, "")
        }
    }

    /**
     * Every card and the balance views are reset first, then rebuilt from the flags. There are
     * three layouts: the initial account card, which holds its own charge selector only when
     * chargeAccount is also set; the charge-only card; or neither. The step count is 3 without
     * interest and 4 with it.
     */
    private fun applySubType(s: DepositTypesPresentationModel.Type.SubType) {

        binding!!.depositSubTypeTitleTv.text = s.title
        openDepositViewModel.selectedSubType = s
        openDepositViewModel.validationBody?.depositId = s.id
        (activity as OpenAccountActivity).setStepCount(if (!s.interestAccount && !s.interestDay) 3 else 4)
        binding!!.depositSubTypeSelector.text = s.label
        binding!!.accountInterestInfo.hide()
        binding!!.chargeInfoCard.hide()
        binding!!.initAccountInfoCard.hide()
        binding!!.checkBalanceBtn.isEnabled = false
        binding!!.checkBalanceBtn.show()
        binding!!.accountBalanceLnr.hide()

        // The interest text is shown only when it is not blank.
        if (s.interestInfo.isNotBlank()) {
            binding!!.accountInterestInfo.show()
            binding!!.accountInterestInfo.text = s.interestInfo
        } else {
            binding!!.accountInterestInfo.hide()
        }
        binding!!.initChargeInfoTv.text = s.chargeInfo
        binding!!.initChargeAccountTitleTv.text = s.chargeAccountTitle

        if (s.initAccount) {
            binding!!.initAccountInfoCard.show()
            binding!!.initAccountTitleTv.text = s.initAccountTitle
            binding!!.initAmountTitleTv.text = s.initAmountTitle
            binding!!.minAmountInfoTv.text = s.minAmountInfo
            if (s.chargeAccount) {
                binding!!.initChargeAccountTitleTv.show()
                binding!!.initSelectChargeAccountBottomSheet.show()
            } else {
                binding!!.initChargeAccountTitleTv.hide()
                binding!!.initSelectChargeAccountBottomSheet.hide()
            }
        } else if(s.chargeAccount) {
            binding!!.chargeInfoCard.show()
            binding!!.chargeInfoTv.text = s.chargeInfo
            binding!!.chargeAccountTitleTv.text = s.chargeAccountTitle
        }
        updateNextButtonState()
    }

    private fun applyType(it: DepositTypesPresentationModel.Type) {

        binding!!.depositTypeTitleTv.text = it.title
        binding!!.depositSubTypeTitleTv.text = it.subTypes[0].title
        binding!!.depositTypeSelector.text = it.label
        // Types are compared by equality, so applying the same type again, as setupViews does
        // during restore, keeps the sub type and depositId. A different type drops both and
        // disables continue.
        if (openDepositViewModel.selectedType != it) {
            openDepositViewModel.selectedSubType = null
            openDepositViewModel.validationBody?.depositId = null
            (activity as OpenAccountActivity).binding.continueBtn.isEnabled = false
        }
        openDepositViewModel.selectedType = it

        // Changing the type blanks the sub type and account selector texts and the amount. The
        // view model still holds its earlier account selections; a different type drops the sub type.
        binding!!.depositSubTypeSelector.text = ""
        binding!!.chargeAccountSelector.text = ""
        binding!!.initAccountSelector.text = ""
        binding!!.initSelectChargeAccountBottomSheet.text = ""
        binding!!.depositSubTypeSelector.isEnabled = true
        binding!!.initAmountEt.setText("")

        binding!!.accountInterestInfo.hide()
        binding!!.chargeInfoCard.hide()
        binding!!.checkBalanceBtn.isEnabled = false
        binding!!.initAccountInfoCard.hide()

        // Set before the loop so the sub type picker lists the new type's sub types.
        subTypes = it.subTypes
        // The step count follows whether a sub type needs the interest step
        it.subTypes.forEach {

            // Every sub type calls setStepCount, so the last one in the list decides until a sub
            // type is chosen. For example, [with interest, without interest] ends at 3 steps.
            if (!it.interestAccount && !it.interestDay) {
                (activity as OpenAccountActivity).setStepCount(3)
            } else {
                (activity as OpenAccountActivity).setStepCount(4)
            }
        }
        // After a type change selectedSubType is null, so this call leaves the button as it was
        // just set.
        updateNextButtonState()


    }

    /**
     * Clears the icon, the body's branch id and the text together so the field and body agree; the
     * view argument is not used.
     */
    private fun clearBranch(it: View) {
        binding!!.branchCodeInputLayout.isEndIconVisible = false
        openDepositViewModel.validationBody?.branchId = null
        binding!!.branchCodeInputLayout.endIconDrawable = null
        binding!!.branchCodeEt.setText("")
    }

    private fun applyBranch(bundle: Bundle) {
        // Missing keys become empty strings, so the body can hold "" as branchId rather than null.
        val bankTitle = bundle.getString("branch_Title_Key") ?: ""
        val bankId = bundle.getString("branch_Id_Key") ?: ""

        openDepositViewModel.validationBody?.branchId = bankId
        binding!!.branchCodeInputLayout.isEndIconVisible = true
        binding!!.branchCodeEt.setText(bankTitle)
        binding!!.branchCodeInputLayout.setEndIconDrawable(DrawableIds.ic_highlight_off_black_18dp)
    }

    private fun updateBranchClearIcon() {
        // The clear icon shows only when the field has text, matching the state that applyBranch
        // and clearBranch leave.
        if (binding!!.branchCodeEt.text != null && binding!!.branchCodeEt.text!!.isNotEmpty()) {
            binding!!.branchCodeInputLayout.isEndIconVisible = true
            binding!!.branchCodeInputLayout.setEndIconDrawable(DrawableIds.ic_highlight_off_black_18dp)
        } else {
            binding!!.branchCodeInputLayout.isEndIconVisible = false
        }
    }


    companion object
}
