/*
 * Looks up the holder's tvName and tvCif views by id and assigns them on creation, and clears
 * those fields on unbind.
 */
package ir.dradevo.kilid.presentation.ui.adapter

import android.view.View
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils
import ir.dradevo.kilid.R

// ButterKnife finds this class by the holder's binary name plus "_ViewBinding"
class `ChequeReceiverListAdapter$ViewHolder_ViewBinding`(target: ChequeReceiverListAdapter.ViewHolder, source: View) : Unbinder {
    private var target: ChequeReceiverListAdapter.ViewHolder?

    init {
        this.target = target

        // findRequiredViewAsType throws if the layout lacks the id or the view found there is not
        // a TextView.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView::class.java)
        target.tvCif = Utils.findRequiredViewAsType(source, R.id.tvCif, "field 'tvCif'", TextView::class.java)
    }

    override fun unbind() {
        // A second unbind throws, because the first one nulls target.
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")

        this.target = null

        target.tvName = null
        target.tvCif = null
    }
}
