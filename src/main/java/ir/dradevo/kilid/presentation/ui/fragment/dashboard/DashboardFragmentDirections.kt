/*
 * Builds the navigation action from the documents tab holder to a document's details, carrying the
 * document's UUID and the document itself.
 */
package ir.dradevo.kilid.presentation.ui.fragment.dashboard

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.dradevo.kilid.model.kept.Document
import unnamed.UiResourceIds

/** From a documents tab (in the tab holder) to a document's details. */
class DashboardFragmentDirections private constructor() {

    private data class OpenDocument(val documentUUID: String?, val document: Document?) : NavDirections {
        override val actionId: Int = UiResourceIds.action_dashBoardTabHolderFragment_to_dashboardDetailsFragment

        /**
         * The Bundle is rebuilt on each read, and null values are stored under their keys rather
         * than left out.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("documentUUID", documentUUID)
                putParcelable("document", document)
            }
    }

    companion object {
        fun openDocument(documentUUID: String?, document: Document?): NavDirections = OpenDocument(documentUUID, document)
    }
}
