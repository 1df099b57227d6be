/*
 * Shows the result of a device check and decides whether the hosting activity closes. onCreate
 * reads a string resource id and a check-type label from the arguments. onViewCreated then
 * branches on that label. The exit button finishes the activity regardless of the label.
 */
package ir.dradevo.kilid.presentation.ui.fragment.authenticate

import android.os.Bundle
import android.view.View
import android.widget.Toast
import ir.dradevo.kilid.common.view.base.BaseFragment
import unnamed.AppFlavor
import unnamed.ColorIds
import unnamed.FragmentRootOrEmulatorBinding
import unnamed.LayoutResources
import unnamed.StringResources
import by.kirich1409.viewbindingdelegate.viewBinding

class BeingEmulatorOrRootedFragment:
    BaseFragment(LayoutResources.fragment_root_or_emulator) {

    private val binding by viewBinding(FragmentRootOrEmulatorBinding::bind)

    /**
     * This default applies only when there are no arguments. If arguments exist but lack the key,
     * getInt returns 0 instead.
     */
    private var messageResId: Int = StringResources.emulator_devices_message
    private var checkType: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            messageResId = it.getInt("DEVICE_IS_EMULATOR_OR_ROOTED")
            checkType = it.getString("CHECK_TYPE", "")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // "Emulator" and "Root" show a toast and close the activity, while "Nothing" closes it
        // silently. "FingerprintHardware" keeps the screen open with the message. Any other label,
        // including the empty default, changes nothing.
        when (checkType) {
            "Emulator" -> {
                Toast.makeText(requireContext(), getString(messageResId), Toast.LENGTH_LONG).show()
                activity?.finish()
            }
            "Root" -> {
                Toast.makeText(requireContext(), getString(messageResId), Toast.LENGTH_LONG).show()
                activity?.finish()
            }
            "DeveloperMode" -> {
            }
            "FingerprintHardware" -> {
                binding.messageText.text = resources.getString(messageResId)
            }
            "Nothing" -> {
                activity?.finish()
            }
        }

        // Flavor-specific button colour
        if (AppFlavor.Flavor.KESHAVARZI.value == "sampleflavor")
            binding.exitButton.setBackgroundColor(resources.getColor(ColorIds.primary_color))

        binding.exitButton.setOnClickListener {
            activity?.finish()
        }
    }

}
