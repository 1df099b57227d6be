package ir.dradevo.kilid.presentation.ui.fragment.dashboard

import android.os.Bundle
import androidx.navigation.NavDirections
import unnamed.UiResourceIds

/** From a document's details to its history and comments. */
class DashboardDetailsFragmentDirections private constructor() {

    private data class OpenDetail(val documentUUID: String?, val depositNumber: String?, val paymentRequestId: String?) : NavDirections {
        override val actionId: Int = UiResourceIds.action_dashboardDetailsFragment_to_historyFragment

        // The keys HistoryFragment reads; a deposit key, when there is one, selects the request's history.
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("DOCUMENT_UUID_TAG", documentUUID)
                depositNumber?.let {
                    putString("DEPOSIT_NUMBER_TAG", it)
                    putString("REQUEST_ID_TAG", paymentRequestId)
                }
            }
    }

    companion object {
        fun openDetail(documentUUID: String?, depositNumber: String?, paymentRequestId: String?): NavDirections =
            OpenDetail(documentUUID, depositNumber, paymentRequestId)
    }
}
