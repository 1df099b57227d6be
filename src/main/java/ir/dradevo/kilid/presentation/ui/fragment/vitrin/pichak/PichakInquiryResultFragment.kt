package ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak

import androidx.navigation.fragment.findNavController
import unnamed.StringResources
import unnamed.UiResourceIds

class PichakInquiryResultFragment : PichakInquiryResultBaseFragment() {

    override fun onPrimaryAction() {
        // Inclusive pop: the inquiry screen is removed too, so the user returns to the screen
        // before it.
        findNavController().popBackStack(UiResourceIds.pichakInquiryFragment, true)
    }

    override fun getPrimaryButtonText(): Int = StringResources.back

    override fun getGuideName(): String = "pichak/inquiry.html"

    companion object
}
