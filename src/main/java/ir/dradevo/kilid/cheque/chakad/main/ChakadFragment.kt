/*
 * Drives the Chakad service screen: on view creation it subscribes to the view model's state and
 * event callbacks and sends a Load intent. States show or hide a wait dialog and show error
 * dialogs, while events show messages, open certificate detail or trigger button setup. Setup
 * reads the shared ChakadInfo flags (chakadStatus, profileStatus, activeChequebook) to pick button
 * labels and enabled states. Click handling on the screen's buttons is attached only when a
 * SetupViews event arrives, and each handler navigates through the generated directions or sends
 * an intent.
 */
package ir.dradevo.kilid.cheque.chakad.main

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.cheque.databinding.FragmentChakadBinding
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.DigitalCertificateInfo
import ir.dradevo.kilid.common.domain.model.UserProfileStatus
import ir.dradevo.kilid.common.view.base.BaseFragment
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ChakadUserInfo as ChakadInfo
import unnamed.ChakadIntent
import unnamed.ChakadViewModel
import unnamed.onSingleClick
import by.kirich1409.viewbindingdelegate.viewBinding

class ChakadFragment : BaseFragment(R.layout.fragment_chakad) {

    /**
     * Bound to the fragment's view through the bind function, so it is only usable between view
     * creation and view destruction, which is why setupViews runs from an event observed on the
     * view lifecycle.
     */
    private val binding: FragmentChakadBinding by viewBinding(FragmentChakadBinding::bind)
    private val navDirections = ChakadFragmentDirections
    private val viewModel: ChakadViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(view, R.string.chekad_service)
        // Using viewLifecycleOwner ties both callbacks to the view's lifetime, so neither handler
        // runs after the view and its binding are gone.
        viewModel.observe(this.viewLifecycleOwner, ::observeViewState, ::observerViewEvent)
        viewModel.send(ChakadIntent.Load)
    }

    private fun observeViewState(viewState: ViewState) {
        // Every branch except Loading hides the wait dialog, so a dialog opened by Loading is
        // dismissed whether loading ends in Loaded, Error or Failure.
        when (viewState) {
            is ViewState.Loaded -> {
                hideWaitDialog()
            }
            is ViewState.Loading -> {
                showWaitDialog()
            }
            is ViewState.Error -> {
                hideWaitDialog()
                val error = viewState.error
                showErrorDialog(error)
            }
            is ViewState.Failure -> {
                hideWaitDialog()
                val message = viewState.message
                showErrorDialog(message)
            }
        }
    }

    private fun observerViewEvent(viewEvent: ViewEvent) {
        when (viewEvent) {
            is ViewEvent.ShowMessage -> {
                showEffectMessage(viewEvent)
            }
            is ViewEvent.NavigateCertificate -> {
                val navController = findNavController()
                // The event's certificate is cast to DigitalCertificateInfo; a value of any other
                // type makes this cast throw ClassCastException.
                val curDirection =
                    navDirections.toCertificateDetail(viewEvent.certificate as DigitalCertificateInfo)
                navController.navigate(curDirection)
            }
            is ViewEvent.SetupViews -> {
                setupViews()
            }
        }
    }

    private fun onCertificateClick(view: View) {
        val navController = findNavController()
        val curDirection = navDirections.toCertificate()
        navController.navigate(curDirection)
    }

    private fun onActionButtonClick(
        chakadBinding: FragmentChakadBinding,
        view: View
    ) {
        // When chakadStatus is true the button sends Activate to the view model instead of
        // navigating; otherwise the route depends on whether digitalCertificateWage is set:
        // non-null opens the wage screen, null opens the certificate request screen with an empty
        // string argument.
        if (ChakadInfo.chakadStatus) {
            viewModel.send(ChakadIntent.Activate)
        } else {
            if (UserInfo.digitalCertificateWage != null) {
                val navController = findNavController()
                val curDirection = navDirections.toCertificateWage()
                navController.navigate(curDirection)
            } else {
                val navController = findNavController()
                val curDirection = navDirections.toCertificateRequest("")
                navController.navigate(curDirection)
            }
        }
    }

    private fun showCartableFragment() {
        val navController = findNavController()
        val curDirection = navDirections.toCartable()
        navController.navigate(curDirection)
    }

    private fun showChequeBookFragment() {
        val navController = findNavController()
        val curDirection = navDirections.toChequeBook()
        navController.navigate(curDirection)
    }

    private fun showChequeRequestFragment() {
        val navController = findNavController()
        val curDirection = navDirections.toChequeRequest()
        navController.navigate(curDirection)
    }

    private fun setupViews() {
        val chakadBinding = binding
        // The label is chosen from the same chakadStatus flag that selects the click behaviour in
        // onActionButtonClick, so text and action stay consistent.
        chakadBinding.electronicCertificateBtn.text = if (ChakadInfo.chakadStatus) {
            getString(R.string.electronic_certificate_namad)
        } else {
            getString(R.string.electronic_certificate_request)
        }
        chakadBinding.chakadProfileBtn.setOnClickListener { view ->
            onCertificateClick(view)
        }
        chakadBinding.electronicCertificateBtn.setOnClickListener { view ->
            onActionButtonClick(chakadBinding, view)
        }
        chakadBinding.chequeBookBtn.onSingleClick { showChequeRequestFragment() }
        chakadBinding.chequeBookTv.onSingleClick { showChequeRequestFragment() }
        chakadBinding.chequeRequestBtn.onSingleClick { showChequeBookFragment() }
        chakadBinding.chequeRequestTv.onSingleClick { showChequeBookFragment() }
        chakadBinding.cartableBtn.onSingleClick { showCartableFragment() }
        chakadBinding.cartableTv.onSingleClick { showCartableFragment() }
        // Enabled states change only when chakadStatus is true; when it is false this block leaves
        // every view as the layout set it, and cartableBtn is never touched here. For example,
        // with chakadStatus true, profileStatus equal to Activated and activeChequebook false, the
        // profile button, cartable text and cheque book pair are enabled while the cheque request
        // pair is left unchanged.
        if (ChakadInfo.chakadStatus) {
            chakadBinding.chakadProfileBtn.isEnabled = true
            chakadBinding.cartableTv.isEnabled = true
            if (ChakadInfo.profileStatus == UserProfileStatus.Activated.value) {
                chakadBinding.chequeBookBtn.isEnabled = true
                chakadBinding.chequeBookTv.isEnabled = true
                if (ChakadInfo.activeChequebook) {
                    chakadBinding.chequeRequestBtn.isEnabled = true
                    chakadBinding.chequeRequestTv.isEnabled = true
                }
            } else {
                // A non-activated profile disables both the cheque book and cheque request pairs,
                // even if activeChequebook is true.
                chakadBinding.chequeBookBtn.isEnabled = false
                chakadBinding.chequeBookTv.isEnabled = false
                chakadBinding.chequeRequestBtn.isEnabled = false
                chakadBinding.chequeRequestTv.isEnabled = false
            }
        }
        // Checked independently of chakadStatus, so the NotRegistered label replaces the profile
        // button text in either status.
        if (ChakadInfo.profileStatus == UserProfileStatus.NotRegistered.value) {
            chakadBinding.chakadProfileBtn.text =
                getString(R.string.chakad_profile_activation)
        }
    }

}
