/*
 * First registration screen, where the user must tick the terms checkbox, which opens an
 * acceptance dialog, before next advances the flow. The binding lives from onCreateView to
 * onDestroyView. onViewCreated sets the title, underline and listeners and clears the checkbox.
 * onViewStateRestored then re-syncs the button with whatever checked state was restored. Back
 * leaves the whole activity.
 */
package ir.dradevo.kilid.presentation.ui.fragment.register

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import unnamed.AcceptDialog
import unnamed.FragmentRegisterStartBinding
import unnamed.LayoutResources
import unnamed.StringResources

class RegisterStartFragment : RegisterBaseFragment() {
    private var _binding: FragmentRegisterStartBinding? = null
    /**
     * Throws outside the window between onCreateView and onDestroyView.
     */
    val b get() = _binding!!

    override fun getLayoutId(): Int = LayoutResources.fragment_register_start

    private fun setupViews() {
        setTitleRes(b.root, StringResources.register_user)

        b.acceptTerms.paintFlags =
            b.acceptTerms.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    private fun bindListeners() {

        b.apply {
            nextButton.setOnClickListener {
                activityCallBack.nextStep()
            }

            acceptTerms.setOnClickListener {
                // isChecked already holds the new state inside the click listener, so true means
                // the box was just ticked.
                if (acceptTerms.isChecked) {
                    // The dialog's callback sets the button from the checkbox again, so the button
                    // follows the checkbox's state at the moment that callback runs.
                    AcceptDialog(requireContext(), 2) {
                        nextButton.isEnabled = acceptTerms.isChecked
                    }.show()
                    nextButton.isEnabled = acceptTerms.isChecked
                } else {
                    nextButton.isEnabled = false
                }
            }
        }

        addOnBackPressedCallback(viewLifecycleOwner) {
            onBackPressed()
        }

    }

    override fun submitAddress() {
        activityCallBack.nextStep()
    }

    override fun onBackPressed() {
        // Back from this first step finishes the host activity rather than moving to an earlier
        // step.
        activity?.finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRegisterStartBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()

        bindListeners()

        // Clearing the box this way changes the checked state without a click, so the click
        // listener does not run here.
        b.acceptTerms.isChecked = false

        hideWaitDialog()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs after onViewCreated. If the checkbox comes back ticked from saved state, this
        // enables next to match, since restoring the state does not go through the click listener.
        b.nextButton.isEnabled = b.acceptTerms.isChecked
    }

}
