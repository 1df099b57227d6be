/*
 * Shows a list of inquiry results and, when the primary button is pressed, opens the transfer
 * screen with the values given to newInstance. newInstance stores those values in the argument
 * bundle, and the lazy properties read them back on first use. A null or absent string comes back
 * as an empty string, and a null amount comes back as 0.
 */
package ir.dradevo.kilid.fragment.vitrin.pichak

import androidx.core.os.bundleOf
import ir.dradevo.kilid.R
import unnamed.PichakAction
import unnamed.PichakInquiryItem

class PichakTransferInquiryResultFragment : PichakInquiryResultBaseFragment() {

    companion object {

        fun newInstance(
            items: List<PichakInquiryItem>,
            pichakAction: PichakAction,
            sayyad: String?,
            cif: String?,
            cifType: String?,
            amount: Long?
        ): PichakTransferInquiryResultFragment = PichakTransferInquiryResultFragment().apply {
            // The keys here must match the keys read by the lazy properties below, or those reads
            // fall back to their defaults.
            arguments = bundleOf(
                "LIST" to items,
                "ACTION" to pichakAction,
                "SAYYAD" to sayyad,
                "CIF" to cif,
                "CIF_TYPE" to cifType,
                "AMOUNT" to amount
            )
        }
    }

    val cif by lazy { requireArguments().getString("CIF", "") }
    val sayyad by lazy { requireArguments().getString("SAYYAD", "") }
    val amount by lazy { requireArguments().getLong("AMOUNT", 0) }
    val cifType by lazy { requireArguments().getString("CIF_TYPE", "") }
    /**
     * The cast throws if the ACTION entry is missing or is not a PichakAction.
     */
    private val action3 by lazy { requireArguments().getSerializable("ACTION") as PichakAction }

    override fun getPrimaryButtonText(): Int {
        return R.string.pichak_next
    }

    override fun onPrimaryAction() {
        // The arguments are passed in a different order from how newInstance received them: cif,
        // cifType, sayyad, amount, then action.
        openFragment(PichakTransferFragment.newInstance(cif, cifType, sayyad, amount, action3))
    }

}
