/*
 * Runs the birth-certificate step of registration. It collects the issue date, state, city, issue
 * region, certificate serial and an optional bank branch, then sends them through the injected
 * UserService. When the view is created it wires the listeners and starts the branch and state
 * loads. Picking a state clears the city selection and loads that state's cities. A branch is
 * chosen in a bottom sheet whose result comes back through the parent fragment manager and is kept
 * in selectedBranchId. submitAddress checks the fields in a fixed order, shows only the first
 * failing message, and passes a successful step response to the activity callback.
 */
package ir.dradevo.kilid.presentation.ui.fragment.register

import android.os.Bundle
import android.view.View
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.domain.model.Branch
import ir.dradevo.kilid.common.domain.model.City
import ir.dradevo.kilid.common.domain.model.CountryState
import ir.dradevo.kilid.common.domain.model.RegisterBirthCertificateData
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout
import ir.dradevo.kilid.databinding.FragmentRegisterBirthCertificateBinding
import org.koin.android.ext.android.inject
import unnamed.DepositOwnerCallback
import unnamed.UserService
import unnamed.isInvalidDate
import unnamed.onClick
import by.kirich1409.viewbindingdelegate.viewBinding

class RegisterBirthCertificateFragment :
    RegisterBaseFragment(R.layout.fragment_register_birth_certificate) {

    val binding by viewBinding(FragmentRegisterBirthCertificateBinding::bind)

    override fun getLayoutId(): Int = R.layout.fragment_register_birth_certificate

    private val viewModel: UserService by inject()
    /**
     * Assigned in onViewCreated by casting the binding's view. Touching either selector before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var stateItemSelectorLayout: BottomSheetItemSelectorLayout<CountryState>
    lateinit var cityItemSelectorLayout: BottomSheetItemSelectorLayout<City>

    /**
     * Null means no branch is chosen, and it is sent that way in the request. The end icon's click
     * resets it to null.
     */
    private var selectedBranchId: String? = null

    /**
     * Stays null until getBranches succeeds, so opening the branch picker before then, or after a
     * failed load, shows an error instead of a sheet.
     */
    private var branches: List<Branch>? = null

    override fun onResume() {
        super.onResume()
        // Recomputes the clear icon from whatever text the branch field holds when the fragment
        // resumes.
        updateBranchEndIcon()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activityCallBack.isEnableBack()
        binding.issueDate.setFragmentManager(parentFragmentManager)
        binding.issueDate.setDateDialogTitleRes(R.string.select_birth_certificate_date)
        // These generic casts are unchecked, so a wrong item type would only fail later, when
        // items are read.
        stateItemSelectorLayout = binding.state as BottomSheetItemSelectorLayout<CountryState>
        cityItemSelectorLayout = binding.city as BottomSheetItemSelectorLayout<City>
        cityItemSelectorLayout.setOnItemSelectedListener(this)

        binding.branchCodeEt.onClick {
            onBranchCodeClicked()
        }

        // Clearing resets the stored id, hides the icon and empties the text, so the field and
        // selectedBranchId stay in step.
        binding.branchCodeLayoutEndIcon.setEndIconOnClickListener {
            selectedBranchId = null

            binding.branchCodeLayoutEndIcon.setEndIconVisible(false)

            binding.branchCodeLayoutEndIcon.endIconDrawable = null

            binding.branchCodeEt.setText("")
        }

        // Tied to viewLifecycleOwner, so the listener is removed when this view is destroyed and
        // does not write into a dead binding.
        registerBranchResultListener()

        viewModel.getBranches(object : DepositOwnerCallback<List<Branch>> {
            override fun onSuccess(response: List<Branch>) {
                branches = response
            }

            override fun onError(error: ResponseError?) {
                onServiceError(error)
            }


        })

        stateItemSelectorLayout.setOnItemSelectedListener(this) {
            // reload cities for the selected state
            cityItemSelectorLayout.clearSelection()
            // A state with a null code sends no request. The city selector then keeps its earlier
            // items, with only the selection cleared.
            it.code?.let { stateCode ->
                viewModel.getCities(
                    object : DepositOwnerCallback<List<City>> {
                        override fun onSuccess(response: List<City>) {
                            // show city
                            cityItemSelectorLayout.items = response
                        }

                        override fun onError(error: ResponseError?) {
                            onServiceError(error)
                        }

                    },
                    stateCode
                )
            }
        }
        // The states request runs alongside the branches request. Only its success path closes the
        // wait dialog.
        loadStates()
        // hide waiting
        activityCallBack.isEnableBack()
        hideLoading()
    }

    // getting state
    fun loadStates() {
        viewModel.getStates(object : DepositOwnerCallback<List<CountryState>> {
            override fun onSuccess(response: List<CountryState>) {
                hideWaitDialog()
                stateItemSelectorLayout.items = response
            }

            override fun onError(error: ResponseError?) {
                onServiceError(error)
            }

        })
    }

    private fun updateBranchEndIcon() {
        // isNullOrEmpty also covers a null Editable.
        val hasText = !binding.branchCodeEt.text.isNullOrEmpty()

        if (hasText) {
            binding.branchCodeLayoutEndIcon.setEndIconVisible(true)
            binding.branchCodeLayoutEndIcon.setEndIconDrawable(R.drawable.ic_highlight_off_black_18dp)
        } else {
            binding.branchCodeLayoutEndIcon.setEndIconVisible(false)
        }
    }

    private fun onBranchCodeClicked() {
        val list =
            branches ?: run {
                // A fixed error message is shown and the function returns without opening the
                // sheet.
                onServiceError(ResponseError("خطایی رخ داده است"))
                return
            }
        val sheet = ChooseBankBranchesBottomSheet.newInstance(list)
        sheet.show(parentFragmentManager, "")
    }

    private fun registerBranchResultListener() {
        parentFragmentManager.setFragmentResultListener(
            "EVENT_LISTENER",
            viewLifecycleOwner
        ) { _, bundle ->
            val title = bundle.getString("branch_Title_Key") ?: ""
            val id = bundle.getString("branch_Id_Key") ?: ""

            selectedBranchId = id

            binding.branchCodeEt.setText(title)

            binding.branchCodeLayoutEndIcon.isEndIconVisible = true

            binding.branchCodeLayoutEndIcon.setEndIconDrawable(R.drawable.ic_highlight_off_black_18dp)
        }
    }

    // validate input and submit the birth certificate data
    override fun submitAddress() {
        val issueDate = binding.issueDate.getFormattedText()
        val state = stateItemSelectorLayout.getSelectedItem()
        val city = cityItemSelectorLayout.getSelectedItem()
        val issueRegion = binding.location.text.toString()

        // The checks stop at the first failure. A blank date reports the empty-date error even
        // when the state is also missing. "123" is not blank but is shorter than 4 characters, so
        // it gets the invalid-date message.
        if (issueDate.isBlank()) {
            showMessage(R.string.issue_date_empty_error)
        } else if (issueDate.length < 4 || issueDate.isInvalidDate()) {
            showMessage(R.string.invalid_issue_date_error)
        } else if (state == null) {
            showMessage(R.string.issue_state_empty_error)
        } else if (city == null) {
            showMessage(R.string.issue_city_not_selected)
        } else if (issueRegion.isBlank()) {
            showMessage(R.string.issue_region_empty_error)
        } else {
            // Next stays disabled while the request is in flight; the error path re-enables it
            // along with back navigation.
            activityCallBack.setNextButtonEnabled(false)
            // showing waiting
            showWaitDialog()
            // The city is sent as its toString() value, and state is not part of the request; it
            // only gates validation. The serial is not validated and may be empty.
            val request =
                RegisterBirthCertificateData(
                    issueDate,
                    city.toString(),
                    issueRegion,
                    binding.certificateSerial.text.toString(),
                    selectedBranchId
                )
            viewModel.registerBirthCertificate(
                registerToken,
                object : DepositOwnerCallback<RegisterStepResponse> {
                    override fun onSuccess(response: RegisterStepResponse) {
                        activityCallBack.navigateToNextStep(response)
                    }

                    // The error path reports the failure and unlocks back and Next navigation, so
                    // the user can fix the input and resubmit.
                    override fun onError(error: ResponseError?) {
                        onServiceError(error)
                        activityCallBack.isEnableBack()
                        activityCallBack.setNextButtonEnabled(true)
                    }

                },
                request
            )
        }
    }
}
