package ir.dradevo.kilid.pichak.registercheque.inquiry

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import ir.dradevo.kilid.pichak.registercheque.register.PichakRegisterArgs
import unnamed.UiResourceIds

/** The register inquiry's way on: the register screen with the inquired cheque's args. */
object InquiryNavActions {
    fun toRegister(args: PichakRegisterArgs): NavDirections = object : NavDirections {
        override val actionId = UiResourceIds.action_pichakRegisterInquiryFragment_to_pichakRegisterFragment
        override val arguments = bundleOf("args" to args)
    }
}
