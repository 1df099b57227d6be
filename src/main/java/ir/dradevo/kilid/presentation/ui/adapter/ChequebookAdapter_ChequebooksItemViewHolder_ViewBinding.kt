/*
 * Looks up the holder's count TextView and nested EmptyRecyclerView by id when created, and nulls
 * both fields on unbind.
 */
package ir.dradevo.kilid.presentation.ui.adapter

import android.view.View
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils
import ir.dradevo.kilid.R
import ir.dradevo.kilid.presentation.ui.customview.EmptyRecyclerView

// ButterKnife finds this class by the holder's binary name plus "_ViewBinding"
class `ChequebookAdapter$ChequebooksItemViewHolder_ViewBinding`(target: ChequebookAdapter.ChequebooksItemViewHolder, source: View) : Unbinder {
    private var target: ChequebookAdapter.ChequebooksItemViewHolder?

    init {
        this.target = target

        // The count view's id comes from butterknife.R, not from the app's R class.
        target.chequebookCount = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'chequebookCount'", TextView::class.java)
        target.listNested = Utils.findRequiredViewAsType(source, R.id.list_nested, "field 'listNested'", EmptyRecyclerView::class.java)
    }

    override fun unbind() {
        // Throws if unbind is called again after the bindings were cleared.
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")

        this.target = null

        target.chequebookCount = null
        target.listNested = null
    }
}
