/*
 * Asks the user to confirm something, showing a title and description that can be plain text or
 * HTML. newInstance puts the texts and the HTML flag into arguments, and onViewCreated renders
 * them. Only the confirm button posts a result, under the "ConfirmResult" key with "confirmation"
 * set to true, and both buttons then dismiss the sheet. Cancelling, or closing the sheet any other
 * way, posts nothing, so the caller's listener fires only on confirmation.
 */
package ir.dradevo.kilid.presentation.ui.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import ir.dradevo.kilid.common.view.base.BaseBottomSheetDialogFragment
import unnamed.FragmentConfirmationBottomSheetBinding
import unnamed.fromHtml

class ConfirmationBottomSheet : BaseBottomSheetDialogFragment() {

    companion object {
        /**
         * Returns false when the "confirmation" entry is absent, which matches the fact that only
         * onConfirmClick ever writes it.
         */
        fun isConfirmed(bundle: Bundle) = bundle.getBoolean("confirmation")
        fun newInstance(
            title: String?,
            description: String?,
            isHtmlTextDescriptionAndTitle: Boolean
        ): ConfirmationBottomSheet {
            return ConfirmationBottomSheet().apply {
                arguments = bundleOf(
                    "title" to title,
                    "description" to description,
                    "Html_Format" to isHtmlTextDescriptionAndTitle
                )
            }
        }
    }

    private var _binding: FragmentConfirmationBottomSheetBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentConfirmationBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing flag reads as false, so the texts are then shown as plain strings.
        val isHtml = requireArguments().getBoolean("Html_Format")
        if(isHtml){
            // A null title or description is turned into an empty string before rendering, so an
            // omitted text shows as a blank line instead of failing.
            binding.title.text = fromHtml(requireArguments().getString("title") ?: "")
            binding.description.text = fromHtml(requireArguments().getString("description") ?: "")
        }else{
            binding.title.text = requireArguments().getString("title") ?: ""
            binding.description.text = requireArguments().getString("description") ?: ""
        }


        binding.apply {
            confirmButton.setOnClickListener(::onConfirmClick)
            cancelButton.setOnClickListener(::onCancelClick)
        }
    }

    private fun onConfirmClick(v: View) {
        // The result key is fixed, so two confirmation sheets open at once from the same host
        // cannot be told apart by key.
        setFragmentResult("ConfirmResult", bundleOf("confirmation" to true))
        dismiss()
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }


}
