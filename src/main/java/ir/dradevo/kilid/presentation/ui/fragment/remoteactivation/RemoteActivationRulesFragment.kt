/*
 * Shows the rules step of remote activation: it hides the host activity's stepper controls until
 * the continue button is tapped, then advances through activityCallBack and shows them again; the
 * host must be a RemoteActivationActivity or the casts throw.
 */
package ir.dradevo.kilid.presentation.ui.fragment.remoteactivation

import android.os.Bundle
import android.view.View
import ir.dradevo.kilid.databinding.FragmentRemoteActivationRulesBinding
import ir.dradevo.kilid.presentation.ui.activity.RemoteActivationActivity
import ir.dradevo.kilid.sharedfeatures.fragment.StepBaseFragment
import unnamed.AppFlavor
import unnamed.ColorIds
import unnamed.LayoutResources
import by.kirich1409.viewbindingdelegate.viewBinding

class RemoteActivationRulesFragment : StepBaseFragment(LayoutResources.fragment_remote_activation_rules) {

    override fun initStepViews() {
        activityCallBack.goNext()
    }

    val binding: FragmentRemoteActivationRulesBinding by viewBinding(FragmentRemoteActivationRulesBinding::bind)

    fun onContinueClicked(view: View) {
        // Advances before re-showing the stepper controls that onViewCreated hid.
        initStepViews()
        (activity as RemoteActivationActivity).showStepperControls()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as RemoteActivationActivity).hideStepperControls()
        // Flavor-specific text color
        if ("ayande" == AppFlavor.Flavor.SHAHR.value) {
            // Runs only when the SHAHR flavor value equals "ayande"; otherwise the layout's own
            // color stays.
            binding.rulesTextView.setTextColor(
                requireContext().resources.getColor(
                    ColorIds.primary_color
                )
            )
        }
        binding.continueButton.setOnClickListener { onContinueClicked(it) }
    }
}
