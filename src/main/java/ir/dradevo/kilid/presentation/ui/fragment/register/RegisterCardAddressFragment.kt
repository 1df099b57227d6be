/*
 * Collects where a registration card should be delivered: the user's home address or another
 * address found by postal code. The radio listener sets hasAddressType and isHomeAddress, which
 * submitAddress reads. For another address, typing a ten-character postal code runs a lookup
 * through userService.getAddress that fills and reveals the detail fields. submitAddress checks
 * the fields and passes them to sendAddress, which posts them with registerToken through
 * userService.updateAddress and hands the result to activityCallBack. On view creation, an empty
 * address in the activity-scoped view model clears it and pops the back stack.
 */
package ir.dradevo.kilid.presentation.ui.fragment.register

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RadioGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import ir.dradevo.kilid.common.domain.model.AddressBody
import ir.dradevo.kilid.common.domain.model.AddressInfo
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.databinding.FragmentRegisterAddressCardBinding
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ColorResources
import unnamed.LayoutResources
import unnamed.RegisterViewModel
import unnamed.ResponseCallback
import unnamed.StringResources
import unnamed.TemplateResources
import unnamed.UiResourceIds
import unnamed.UserService
import unnamed.hideKeyboard
import by.kirich1409.viewbindingdelegate.viewBinding

class RegisterCardAddressFragment : RegisterBaseFragment(
    LayoutResources.fragment_register_address_card) {

        /**
         * Holds the trimmed field values from submitAddress; block is the only numeric field and
         * is parsed from the block text before this is built.
         */
        data class CardAddress(val state: String, val city: String, val cityOrVillage: String,
                          val locality: String, val alley: String, val street: String,
                          val block: Int, val floor: String, val unit: String,
                          val postalCode: String)

    /**
     * Bound from the fragment's view, so it is only usable between view creation and destruction.
     */
    private val binding : FragmentRegisterAddressCardBinding by viewBinding(FragmentRegisterAddressCardBinding::bind)

    /**
     * Resolved from Koin on first access, not at construction.
     */
    private val userService: UserService by lazy { getKoin().get() }
    /**
     * Fragment-scoped instance whose loading flag decides whether a complete postal code starts a
     * new lookup.
     */
    private val registerViewModel by viewModel<RegisterViewModel>()
    /**
     * Activity-scoped instance shared across steps, read here only for the home address text.
     */
    private val cardAddressViewModel: RegisterViewModel by activityViewModel()
    /**
     * Stays false until either radio option is checked, which blocks submission.
     */
    private var hasAddressType = false
    private var isHomeAddress = false

    override fun getLayoutId(): Int =
        LayoutResources.fragment_register_address_card

    /**
     * Checks run in order and the first failure shows its message and returns, so at most one
     * error appears per attempt.
     */
    override fun submitAddress() {
        val postalCode = binding.edtPostalCode.text.toString().trim()
        val state = binding.edtState.text.toString().trim()
        val city = binding.edtCity.text.toString().trim()
        val cityOrVillage = binding.edtCityOrVillage.text.toString().trim()
        val locality = binding.edtLocality.text.toString().trim()
        val street = binding.edtStreet.text.toString().trim()
        val alley = binding.edtAlley.text.toString().trim()
        val block = binding.edtBlock.text.toString().trim()
        val floor = binding.edtFloor.text.toString().trim()
        val unit = binding.edtUnit.text.toString().trim()


        if (!hasAddressType) {
            showErrorMessage(
                StringResources.receive_card_address_error
            )
            return
        }
        // A home address needs no fields, so all field checks apply only to another address.
        if (!isHomeAddress) {
            if (postalCode.isBlank()) {
                showErrorMessage(
                    StringResources.postal_code_empty_error
                )
                return
            }
            // Exactly ten characters pass; for example "123456789" has length 9 and shows the
            // invalid code error.
            if (postalCode.length != 10) {
                showErrorMessage(StringResources.invalid_postal_code_error)
                return
            }
            // The address details only show up after a successful postal code lookup
            if (binding.layoutAddressDetails.isGone) {
                showErrorMessage(StringResources.invalid_postal_code_try_again)
                return
            }
            // From here each empty field shows a template message with the field's label,
            // selection wording for state and city and input wording for the rest.
            if (state.isBlank()) {
                showErrorMessage(
                    getString(TemplateResources.no_selection_template,
                        getString(StringResources.living_state))
                )
                return
            }
            if (city.isBlank()) {
                showErrorMessage(
                    getString(TemplateResources.no_selection_template,
                        getString(StringResources.living_city))
                )
                return
            }
            if (cityOrVillage.isBlank()) {
                showErrorMessage(
                    getString(TemplateResources.no_input_template,
                        getString(StringResources.living_city_village))
                )
                return
            }
            if (locality.isBlank()) {
                showErrorMessage(
                    getString(TemplateResources.no_input_template,
                        getString(StringResources.living_locality))
                )
                return
            }
            if (street.isBlank()) {
                showErrorMessage(
                    getString(TemplateResources.no_input_template,
                        getString(StringResources.living_street))
                )
                return
            }
            if (block.isBlank()) {
                showErrorMessage(getString(TemplateResources.no_input_template,
                    getString(StringResources.living_block)))
                return
            }
            // alley, floor and unit are sent as typed, even when empty, because they have no
            // check.
            sendAddress(isHomeAddress, CardAddress(state, city, cityOrVillage,
                locality, alley, street, block.toInt(), floor, unit, postalCode))
        } else
            sendAddress(isHomeAddress)
    }

    /**
     * Without cardAddressValue, a non-home call sends an AddressInfo whose fields are all null.
     */
    fun sendAddress(isHomeAddress: Boolean, cardAddressValue: CardAddress? = null) {
        activityCallBack.setLoading(false)
        showWaitDialog()

        // A home address sends an empty AddressBody; another address sends AddressInfo plus postal
        // code with a null first argument.
        val addressRequestType = if (!isHomeAddress)
            AddressBody(null,
                AddressInfo(cardAddressValue?.state,
                    cardAddressValue?.city,
                    cardAddressValue?.cityOrVillage,
                    cardAddressValue?.locality,
                    cardAddressValue?.alley,
                    cardAddressValue?.street,
                    cardAddressValue?.block,
                    cardAddressValue?.floor,
                    cardAddressValue?.unit), cardAddressValue?.postalCode ?: null)
        else
            AddressBody()

        userService.updateAddress(
            registerToken,
            object : ResponseCallback<RegisterStepResponse> {
                // Only success clears the fragment view model's loading flag, and the step
                // response goes to the activity, which decides what comes next.
                override fun onSuccess(response: RegisterStepResponse) {
                    registerViewModel.setLoading(false)
                    activityCallBack.onStepResponse(response)
                }
                // On failure the error goes to the shared handler and the activity progress is
                // updated, letting the user try again.
                override fun onError(e: ResponseError) {
                    onServiceError (e)
                    activityCallBack.setProgress()
                }
            },
            addressRequestType
        )
    }

    /**
     * Uses the postal code text as it is when called, not a value captured when the watcher fired.
     */
    private fun fetchAddressByPostalCode() {
        showWaitDialog()
        userService.getAddress(
            object : ResponseCallback<AddressInfo> {
                override fun onSuccess(addressResponse: AddressInfo) {
                    hideWaitDialog()
                    fillAddress(addressResponse)
                    // Revealing the details only after filling is what lets the
                    // layoutAddressDetails check in submitAddress pass.
                    binding.layoutAddressDetails.isVisible = true
                }
                override fun onError(e: ResponseError) {
                    onServiceError(e)
                    activityCallBack.setProgress()
                    hideWaitDialog()
                }
            },
            binding.edtPostalCode.text.toString().trim()
        )
    }

    /**
     * Server names do not line up with field names: province to state, township to city, locality
     * to cityOrVillage, subLocality to locality, avenue to street, street to alley, houseNumber to
     * block and buildingDescription to unit.
     */
    private fun fillAddress(addressResponse: AddressInfo?) {
        binding.run {
            edtState.setText(addressResponse?.province)
            edtCity.setText(addressResponse?.township)
            edtCityOrVillage.setText(addressResponse?.locality)
            edtLocality.setText(addressResponse?.subLocality)
            edtStreet.setText(addressResponse?.avenue)
            edtAlley.setText(addressResponse?.street)
            edtBlock.setText(addressResponse?.houseNumber?.toString())
            edtFloor.setText(addressResponse?.floor)
            edtUnit.setText(addressResponse?.buildingDescription)
        }
    }

    /**
     * Any checkedId other than the two radio ids, such as -1 when the group is cleared, leaves
     * both flags as they were.
     */
    private fun onHomeAddressChanged(group: RadioGroup, checkedId: Int) {
        if (checkedId == UiResourceIds.radioHomeAddress) {
            hasAddressType = true
            isHomeAddress = true
            // Hiding details also means a later switch back to another address needs the postal
            // code step to show them again.
            binding.layoutAddressDetails.isVisible = false
            binding.layoutAnotherAddress.isVisible = false
            binding.edtPostalCode.hideKeyboard()
            return
        }
        if (checkedId == UiResourceIds.radioAnotherAddress) {
            hasAddressType = true
            isHomeAddress = false
            // Only the postal code section is shown here; the details stay hidden until a lookup
            // succeeds or a complete code is re-entered.
            binding.layoutAnotherAddress.isVisible = true
        }
    }

    /**
     * Greys the four fields that the lookup fills from province, township, locality and
     * subLocality.
     */
    private fun applyDisabledBackgrounds() {
        binding.tilState.boxBackgroundColor = resources.getColor(ColorResources.grey_disable_item)
        binding.tilCity.boxBackgroundColor = resources.getColor(ColorResources.grey_disable_item)
        binding.tilCityOrVillage.boxBackgroundColor = resources.getColor(ColorResources.grey_disable_item)
        binding.tilLocality.boxBackgroundColor = resources.getColor(ColorResources.grey_disable_item)
    }

    override fun onViewCreated(view: View,
                               savedInstanceState: Bundle?) {
        binding.radioGroupAddress.setOnCheckedChangeListener { group, checkedId -> onHomeAddressChanged(group, checkedId) }
        applyDisabledBackgrounds()
        binding.edtPostalCode.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(value: Editable?) {
                // A null Editable is ignored, leaving visibility and the loading flag unchanged.
                value ?: return
                val text = value.toString()
                // A complete postal code either triggers an address lookup or reveals the details again
                if (text.length == 10) {
                    hideKeyboard(this@RegisterCardAddressFragment)
                    // The flag is set whenever the code falls below or goes past ten characters,
                    // so completing it again after an edit runs a fresh lookup; without that edit
                    // the existing details are just shown again.
                    if (registerViewModel.isLoading)
                        fetchAddressByPostalCode()
                    else
                        binding.layoutAddressDetails.isVisible = true
                } else {
                    // For example, deleting one digit from a complete code hides the details and
                    // marks that the next complete code needs a lookup.
                    registerViewModel.setLoading(true)
                    binding.layoutAddressDetails.isVisible = false
                }
            }
        })
        hideProgress()
        // Set after the listeners are attached and the progress is hidden, so the activity's state
        // reflects this step being ready.
        activityCallBack.setLoading(true)
        // An empty stored address resets it to null and leaves this step; any other value is shown
        // as the home address option's text.
        if (cardAddressViewModel.getAddress().equals("")) {
            cardAddressViewModel.setAddress(null)
            requireActivity().supportFragmentManager.popBackStack()
        } else {
            binding.txtHomeAddress.text =
                cardAddressViewModel.getAddress()
        }
    }
}
