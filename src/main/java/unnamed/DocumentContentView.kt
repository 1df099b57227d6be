/*
 * Fills a document's details body. bindDocument writes on the show_details button how many of the
 * document's signers have signed, out of the total.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import ir.dradevo.kilid.model.kept.Document

/** The body of a document's details (fragment_dashboard_details_content); bindDocument shows its signers' count. */
class DocumentContentView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun bindDocument(document: Document) {
        // A null signer list counts as empty and gives 0 of 0. With three signers of whom two
        // signed, the string is formatted with 2 and 3. If show_details is absent, nothing is set.
        val signers = document.signers.orEmpty()
        findViewById<Button>(R.id.show_details)?.text =
            context.getString(R.string.document_signers_count, signers.count { it.signed }, signers.size)
    }
}
