/*
 * Shows a user's identity details for confirmation, lets them pick a state and city from
 * bottom-sheet selectors, and submits the edited info to create a digital certificate. The view
 * model pushes ViewState updates; each Success response can fill the labels, load state or city
 * lists, or, when it carries userCert, navigate to the certificate screen. The userInfo field is
 * shared between bindUserInfo, which sets it, and the selector listeners and confirm button, which
 * change or send it.
 */
package ir.dradevo.kilid.cheque.chakad.digitalsign.generate

import android.os.Bundle
import android.view.View
import ir.dradevo.kilid.cheque.chakad.digitalsign.DigitalCertData
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout
import unnamed.ChakadConfirmUserInfoAction
import unnamed.ChakadConfirmUserInfoFragmentDirections
import unnamed.ChakadConfirmUserInfoViewModel
import ir.dradevo.kilid.common.domain.model.City
import ir.dradevo.kilid.common.domain.model.CountryState
import unnamed.DigitalUserInfo
import unnamed.DigitalUserInfoDomain
import unnamed.FragmentChakadConfirmUserInfoBinding
import unnamed.R
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import androidx.navigation.fragment.NavHostFragment.Companion.findNavController
import org.koin.androidx.viewmodel.ext.android.getViewModel
import by.kirich1409.viewbindingdelegate.viewBinding

class ChakadConfirmUserInfoFragment : BaseFragment(R.layout.fragment_chakad_confirm_user_info) {

    private val binding by viewBinding(FragmentChakadConfirmUserInfoBinding::bind)

    // Resolved on first use, owned by this fragment's view model store.
    private val viewModel: ChakadConfirmUserInfoViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<ChakadConfirmUserInfoViewModel>()
    }
    private lateinit var btmState: BottomSheetItemSelectorLayout<CountryState>
    private lateinit var btmCity: BottomSheetItemSelectorLayout<City>
    /**
     * Set only in bindUserInfo when a response carries userInfo, so picking a state or city or
     * pressing confirm before that throws UninitializedPropertyAccessException.
     */
    private lateinit var userInfo: DigitalUserInfo

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so states and events arrive only while this fragment's view
        // exists.
        viewModel.observe(
            viewLifecycleOwner,
            ::observerViewState,
            ::observeEvents
        )

        // The cast's type argument decides the item type that each listener below receives as it.
        btmState = binding.btmState as BottomSheetItemSelectorLayout<CountryState>
        btmCity = binding.btmCity as BottomSheetItemSelectorLayout<City>
        btmCity.listener(this) {
            userInfo.city = it.name
        }
        btmCity.setHint(R.string.chack_generator_city_label)

        // A new state makes the old city invalid, so the city is cleared in both userInfo and the
        // selector before the new state's cities are requested. Without this, a city from the
        // previous state could be submitted.
        btmState.listener(this) {
            userInfo.state = it.name
            userInfo.city = null
            btmCity.clear()
            viewModel.handleAction(ChakadConfirmUserInfoAction.GetCities(it.name))
        }
        btmState.setHint(R.string.chack_generator_state_label)

        binding.btnConfirm.setOnClickListener {
            // Sends the object bound from the last response, including any state and city picked
            // since. The selectors do not update tvState or tvCity.
            viewModel.handleAction(ChakadConfirmUserInfoAction.CreateDigitalCert(userInfo))
        }
    }

    private fun observerViewState(state: ViewState<DigitalUserInfoDomain>) {
        when (state) {
            is ViewState.Success -> bindUserInfo(state.data)
            is ViewState.Loading -> showProgress()
            is ViewState.Error -> showError()
        }
    }

    private fun observeEvents(event: ViewEvent) {
        when (event) {
            is ViewEvent.Message -> showMessage(event)
        }
    }

    private fun bindUserInfo(userInfoDomain: DigitalUserInfoDomain) {
        binding.apply {
            // One response may carry any mix of userInfo, countryState, userCert and city, and
            // each non-null part is applied on its own. A response without userInfo keeps the
            // previously bound object.
            userInfoDomain.userInfo?.let { user ->
                userInfo = user
                tvPhone.text = user.mobile
                tvMeliCode.text = user.nationalCode
                tvBirthDay.text = user.birthDate
                tvName.text = user.certName
                tvFatherName.text = user.cFatherName
                tvAddress.text = user.address
                tvCity.text = user.city
                tvState.text = user.state
                tvPostalCode.text = user.postalCode
            }

            // Replaces the state selector's list. A later city list from GetCities arrives through
            // the same Success path.
            userInfoDomain.countryState?.let {
                btmState.setItems(it)
            }

            // A response carrying userCert leaves this screen. The cert data is built from the
            // same response, so its national code must be present.
            userInfoDomain.userCert?.apply {
                findNavController(this@ChakadConfirmUserInfoFragment)
                    .navigate(
                        ChakadConfirmUserInfoFragmentDirections.actionToDigitalCert(buildCertData(userInfoDomain))
                    )
            }

            // Fills the city selector with the cities returned for the state chosen in the
            // btmState listener.
            userInfoDomain.city?.let {
                btmCity.setItems(it)
            }
        }

    }

    /**
     * Requires userInfo with a non-null nationalCode, or the !! throws a NullPointerException. Each
     * field goes to the slot of its name; the slots this response has no field for stay null.
     */
    private fun buildCertData(
        userInfoDomain: DigitalUserInfoDomain
    ) = DigitalCertData(
        firstName = null,
        lastName = null,
        mobileNo = userInfoDomain.userInfo?.mobile,
        birthDate = userInfoDomain.userInfo?.birthDate,
        postalAddress = userInfoDomain.userInfo?.address,
        enFirstName = userInfoDomain.userInfo?.certName,
        enLastName = null,
        fatherName = userInfoDomain.userInfo?.cFatherName,
        gender = null,
        postalCode = userInfoDomain.userInfo?.postalCode,
        phoneNo = null,
        city = userInfoDomain.userInfo?.city,
        state = userInfoDomain.userInfo?.state,
        nid = userInfoDomain.userInfo?.nationalCode!!,
        expireDate = null,
        issueDate = null,
    )
}
