/*
 * Concrete result screen whose single button, labelled close, returns to the Pichak menu;
 * newInstance sets LIST and TITLE but not ACTION, so the title comes from TITLE and the secondary
 * button stays hidden.
 */
package ir.dradevo.kilid.fragment.vitrin.pichak

import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import ir.dradevo.kilid.R
import ir.dradevo.kilid.model.InquiryKeyValue

class PichakInquiryResultFragment : PichakInquiryResultBaseFragment() {

    override val primaryButtonText: Int
        get() = R.string.close

    override fun onPrimaryAction() {
        returnToPichakMenu()
    }

    companion object {

        fun newInstance(items: List<InquiryKeyValue>, @StringRes title: Int) = PichakInquiryResultFragment().apply {
            arguments = bundleOf(
                    LIST to items,
                    TITLE to title
            )
        }

    }

}
