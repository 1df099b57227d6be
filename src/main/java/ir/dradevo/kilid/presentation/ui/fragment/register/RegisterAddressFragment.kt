/*
 * Collects a job type, phone number, postal code and address for one registration step and sends
 * them to the server through UserService. The job list is fetched when the view is created. Typing
 * a ten-character postal code either fetches the matching address and fills the fields, or just
 * reveals the address section, depending on postalCodeChecker.isReady(). submitAddress checks the
 * inputs in a fixed order and stops at the first failure with a message. If every check passes, it
 * posts an AddressBody with the register token and passes the response to the host's handleStep.
 */
package ir.dradevo.kilid.presentation.ui.fragment.register

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.R as CommonR
import ir.dradevo.kilid.common.domain.model.AddressBody
import ir.dradevo.kilid.common.domain.model.AddressInfo
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout
import ir.dradevo.kilid.databinding.FragmentRegisterAddressBinding
import ir.dradevo.kilid.model.Job
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.DepositOwnerCallback
import unnamed.RegisterViewModel
import unnamed.UserService
import unnamed.hideKeyboard
import by.kirich1409.viewbindingdelegate.viewBinding

class RegisterAddressFragment : RegisterBaseFragment(R.layout.fragment_register_address) {
    val binding by viewBinding(FragmentRegisterAddressBinding::bind)
    /**
     * UserService makes every network call here, while the RegisterViewModel is only locked,
     * unlocked and asked isReady() around the postal code lookup.
     */
    private val viewModel: UserService by inject()
    private val postalCodeChecker: RegisterViewModel by viewModel()
    /**
     * Kept as fields rather than view state, so a view recreated on the same fragment instance can
     * restore the list and the choice without reloading.
     */
    private var selectedJob: Job? = null
    private var jobs = mutableListOf<Job>()
    private lateinit var jobSelector: BottomSheetItemSelectorLayout<Job>
    override fun getLayoutId(): Int = R.layout.fragment_register_address

    override fun submitAddress() {
        // Every field is read and trimmed before validation. The checks then run top to bottom,
        // and only the first failing one shows a message.
        val job = jobSelector.getSelectedItem()
        val phone = binding.edtPhoneNumber.text.toString().trim()
        val postalCode = binding.edtPostalCode.text.toString().trim()
        val province = binding.edtProvince.text.toString().trim()
        val township = binding.edtTownship.text.toString().trim()
        val locality = binding.edtLocality.text.toString().trim()
        val subLocality = binding.edtSubLocality.text.toString().trim()
        val avenue = binding.edtAvenue.text.toString().trim()
        val street = binding.edtStreet.text.toString().trim()
        val houseNumber = binding.edtHouseNumber.text.toString().trim()
        val floor = binding.edtFloor.text.toString().trim()
        val buildingDescription = binding.edtBuildingDescription.text.toString().trim()
        if (job == null) {
            showErrorMessage(getString(CommonR.string.no_selection_template, getString(R.string.job_type)))
            return
        }
        if (phone.isEmpty()) {
            showErrorMessage(R.string.phone_number_empty_error)
            return
        }
        // Numbers of eight characters or fewer are rejected, so the shortest accepted phone is
        // nine characters long and must also start with 0.
        if (phone.length <= phoneLengthLimit) {
            showErrorMessage(R.string.phone_invalid_error)
            return
        }
        if (!phone.startsWith("0")) {
            showErrorMessage(R.string.phone_invalid_error)
            return
        }
        if (postalCode.isEmpty()) {
            showErrorMessage(R.string.postal_code_empty_error)
            return
        }
        // Must be exactly ten characters, the same length that triggers the lookup in the postal
        // code watcher.
        if (postalCode.length != 10) {
            showErrorMessage(R.string.invalid_postal_code_error)
            return
        }
        // The address section stays hidden until the postal code has been looked up
        if (binding.layoutAddress.visibility == View.GONE) {
            showErrorMessage(R.string.invalid_postal_code_try_again)
            return
        }
        if (province.isEmpty()) {
            showErrorMessage(getString(CommonR.string.no_selection_template, getString(R.string.living_state)))
            return
        }
        if (township.isEmpty()) {
            showErrorMessage(getString(CommonR.string.no_selection_template, getString(R.string.living_city)))
            return
        }
        if (locality.isEmpty()) {
            showErrorMessage(getString(CommonR.string.no_input_template, getString(R.string.living_city_village)))
            return
        }
        if (avenue.isEmpty()) {
            showErrorMessage(getString(CommonR.string.no_input_template, getString(R.string.living_street)))
            return
        }
        // Empty text or something like 12a fails here. The later houseNumber.toInt() call when
        // building AddressInfo parses the same text, so it cannot throw after this check.
        if (houseNumber.toIntOrNull() == null) {
            showErrorMessage(getString(CommonR.string.no_input_template, getString(R.string.living_block)))
            return
        }
        activityCallBack.setLoading(false)
        showWaitDialog()
        // On success the checker is unlocked and the host picks the next step from the response.
        // On error the shared error handling runs and loading is switched back on.
        viewModel.registerAddress(registerToken, object : DepositOwnerCallback<RegisterStepResponse> {
            override fun onSuccess(response: RegisterStepResponse) {
                postalCodeChecker.setLocked(false)
                activityCallBack.handleStep(response)
            }

            override fun onError(e: ResponseError) {
                onServiceError(e)
                activityCallBack.setLoading()
            }
        }, AddressBody(AddressInfo(province, township, locality, subLocality, street, avenue,
            houseNumber.toInt(), floor, buildingDescription), postalCode = postalCode, phoneNumber = phone,
            jobCode = job.code))
    }

    private fun disableFieldBackgrounds() {
        binding.disabledInputLayout1.setBoxBackgroundColor(resources.getColor(R.color.grey_disable_item))
        binding.disabledInputLayout2.setBoxBackgroundColor(resources.getColor(R.color.grey_disable_item))
        binding.disabledInputLayout3.setBoxBackgroundColor(resources.getColor(R.color.grey_disable_item))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activityCallBack.setLoading()
        jobSelector = binding.btmsheetJob as BottomSheetItemSelectorLayout<Job>
        setupJobSelector()
        // Reapplies a previously loaded list and selection when both exist. Otherwise the jobs are
        // fetched again.
        if (jobs.isNotEmpty() && selectedJob != null) {
            jobSelector.items = jobs
            jobSelector.setSelectedItem(selectedJob!!)
        } else
            loadJobs()
        disableFieldBackgrounds()
        binding.edtPostalCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Reacts only at exactly ten characters. For 1234567890 it hides the keyboard and then
            // looks up the address or shows the empty section.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if (it.toString().length == 10) {
                        hideKeyboard(this@RegisterAddressFragment)
                        if (postalCodeChecker.isReady())
                            fetchAddressByPostalCode()
                        else
                            binding.layoutAddress.visibility = View.VISIBLE
                    } else {
                        // Any other length locks the checker and hides the section, which makes
                        // submitAddress refuse until a ten-character code is entered again.
                        postalCodeChecker.setLocked(true)
                        binding.layoutAddress.visibility = View.GONE
                    }
                }
            }
        })
    }

    /**
     * Looks up the trimmed postal code currently in the field. The address is filled and revealed
     * only if isViewReady() still holds when the reply arrives.
     */
    private fun fetchAddressByPostalCode() {
        showWaitDialog()
        viewModel.getAddressByPostalCode(object : DepositOwnerCallback<AddressInfo> {
            override fun onSuccess(response: AddressInfo) {
                hideWaitDialog()
                if (isViewReady()) {
                    fillAddressFields(response)
                    binding.layoutAddress.visibility = View.VISIBLE
                }
            }

            override fun onError(e: ResponseError) {
                onServiceError(e)
                activityCallBack.setLoading()
                hideWaitDialog()
            }
        }, binding.edtPostalCode.text.toString().trim())
    }

    /**
     * Overwrites every address field with the looked-up values, so any edits the user made before
     * the lookup are replaced.
     */
    private fun fillAddressFields(response: AddressInfo?) {
        binding.edtProvince.setText(response?.province)
        binding.edtTownship.setText(response?.township)
        binding.edtLocality.setText(response?.locality)
        binding.edtSubLocality.setText(response?.subLocality)
        binding.edtAvenue.setText(response?.avenue)
        binding.edtStreet.setText(response?.street)
        binding.edtHouseNumber.setText(response?.houseNumber.toString())
        binding.edtFloor.setText(response?.floor)
        binding.edtBuildingDescription.setText(response?.buildingDescription)
    }

    /**
     * Replaces the contents of jobs rather than the list object, so the restore path in
     * onViewCreated sees the latest result. A null response leaves both the list and the selector
     * unchanged.
     */
    private fun loadJobs() {
        showWaitDialog()
        viewModel.getJobs(object : DepositOwnerCallback<List<Job>?> {
            override fun onSuccess(response: List<Job>?) {
                hideWaitDialog()
                if (isViewReady()) {
                    response?.let {
                        jobs.clear()
                        jobs.addAll(it)
                        jobSelector.items = it
                    }
                }
            }

            override fun onError(e: ResponseError) {
                onServiceError(e)
                jobSelector.isEnabled = true
            }
        })
    }

    private fun setupJobSelector() {
        // Records each choice in selectedJob for restoring the view, while submitAddress reads the
        // selection from jobSelector directly.
        jobSelector.setOnItemSelectedListener(this) { job: Job -> selectedJob = job }
    }

    companion object {
        /**
         * Compared with <= in submitAddress, so eight is the longest rejected length, not the
         * shortest accepted one.
         */
        private const val phoneLengthLimit = 8
    }
}
