package ir.dradevo.kilid.presentation.ui.fragment.dashboard

import android.os.Bundle
import androidx.navigation.NavDirections
import unnamed.UiResourceIds

/** From a document's details to its history and comments. */
class DashboardDetailsFragmentDirections private constructor() {

    private data class OpenDetail(val documentUUID: String?, val depositNumber: String?, val paymentRequestId: String?) : NavDirections {
        override val actionId: Int = UiResourceIds.action_dashboardDetailsFragment_to_historyFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("documentUUID", documentUUID)
                putString("depositNumber", depositNumber)
                putString("paymentRequestId", paymentRequestId)
            }
    }

    companion object {
        fun openDetail(documentUUID: String?, depositNumber: String?, paymentRequestId: String?): NavDirections =
            OpenDetail(documentUUID, depositNumber, paymentRequestId)
    }
}
