/*
 * Builds the navigation directions for the three actions that leave the pichak screen. Two of them
 * carry no arguments and wrap only an action id. The third puts a PichakAction into a Bundle under
 * the key "action". The private constructor leaves the companion factories as the only way to get
 * these directions.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak

import android.os.Bundle
import android.os.Parcelable
import ir.dradevo.kilid.common.domain.model.PichakAction
import java.io.Serializable
import unnamed.UiResourceIds
import androidx.navigation.NavDirections
import androidx.navigation.ActionOnlyNavDirections

abstract class PichakFragmentDirections private constructor() {
    /**
     * Being a data class, two instances holding the same action compare equal.
     */
    private data class ActionPichakFragmentToPichakActionsInquiryFragment(val action: PichakAction) : NavDirections {
        override val actionId: Int = UiResourceIds.action_pichakFragment_to_pichakActionsInquiryFragment

        @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(PichakAction::class.java)) {
                result.putParcelable("action", action as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PichakAction::class.java)) {
                result.putSerializable("action", action as Serializable)
            } else {
                throw UnsupportedOperationException(PichakAction::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        fun actionPichakInquiry(): NavDirections =
                ActionOnlyNavDirections(UiResourceIds.action_pichakFragment_to_pichakInquiryFragment)

        fun actionPichakRegisterInquiry(): NavDirections =
                ActionOnlyNavDirections(UiResourceIds.action_pichakFragment_to_pichakRegisterInquiryFragment)

        fun actionPichakActionsInquiry(action: PichakAction): NavDirections =
                ActionPichakFragmentToPichakActionsInquiryFragment(action)
    }
}
