/*
 * Shows the final outcome of a registration step from a RegisterStepResponse passed in the
 * arguments under "registerInfo". renderResponse chooses the icon, title colour, texts and date
 * line from the response state, and for some states shows a retry button. Retry re-enters the flow
 * through goNext with no data, and the step's own next action finishes the host activity.
 */
package ir.dradevo.kilid.sharedfeatures.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.common.domain.model.RegistrationState
import ir.dradevo.kilid.sharedfeatures.databinding.FragmentCompletionBinding
import unnamed.ColorResources
import unnamed.DialogLayoutIds
import unnamed.DrawableResources
import unnamed.ImageResources
import unnamed.MessageResources
import unnamed.StringResources
import unnamed.hide
import unnamed.show
import by.kirich1409.viewbindingdelegate.viewBinding

/**
 * in this fragment , the result of inquiry will be shown (accepted,pending,rejected)
 */
class CompletionFragment : StepBaseFragment(DialogLayoutIds.fragment_completion) {
    /**
     * A missing or null "registerInfo" entry fails the cast to the non-null type and throws on
     * first access.
     */
    private val registerInfo: RegisterStepResponse by lazy {
        requireArguments().getSerializable("registerInfo") as RegisterStepResponse
    }
    private val binding by viewBinding(FragmentCompletionBinding::bind)

    /**
     * For this last step, moving forward closes the host activity; if the fragment is detached,
     * nothing happens.
     */
    override fun initStepViews() {
        activity?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        visibleCancelButton(StringResources.finish)
        this.binding.retry.setOnClickListener(this::onRetryClick)
        renderResponse(response = registerInfo)
    }

    /**
     * Views not touched by the matching branch keep their layout defaults; for example, retry is
     * hidden only in the in-progress and registered branch.
     */
    private fun renderResponse(response: RegisterStepResponse) {
        with(binding) {
            if (response.code != null) {
                this.requestTrackCode.text = response.code
            } else {
                this.codeLayout.hide()
            }
            when (response.state) {
                RegistrationState.INPROGRESS, RegistrationState.REGISTERED -> {
                    if (response.createdDate != null) {
                        // createdDate is split on spaces into a date part and a time part; "A B"
                        // gives "A" and "B", while a value with no space gives the whole value and
                        // an empty time.
                        this.registerDate.text =
                            getString(
                                MessageResources.register_finish_date_holder,
                                response.createdDate?.split(" ")?.get(0) ?: "",
                                response.createdDate?.split(" ")?.getOrNull(1) ?: "")
                    } else {
                        this.registerDate.hide()
                    }
                    this.retry.hide()
                    this.statusImg.setImageResource(DrawableResources.ic_checking)
                    this.statusTitle.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            ColorResources.state_wait
                        )
                    )
                    this.statusTitle.setText(
                        MessageResources.request_finished_message
                    )
                    this.statusDescription.setText(
                        MessageResources.successful_request_finished_description)
                }
                RegistrationState.ACCEPTED -> {
                    this.statusImg.setImageResource(ImageResources.ic_accepted)
                    this.statusTitle.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            ColorResources.green
                        )
                    )
                    // The date line appears only when lastUpdate has exactly one space and cif is
                    // present; "A B C" splits into three parts, so the line is hidden.
                    if (response.lastUpdate != null && response.lastUpdate?.split(" ") != null && response.lastUpdate?.split(
                            " "
                        )?.size == 2 && response.cif != null
                    ) {
                        this.registerDate.text =
                            getString(MessageResources.request_success_message_holder,
                                response.cif,
                                response.lastUpdate?.split(" ")?.get(0) ?: "",
                                response.lastUpdate?.split(" ")?.get(1) ?: "")
                    } else {
                        this.registerDate.hide()
                    }
                    this.statusTitle.setText(MessageResources.request_accepted_message)
                    this.statusDescription.text =
                        getString(MessageResources.successful_request_finished_description)
                    this.retry.show()
                }
                RegistrationState.REJECTED -> {
                    this.statusImg.setImageResource(DrawableResources.ic_rejected)
                    this.statusTitle.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            ColorResources.red
                        )
                    )
                    this.statusTitle.setText(MessageResources.register_rejected_header)
                    // branchDescription takes precedence over fault; if both are null, the
                    // description keeps its layout text.
                    when {

                        response.branchDescription != null -> {
                            this.statusDescription.text =
                                getString(MessageResources.register_fail_message_holder,
                                    response.branchDescription)
                        }
                        response.fault != null -> {
                            this.statusDescription.text =
                                getString(MessageResources.register_fail_message_holder,
                                    response.fault)
                        }

                    }

                    // The same two-part rule as in the accepted case applies, but here cif is not
                    // required.
                    if (response.lastUpdate != null && response.lastUpdate?.split(" ") != null && response.lastUpdate?.split(
                            " "
                        )?.size == 2
                    ) {
                        this.registerDate.text =
                            getString(MessageResources.register_fail_date_holder,
                                response.lastUpdate?.split(" ")?.get(0) ?: "",
                                response.lastUpdate?.split(" ")?.get(1) ?: "")
                    } else {
                        this.registerDate.hide()

                    }
                    this.retry.show()
                }
                // With no state, only retry is shown; the status image, title and description stay
                // as the layout defines them.
                null -> {
                    this.retry.show()
                }
            }
        }
    }

    private fun onRetryClick(view: View) {
        // Passes no response data, with isFromEnd set to true; the click view is not used.
        activityCallBack.goNext(data = null, isFromEnd = true)
    }
}
