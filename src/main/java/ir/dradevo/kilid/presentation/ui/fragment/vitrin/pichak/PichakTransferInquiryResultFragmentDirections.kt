package ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import ir.dradevo.kilid.common.domain.model.PichakAction
import ir.dradevo.kilid.pichak.registercheque.register.PichakRegisterArgs
import unnamed.UiResourceIds

/** The transfer inquiry's way on: the Pichak register screen with the cheque's args and the action. */
object PichakTransferInquiryResultFragmentDirections {
    fun actionToPichakRegister(args: PichakRegisterArgs, action: PichakAction): NavDirections = object : NavDirections {
        override val actionId = UiResourceIds.pichakRegisterFragment
        override val arguments = bundleOf("args" to args, "action" to action)
    }
}
