/*
 * Collects the extra details needed to request a digital signature certificate, on top of identity
 * data pre-filled from the view model, and sends the finished request. Each Success state is
 * passed to bindUserInfo, which fills the form, keeps the returned info object as userInfo, and
 * applies any state or city lists. Selector listeners and validateInputs copy user choices and
 * typed text into that shared userInfo. On the generate click the inputs are validated and a
 * confirm dialog is shown; confirming sends GenerateCertificate, and a NavigateResult event opens
 * the result screen. While userInfo is still null, every `userInfo?.` write is skipped and no
 * dialog appears.
 */
package ir.dradevo.kilid.cheque.chakad.digitalcert.generate

import android.os.Bundle
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ir.dradevo.kilid.cheque.databinding.FragmentGenerateDigitalSignBinding
import ir.dradevo.kilid.common.domain.model.City
import ir.dradevo.kilid.common.domain.model.CountryState
import ir.dradevo.kilid.common.domain.model.DigitalCertificateInfo
import ir.dradevo.kilid.common.domain.model.DigitalSignatureUserInfo
import ir.dradevo.kilid.common.domain.model.Gender
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ChequeResources
import unnamed.Codec
import unnamed.DataConfirmCallbacks
import unnamed.DataConfirmDialog
import unnamed.GenerateDigitalSignFragmentArgs
import unnamed.R
import unnamed.SharedResources
import unnamed.hide
import unnamed.show
import by.kirich1409.viewbindingdelegate.viewBinding

class GenerateDigitalSignFragment :
    BaseFragment(R.layout.fragment_generate_digital_sign) {
    private val binding by viewBinding(FragmentGenerateDigitalSignBinding::bind)
    /**
     * Typed views over the state, city and gender selectors from the binding, assigned in
     * onViewCreated; reading them before that throws because they are lateinit.
     */
    private lateinit var btmState: BottomSheetItemSelectorLayout<CountryState>
    private lateinit var btmCity: BottomSheetItemSelectorLayout<City>
    private lateinit var btmGender: BottomSheetItemSelectorLayout<Gender>
    /**
     * The request being built, taken from ViewState.Data.info in bindUserInfo and then changed in
     * place by the selector listeners, validateInputs and onGenerateClick.
     */
    private var userInfo: DigitalSignatureUserInfo? = null

    /**
     * Supplies depositNumber, which onGenerateClick copies into the request.
     */
    private val args : GenerateDigitalSignFragmentArgs by navArgs()

    private val viewModel: DigitalCertificateViewModel by viewModel()

    /**
     * Every field is checked without stopping at the first failure, so all errors show at once,
     * and the result is false if any check failed. Each valid text field is also written into
     * userInfo here, so this is the step that moves typed values into the request. Selector values
     * are not copied here; their listeners in onViewCreated already did that.
     */
    private fun validateInputs(): Boolean {
        var isValid = true
        // Text made only of spaces counts as empty. Text that passes is stored untrimmed, so "  ab
        // " is saved with its spaces.
        if (binding.addressInput.text.isNullOrBlank()) {
            binding.addressLayout.error =
                getString(SharedResources.no_input_template, getString(ChequeResources.address))
            isValid = false
        } else {
            binding.addressLayout.error = null
            userInfo?.postalAddress = binding.addressInput.text.toString()
        }

        // Only an error is set here; a selected state already reached userInfo through btmState's
        // listener.
        if (!binding.stateSelector.hasSelection()) {
            binding.stateSelector.setError(getString(
                SharedResources.no_selection_template,
                getString(ChequeResources.digital_cert_state)
            ))
            isValid = false
        }

        if (!binding.citySelector.hasSelection()) {
            binding.citySelector.setError(getString(
                SharedResources.no_selection_template,
                getString(ChequeResources.digital_cert_city)
            ))
            isValid = false
        }


        if (!binding.genderSelector.hasSelection()) {
            binding.genderSelector.setError(getString(
                    SharedResources.no_selection_template,
                    getString(ChequeResources.gender)
                ))
            isValid = false
        }

        if (binding.emailInput.text.isNullOrBlank()) {
            binding.emailLayout.error =
                getString(SharedResources.no_input_template, getString(ChequeResources.email))
            isValid = false
        } else {
            binding.emailLayout.error = null
            userInfo?.email = binding.emailInput.text.toString()
        }

        if (binding.phoneInput.text.isNullOrBlank()) {
            binding.phoneLayout.error = getString(
                SharedResources.no_input_template,
                getString(ChequeResources.home_phone_number)
            )
            isValid = false
        } else {
            binding.phoneLayout.error = null
            userInfo?.phoneNo = binding.phoneInput.text.toString()
        }

        if (binding.postalCodeInput.text.isNullOrBlank()) {
            binding.postalCodeLayout.error = getString(
                SharedResources.no_input_template,
                getString(ChequeResources.cheque_postal_code)
            )
            isValid = false
        } else {
            binding.postalCodeLayout.error = null
            userInfo?.postalCode = binding.postalCodeInput.text.toString()
        }

        if (binding.jobTitleInput.text.isNullOrBlank()) {
            binding.jobTitleLayout.error =
                getString(SharedResources.no_input_template, getString(ChequeResources.job_title))
            isValid = false
        } else {
            binding.jobTitleLayout.error = null
            userInfo?.jobTitle = binding.jobTitleInput.text.toString()
        }

        if (binding.fatherNameInput.text.isNullOrBlank()) {
            binding.fatherNameLayout.error =
                getString(
                    SharedResources.no_input_template,
                    getString(ChequeResources.father_name)
                )
            isValid = false
        } else {
            binding.fatherNameLayout.error = null
            userInfo?.fatherName = binding.fatherNameInput.text.toString()
        }

        if (binding.enFirstNameInput.text.isNullOrBlank()) {
            binding.enFirstNameLayout.error =
                getString(SharedResources.no_input_template, getString(ChequeResources.en_name))
            isValid = false
        } else {
            binding.enFirstNameLayout.error = null
            userInfo?.enFirstName = binding.enFirstNameInput.text.toString()
        }

        if (binding.enLastNameInput.text.isNullOrBlank()) {
            binding.enLastNameLayout.error =
                getString(SharedResources.no_input_template, getString(ChequeResources.en_family))
            isValid = false
        } else {
            binding.enLastNameLayout.error = null
            userInfo?.enLastName = binding.enLastNameInput.text.toString()
        }


        return isValid
    }

    /**
     * Runs on every Success. When data.info is null, the current userInfo and form are kept, and
     * only the lists at the end are applied.
     */
    private fun bindUserInfo(data: ViewState.Data) {
        data.info?.let {
            userInfo = it
            // Only the first element returned by splitDate for the birth date is shown.
            it.birthDate?.let { birthDate -> binding.birthDateText.setText(Codec.dateFormatter.splitDate(birthDate)[0]) }
            binding.nidText.setText(it.nid.trim())
            binding.firstNameText.setText(it.firstName?.trim())
            binding.lastNameText.setText(it.lastName?.trim())
            binding.shahabInput.setText(it.shahabCode?.trim())

            // Optional fields replace the input only when the incoming value is non-blank, so a
            // later refresh with empty values leaves the user's typing in place.
            if (it.enFirstName != null && !it.enFirstName.isNullOrBlank()) {
                binding.enFirstNameInput.setText(it.enFirstName?.trim())
            }

            if (it.enLastName != null && !it.enLastName.isNullOrBlank()) {
                binding.enLastNameInput.setText(it.enLastName?.trim())
            }

            if (it.fatherName != null && !it.fatherName.isNullOrBlank()) {
                binding.fatherNameInput.setText(it.fatherName?.trim())
            }
            if (it.postalCode != null && !it.postalCode.isNullOrBlank()) {
                binding.postalCodeInput.setText(it.postalCode?.trim())
            }
            if (it.phoneNo != null && !it.phoneNo.isNullOrBlank()) {
                binding.phoneInput.setText(it.phoneNo?.trim())
            }
            if (it.postalAddress != null && !it.postalAddress.isNullOrBlank()) {
                binding.addressInput.setText(it.postalAddress?.trim())
            }
            if (it.email != null && !it.email.isNullOrBlank()) {
                binding.emailInput.setText(it.email?.trim())
            }
            // Gender is stored as the enum's faName string, so it is matched back to Man or Woman
            // here. Any other value leaves the selector as it was.
            val gender = it.gender
            if (gender == Gender.Man.faName) {
                binding.genderSelector.setSelectedItem(Gender.Man)
            } else if (gender == Gender.Woman.faName) {
                binding.genderSelector.setSelectedItem(Gender.Woman)
            }
        }



        // Lists are replaced only when present, so a response that carries just cities keeps the
        // loaded states.
        data.states?.let { binding.stateSelector.items = it }
        data.cities?.let { binding.citySelector.items = it }
        // A complete 16-character Shahab code locks the field
        binding.shahabLayout.isEnabled =
            binding.shahabInput.text?.length != 16
    }

    /**
     * An error marked closeOnDismiss leaves this screen once its dialog is dismissed; other errors
     * go to the base fragment's handler.
     */
    private fun observeEvents(event: ViewEvent) = when (event) {
        is ViewEvent.ShowError -> {
            if (event.closeOnDismiss == true) {
                showErrorDialog(event.message) {
                    findNavController().popBackStack()
                }
            } else {
                handleEffectError(event)
            }
        }
        is ViewEvent.NavigateResult -> {
            findNavController().navigate(
                ChakadDigitalCertDirections.toResult(
                    event.info as DigitalCertificateInfo
                )
            )
        }
        else -> Unit
    }


    /**
     * Success and Failed both close the wait dialog and show the button again. Success also
     * expects its data to be a ViewState.Data.
     */
    private fun observerViewState(state: ViewState) {
        if (state is ViewState.Success) {
            hideWaitDialog()
            binding.generateButton.show()
            bindUserInfo(state.data as ViewState.Data)
        } else if (state is ViewState.Loading) {
            // The button is hidden while loading so the request cannot be sent twice. It is shown
            // again on success or failure.
            binding.generateButton.hide()
            showWaitDialog()
        } else if (state is ViewState.Failed<*>) {
            hideWaitDialog()
            binding.generateButton.show()
        }
    }

    /**
     * The button is hidden before the dialog opens so the request cannot be started twice.
     * Declining the dialog brings it back; after confirming, it returns only with a later Success
     * or Failed state.
     */
    private fun onGenerateClick() {
        if (validateInputs()) {
            binding.generateButton.hide()

            // The Shahab code is copied without a blank check, unlike the fields in
            // validateInputs.
            userInfo?.shahabCode = binding.shahabInput.text.toString()
            userInfo?.depositNumber = args.depositNumber
            userInfo?.let {
                DataConfirmDialog(requireContext(), object : DataConfirmCallbacks {
                    override fun onConfirm() {
                        viewModel.handleIntent(Intent.GenerateCertificate(it))
                    }

                    override fun onUnconfirm() {
                        binding.generateButton.show()
                    }
                }, it).show()
            }
        }
    }

    /**
     * The unchecked casts below turn the binding's selector views into typed selectors.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(view, ChequeResources.digital_cert)

        // Registered before the listeners below, so states and events from any request they
        // trigger are handled.
        viewModel.observe(viewLifecycleOwner, ::observerViewState, ::observeEvents)

        btmState = binding.stateSelector as BottomSheetItemSelectorLayout<CountryState>
        btmCity = binding.citySelector as BottomSheetItemSelectorLayout<City>
        btmGender = binding.genderSelector as BottomSheetItemSelectorLayout<Gender>

        // Stores both the code and the name of the chosen city in the request.
        btmCity.setOnItemSelectedListener(this) {
            userInfo?.cityCode = it.code
            userInfo?.cityName = it.name
        }
        btmCity.setHint(ChequeResources.digital_cert_city)
        // Each time the city sheet opens, cities are requested again for the chosen state. Nothing
        // is sent if no state is chosen or its code is null.
        btmCity.setOnSheetOpened {
            val state = btmState.getSelectedItem()?.code ?: return@setOnSheetOpened
            viewModel.handleIntent(Intent.SelectState(state))
        }

        // A new state clears the city choice and requests that state's cities. The list comes back
        // through a Success state and is applied by bindUserInfo.
        btmState.setOnItemSelectedListener(this) {
            userInfo?.stateName = it.name
            userInfo?.stateCode = it.code
            btmCity.clearSelection()
            btmCity.isEnabled = true
            it.code?.let { code -> viewModel.handleIntent(Intent.SelectState(code)) }
        }
        btmState.setHint(ChequeResources.digital_cert_state)
        // States are requested every time the sheet opens, not once up front.
        btmState.setOnSheetOpened {
            viewModel.handleIntent(Intent.LoadStates)
        }
        btmState.isEnabled = true

        btmGender.setOnItemSelectedListener(this) {
            userInfo?.gender = it.faName
        }
        btmGender.setHint(ChequeResources.gender)
        // Genders come from a fixed list, so search is turned off.
        btmGender.items = ArrayList(Gender.getGenders())
        btmGender.enableSearch = false

        binding.generateButton.setOnClickListener { onGenerateClick() }


        // English name fields accept Latin letters only
        binding.enLastNameInput.apply {
            // DigitsKeyListener accepts only the listed Latin letters, so digits, spaces and other
            // scripts cannot be typed. setRawInputType then sets a text keyboard without replacing
            // this listener.
            keyListener =
                DigitsKeyListener.getInstance("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ")
            setRawInputType(InputType.TYPE_CLASS_TEXT)
        }

        binding.enFirstNameInput.apply {
            keyListener =
                DigitsKeyListener.getInstance("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ")
            setRawInputType(InputType.TYPE_CLASS_TEXT)
        }
    }
}
