/*
 * Shows a plain inquiry result with a single Back button. The button pops back past the inquiry
 * screen, and the guide page is fixed.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak

import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.model.InquiryKeyValue
import unnamed.StringResources
import unnamed.UiResourceIds

class PichakInquiryResultFragment : PichakInquiryResultBaseFragment() {

    override fun onPrimaryAction() {
        // inclusive = true also removes pichakInquiryFragment, so the user lands on the screen
        // below it.
        findNavController().popBackStack(UiResourceIds.pichakInquiryFragment, true)
    }

    override fun getPrimaryButtonText(): Int = StringResources.back

    /**
     * A constant guide name overrides the base, so the CONFIRM_CHEQUE page switch has no effect
     * here.
     */
    override fun getGuideName(): String = "pichak/inquiry.html"

    companion object {
        // The inquiry's way here (the older copy's), under the keys the base reads.
        fun newInstance(items: List<InquiryKeyValue>, @StringRes title: Int) = PichakInquiryResultFragment().apply {
            // The list is copied into an ArrayList so the Bundle can hold it as a Serializable
            // value, which the base reads with getSerializable.
            arguments = bundleOf("LIST" to ArrayList(items), "TITLE" to title)
        }
    }
}
