/*
 * Shows the outcome of a withdrawal authorization request. On view creation it renders the
 * RegisterStepResponse passed as a navigation argument, and it also collects the shared view
 * model's state so that later Success results redraw the same views. showResponse first sets the
 * registration code, then picks a renderer by RegistrationState; each renderer sets the icon, the
 * title colour and text, the description, and a date line split from a space-separated string.
 * Non-success states close the wait dialog and hand off to handleServiceError, and the retry
 * button returns the user to the rules step.
 */
package ir.dradevo.kilid.presentation.ui.fragment.withdrawal

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.common.domain.model.RegistrationState
import ir.dradevo.kilid.databinding.FragmentWithdrawalAuthCompletionBinding
import ir.dradevo.kilid.sharedfeatures.fragment.StepBaseFragment
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ChequebookState
import unnamed.ColorIds
import androidx.core.content.ContextCompat
import unnamed.DrawableIds
import unnamed.LayoutResources
import unnamed.UiResourceIds
import unnamed.SharedViewModel
import unnamed.StringIds
import unnamed.ViewVisibility
import unnamed.WithdrawalAuthCompletionFragmentArgs
import by.kirich1409.viewbindingdelegate.viewBinding

internal class WithdrawalAuthCompletionFragment :
    StepBaseFragment(LayoutResources.fragment_withdrawal_auth_completion) {
    /**
     * Despite its name this holds navigation arguments, not a view model; its registerInfo is the
     * first response shown.
     */
    private val withdrawalViewModel: WithdrawalAuthCompletionFragmentArgs by navArgs()
    private val sharedViewModel: SharedViewModel by viewModel()

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                // Any state other than Success hides the wait dialog; Error passes its error to
                // handleServiceError, and every other state passes null.
                sharedViewModel.state.collect { res ->
                    if (res !is ChequebookState.Success) {
                        hideWaitDialog()
                        this@WithdrawalAuthCompletionFragment.handleServiceError((res as? ChequebookState.Error)?.error)
                        return@collect
                    }
                    this@WithdrawalAuthCompletionFragment.hideWaitDialog()
                    showResponse(res.data)
                }
            }
        }
    }

    override fun initStepViews() {
        // Here this step closes the host activity instead of building views; activity can be null
        // once detached, so the safe call then does nothing.
        activity?.finish()
    }

    private val binding by viewBinding(FragmentWithdrawalAuthCompletionBinding::bind)

    private fun showResponse(responseData: RegisterStepResponse) {
        with(binding) {
            // The code is applied before the state branch, so it is updated for every state,
            // including null and unmatched ones.
            applyRegistrationCode(responseData.code)
            when (responseData.state) {
                // A null state only reveals retry and leaves the icon, title and date as the
                // layout has them.
                null -> {
                    ViewVisibility.show(retry)
                }

                RegistrationState.REGISTERED -> {
                    showWaitStateWith(responseData)
                }

                RegistrationState.ACCEPTED -> {
                    showAcceptStateWith(responseData)
                }

                RegistrationState.REJECTED -> {
                    showRejectStateWith(responseData)
                }

                else -> {}
            }
        }
    }

    private fun FragmentWithdrawalAuthCompletionBinding.applyRegistrationCode(code: String?) {
        // A null code hides the whole code layout rather than leaving an empty label.
        code?.let { registerCode.text = it } ?: ViewVisibility.hide(codeLayout)
    }

    private fun FragmentWithdrawalAuthCompletionBinding.showWaitStateWith(data: RegisterStepResponse) {
        ViewVisibility.hide(retry)
        stateIcon.setImageResource(DrawableIds.ic_checking)
        stateTitle.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ColorIds.state_wait
            )
        )
        stateTitle.setText(StringIds.request_finished_message)
        stateDescription.setText(StringIds.successful_request_finished_description)
        val finishDate = data.createdDate
        finishDate?.let {
            // The string is split on single spaces: "A B" fills the date with "A" and the time
            // with "B", while a value with no space gives one part, so the time becomes an empty
            // string.
            val dateAndTime = finishDate.split(" ")
            registerDate.text = getString(
                StringIds.register_finish_date_holder,
                dateAndTime[0],
                dateAndTime.getOrNull(1).orEmpty()
            )
        } ?: kotlin.run {
            ViewVisibility.hide(registerDate)
        }
    }

    private fun FragmentWithdrawalAuthCompletionBinding.showRejectStateWith(data: RegisterStepResponse) {
        // Rejection shows retry so the user can go back to the rules step.
        ViewVisibility.show(retry)
        stateIcon.setImageResource(DrawableIds.ic_rejected)
        stateTitle.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ColorIds.red
            )
        )
        stateTitle.setText(StringIds.register_rejected_header)
        val branchDescription = data.branchDescription

        // Without a branch description, stateDescription keeps whatever text it already had.
        branchDescription?.also {
            stateDescription.text = getString(
                StringIds.register_fail_message_holder,
                branchDescription
            )
        }

        val lastUpdate = data.lastUpdate

        // Unlike the wait state, this needs exactly two space-separated parts: "A" or "A B C"
        // hides the date, so getOrNull(1) always finds a value here.
        if (lastUpdate != null && lastUpdate.split(" ").size == 2) {
            lastUpdate.split(" ").also {
                registerDate.text = getString(
                    StringIds.register_fail_date_holder,
                    it[0], it.getOrNull(1).orEmpty()
                )
            }
        } else ViewVisibility.hide(registerDate)
    }

    private fun FragmentWithdrawalAuthCompletionBinding.showAcceptStateWith(data: RegisterStepResponse) {
        ViewVisibility.show(retry)
        stateIcon.setImageResource(DrawableIds.ic_accepted)
        val greenColor = ContextCompat.getColor(
            requireContext(),
            ColorIds.green
        )

        stateTitle.setTextColor(greenColor)

        val lastUpdate = data.lastUpdate

        // Acceptance also needs a non-null cif, because the message template takes cif, date and
        // time together.
        if (lastUpdate != null &&
            lastUpdate.split(" ").size == 2 && data.cif != null
        ) {
            lastUpdate.split(" ").also {
                registerDate.text = getString(
                    StringIds.request_success_message_holder,
                    data.cif,
                    it[0], it.getOrNull(1).orEmpty()
                )
            }
        } else {
            ViewVisibility.hide(registerDate)
        }


        stateTitle.setText(StringIds.request_accepted_message)
        stateDescription.text = getString(StringIds.successful_request_finished_description)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The arguments are read first but rendered last, after the observer and the retry
        // listener are in place.
        val registerResponseData = withdrawalViewModel.registerInfo
        visibleCancelButton(StringIds.finish)
        observeState()
        with(binding) {
            retry.setOnClickListener {
                // Navigates to the rules fragment and also calls goNext(null, true) on the
                // activity callback.
                findNavController().navigate(UiResourceIds.action_changeSignatureCompletionFragment_to_withdrawalAuthRulesFragment)
                activityCallBack.goNext(null, true)
            }
        }
        showResponse(registerResponseData)
    }

    private companion object
}
