/*
 * Screen that shows the user's Chakad profile and lets them activate, deactivate or update it. On
 * view creation it sets texts from ChakadSession.profileStatus, wires the two buttons, fills name
 * and nid from UserInfo, and then observes the view model. Each action first goes through
 * startPaymentAuth. The auth result comes back in onUserAuthResult, which sends the matching
 * ChequebookIntent with its signature to the view model. The view model's effects reach
 * onActionSuccess, which shows a success dialog and switches the views between the activated and
 * not-activated layouts.
 */
package ir.dradevo.kilid.cheque.chakad.profile

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.cheque.databinding.FragmentCreateChakadProfileBinding
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.UserAuthInput
import ir.dradevo.kilid.common.domain.model.UserAuthResult
import ir.dradevo.kilid.common.domain.model.UserProfileStatus
import ir.dradevo.kilid.common.view.base.BaseFragment
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import java.security.Signature
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ChakadProfileViewModel
import unnamed.ChakadUserInfo as ChakadSession
import unnamed.ChequebookEffect
import unnamed.ChequebookIntent
import unnamed.ConfirmDialogModel
import unnamed.ProfileAction
import unnamed.SuccessDialogModel
import unnamed.gone
import unnamed.makeGone
import unnamed.makeVisible
import unnamed.showAsDialog
import by.kirich1409.viewbindingdelegate.viewBinding

class ChakadProfileFragment : BaseFragment(R.layout.fragment_create_chakad_profile) {

    /**
     * Bound to the fragment's view, so it is read only while that view exists, from onViewCreated
     * onward.
     */
    val binding by viewBinding(FragmentCreateChakadProfileBinding::bind)

    val viewModel: ChakadProfileViewModel by viewModel()

    private fun bindStatusViews() {
        with(binding) {
            setTitleRes(root, R.string.natural_profile)
            // A status that matches neither branch leaves every view at its layout default,
            // including the title.
            val status = ChakadSession.profileStatus
            // NotRegistered and Deactivated share one layout: the update button is hidden and the
            // submit button offers activation.
            if (status == UserProfileStatus.NotRegistered.value || status == UserProfileStatus.Deactivated.value) {
                // Not Activated
                bullet1.makeVisible()
                bullet2.gone()
                profileUpdate.gone()
                profileDescription.setText(R.string.profile_description_activation)
                profileUpdateMessageFirst.gone()
                submitRequest.setText(R.string.submit_request)
                profileTitle.setText(R.string.create_natural_profile_user)
            } else if (status == UserProfileStatus.Activated.value) {
                // Activated profile
                profileTitle.setText(R.string.managing_natural_profile_user)
            }
        }
    }

    /**
     * Loading does nothing because the wait dialog is already shown by submitAction. Idle, Success
     * and Error all close it.
     */
    private fun observeViewState(state: ViewState) = when (state) {
        is ViewState.Loading -> {
        }
        is ViewState.Idle -> {
            hideWaitDialog()
        }
        is ViewState.Success -> {
            hideWaitDialog()
        }
        is ViewState.Error -> {
            hideWaitDialog()
        }
        else -> {}
    }

    private fun setClickListeners() {
        binding.submitRequest.setOnClickListener { view ->
            onActionButtonClick(view)
        }
        binding.profileUpdate.setOnClickListener { view ->
            onUpdateButtonClick(view)
        }
    }

    private fun onActionButtonClick(view: View) {
        // Deactivation needs a confirm dialog first. Activation skips it and starts auth directly,
        // passing getView() instead of the clicked view.
        if (ChakadSession.profileStatus == UserProfileStatus.Activated.value) {
            // Activated
            showConfirmDialog(ProfileAction.DeActivation)
        } else {
            startPaymentAuth(UserInfo.pattern, UserAuthInput.Action.Activation, PaymentRequest(), getView())
        }
    }

    private fun onUpdateButtonClick(view: View) {
        showConfirmDialog(ProfileAction.Update)
    }

    /**
     * Maps the authenticated action to a view-model intent. For example, DEACTIVATE becomes
     * DeactivateProfile(signature).
     */
    fun submitAction(action: UserAuthInput.Action, signature: Signature?) {
        showWaitDialog()
        when (action) {
            UserAuthInput.Action.DEACTIVATE -> viewModel.processIntent(ChequebookIntent.DeactivateProfile(signature))
            UserAuthInput.Action.Activation -> viewModel.processIntent(ChequebookIntent.ActivateProfile(signature))
            UserAuthInput.Action.Update -> viewModel.processIntent(ChequebookIntent.UpdateProfile(signature))
            else -> hideWaitDialog()
        }
    }

    override fun onUserAuthResult(result: UserAuthResult?) {
        super.onUserAuthResult(result)
        // A null result submits nothing and opens no wait dialog.
        result?.let { submitAction(it.action, it.signature) }
    }

    /**
     * Only profileUpdate is toggled; submitRequest stays enabled.
     */
    fun setSubmitEnabled(enabled: Boolean) {
        with(binding) {
            profileUpdate.isEnabled = enabled
        }
    }

    fun onActionSuccess(action: ProfileAction) {
        when (action) {
            ProfileAction.DeActivation -> {
                showSuccessDialog(R.string.profile_deactivate_success_message)
                // After deactivation the views switch to the not-activated layout, and after
                // activation to the activated one.
                setActivatedState(false)
            }
            ProfileAction.Update -> {
                showSuccessDialog(R.string.profile_update_success_message)
            }
            ProfileAction.Activation -> {
                showSuccessDialog(R.string.profile_activate_success_message)
                setActivatedState(true)
            }
            else -> {}
        }
        // Runs after the success dialog is shown, whichever action finished.
        hideWaitDialog()
    }

    /**
     * All three effects forward event.action, so the action carried by the effect, not the
     * effect's type, picks the branch in onActionSuccess.
     */
    fun observeProfileEvents(event: ViewEvent) = when (event) {
        is ChequebookEffect.ProfileActivated -> {
            onActionSuccess(event.action)
        }
        is ChequebookEffect.ProfileDeactivated -> {
            onActionSuccess(event.action)
        }
        is ChequebookEffect.ProfileUpdated -> {
            onActionSuccess(event.action)
        }
        is ViewEvent.Error -> {
            // Errors are handed to handleErrorEvent in BaseFragment.
            handleErrorEvent(event)
        }
        else -> {
        }
    }

    /**
     * Activation has no confirm step here and falls into the empty branch.
     */
    fun showConfirmDialog(action: ProfileAction) {
        when (action) {
            ProfileAction.DeActivation -> {
                // Confirming starts user auth with DEACTIVATE; its result comes back through
                // onUserAuthResult and then submitAction.
                ConfirmDialogModel(
                        title = R.string.profile_deactivation,
                        message = R.string.are_you_sure_for_this,
                        confirmListener = { startPaymentAuth(UserInfo.pattern, UserAuthInput.Action.DEACTIVATE, PaymentRequest(), getView()) }
                ).showAsDialog(parentFragmentManager)
            }
            // Confirming starts user auth with Update; its result returns through
            // onUserAuthResult.
            ProfileAction.Update -> {
                ConfirmDialogModel(
                        title = R.string.profile_update,
                        message = R.string.are_you_sure_for_this,
                        confirmListener = { startPaymentAuth(UserInfo.pattern, UserAuthInput.Action.Update, PaymentRequest(), getView()) }
                ).showAsDialog(parentFragmentManager)
            }
            else -> {}
        }
    }

    fun showSuccessDialog(@StringRes message: Int) {
        // Confirming pops the back stack, so the screen closes after any successful action.
        SuccessDialogModel(messageRes = message, confirmListener = { _ -> findNavController().popBackStack() }).showAsDialog(parentFragmentManager)
    }

    fun bindProfileInfo() {
        binding.fullName.setText(UserInfo.fullName)
        // nid is shown through toString.
        binding.nid.setText(UserInfo.nid.toString())
    }

    fun setActivatedState(activated: Boolean) {
        with(binding) {
            // The title is set in both branches, so a deactivated profile also keeps the managing
            // title.
            profileTitle.setText(R.string.managing_natural_profile_user)
            if (activated) {
                // Activated
                bullet1.makeGone()
                bullet2.makeGone()
                profileUpdate.makeGone()
                profileDescription.setText(R.string.profile_description_deactivation)
                profileUpdateMessageFirst.makeGone()
                // setSubmitEnabled toggles profileUpdate, which this branch has just hidden.
                setSubmitEnabled(true)
                submitRequest.setText(R.string.profile_deactivation)
            } else {
                // This branch only disables profileUpdate and resets the submit text. Bullets,
                // description and the hidden views keep their previous state.
                setSubmitEnabled(false)
                submitRequest.setText(R.string.submit_request)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindStatusViews()
        setClickListeners()
        bindProfileInfo()

        // Registered last, after the views are set, and tied to viewLifecycleOwner so callbacks
        // stop when the view is destroyed.
        viewModel.observe(viewLifecycleOwner, ::observeViewState, ::observeProfileEvents)
    }
}
