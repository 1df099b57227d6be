/*
 * Shows the final registration outcome taken from activityCallBack.getStepResponse(). The state
 * selects one of three layouts, each with its own icon, title colour and text, date line and card
 * section. Any other state leaves the layout unchanged. In the REJECTED layout the retry button
 * calls navigateToStep() again. A card row that is visible and enabled opens
 * CardActivationFragment through the host DefineUserActivity. submitAddress simply finishes the
 * activity.
 */
package ir.dradevo.kilid.presentation.ui.fragment.register

import android.os.Bundle
import android.view.View
import ir.dradevo.kilid.common.domain.model.CardStatus
import ir.dradevo.kilid.common.domain.model.RegistrationState
import ir.dradevo.kilid.presentation.ui.activity.DefineUserActivity
import ir.dradevo.kilid.presentation.ui.fragment.drawer.CardActivationFragment
import unnamed.ColorIds
import unnamed.ColorResources
import androidx.core.content.ContextCompat
import unnamed.DrawableResources
import unnamed.FragmentRegisterFinishedBinding
import unnamed.IconResources
import unnamed.LayoutResources
import unnamed.RegisterStrings
import unnamed.StringResources
import unnamed.gone
import by.kirich1409.viewbindingdelegate.viewBinding
import unnamed.visible

class RegisterFinishedFragment :
    RegisterBaseFragment(LayoutResources.fragment_register_finished) {

  val binding: FragmentRegisterFinishedBinding by viewBinding(FragmentRegisterFinishedBinding::bind)

  override fun getLayoutId(): Int = LayoutResources.fragment_register_finished

  override fun submitAddress() {
    activity?.finish()
  }

  /**
   * Casts the host with requireActivity, so this only works while the fragment is attached to a
   * DefineUserActivity.
   */
  fun openCardActivation() {
    (requireActivity() as DefineUserActivity)
      .showFragment(CardActivationFragment())
  }

  fun retryRegistration() {
    // Called without a response, unlike the civil inquiry step, which passes the server's
    // RegisterStepResponse.
    activityCallBack.navigateToStep()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val stepResponse = activityCallBack.getStepResponse()
    // When the response has no code, the whole code row is hidden rather than left empty.
    if (stepResponse.code != null)
      binding.tvCode.text = stepResponse.code
    else
      binding.codeLayout.gone()
    when (stepResponse.state) {
      RegistrationState.REJECTED -> {
        binding.ivStatus.setImageResource(DrawableResources.ic_rejected)
        binding.tvTitle.setTextColor(
          ContextCompat.getColor(requireContext(),
            ColorIds.red
          )
        )
        binding.tvTitle.setText(RegisterStrings.register_rejected_header)
        binding.registerDescription.text =
            getString(RegisterStrings.register_fail_message_holder,
              stepResponse.branchDescription)
        // lastUpdate is split on single spaces, and exactly two parts fill the two placeholders;
        // for "A B" it[0] is "A" and it[1] is "B". A null lastUpdate gives a null list, which
        // fails the size check and hides the date row.
        stepResponse.lastUpdate?.split(" ").let {
          if (it?.size == 2) {
            binding.registerDate.text =
                getString(RegisterStrings.register_fail_date_holder,
                  it[0],
                  it[1]
                )
          } else binding.registerDate.gone()
        }

        // A rejected request never shows the card row and offers retry instead.
        binding.cardLayout.gone()
        binding.retry.visible()
      }
      RegistrationState.ACCEPTED -> {
        binding.ivStatus.setImageResource(IconResources.ic_accepted)
        binding.tvTitle.setTextColor(
          ContextCompat.getColor(requireContext(),
            ColorResources.green
          )
        )
        binding.tvTitle.setText(RegisterStrings.register_accepted_message)
        stepResponse.lastUpdate?.split(" ").let {
          // The success line also needs cif, since it is the first placeholder; without it the
          // date row is hidden.
          if (it?.size == 2 && stepResponse.cif != null) {
            binding.registerDate.text =
                getString(StringResources.register_success_message_holder,
                  stepResponse.cif, it[0], it[1])
          } else binding.registerDate.gone()
        }

        binding.registerDescription.gone()
        binding.retry.gone()
        // The card row is shown and clickable only while the card is WAITING, and etCard is
        // enabled so its click opens activation.
        if (stepResponse.cardStatus == CardStatus.WAITING) {
          binding.cardLayout.visible()
          binding.etCard.isEnabled = true
          binding.tvCard.text = stepResponse.cardActivationLabel
        }
      }
      RegistrationState.REGISTERED -> {
        // This state reads createdDate instead of lastUpdate, with the same two-part split rule.
        stepResponse.createdDate?.split(" ").let {
          if (it?.size != 2) binding.registerDate.gone()
          else binding.registerDate.text =
              getString(RegisterStrings.register_finish_date_holder, it[0], it[1])
        }
        binding.ivStatus.setImageResource(DrawableResources.ic_checking)
        binding.tvTitle.setTextColor(
          ContextCompat.getColor(requireContext(),
            ColorIds.state_wait
          )
        )
        binding.tvTitle.setText(StringResources.register_finished_message)
        binding.registerDescription.setText(RegisterStrings.successful_request_finished_description)
        binding.retry.gone()
        // The activation label is shown with etCard disabled, so its click listener does not fire
        // in this state.
        if (stepResponse.cardActivationLabel != null) {
          binding.cardLayout.visible()
          binding.etCard.isEnabled = false
          binding.tvCard.text = stepResponse.cardActivationLabel
        }
      }


      else ->{}
    }
    activityCallBack.onStepShown()
    hideLoading()
    // Both listeners are attached in every state; the visibility chosen above decides which
    // buttons the user can reach.
    binding.etCard.setOnClickListener { openCardActivation() }
    binding.retry.setOnClickListener { retryRegistration() }
  }

  /**
   * The instance is created without arguments, because its data is read from activityCallBack in
   * onViewCreated.
   */
  companion object RegisterFinishedFragmentFactory {
    fun newInstance() = RegisterFinishedFragment()
  }
}
