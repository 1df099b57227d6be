/*
 * Fills the four TextView fields of BaratListAdapter.ViewHolder from a row view, looking up each
 * by id and casting it to TextView, and clears them again in unbind. The target is set in the
 * constructor and nulled by the first unbind. Because of that, unbind can be called only once per
 * instance.
 */
package ir.dradevo.kilid.presentation.ui.adapter

import android.view.View
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import ir.dradevo.kilid.R

class `BaratListAdapter$ViewHolder_ViewBinding`(target: ir.dradevo.kilid.presentation.ui.adapter.BaratListAdapter.ViewHolder, view: View) : Unbinder {
    @JvmField
    var target: ir.dradevo.kilid.presentation.ui.adapter.BaratListAdapter.ViewHolder? = null
    override fun unbind() {
        val target = this.target
        // The target is read and nulled before its fields are cleared, so a second unbind fails
        // this check rather than clearing the fields again.
        checkNotNull(target) { "Bindings already cleared." }
        this.target = null
        target.businessTv = null
        target.businessTypeTv = null
        target.badgeTv = null
        target.amountTextView = null
    }

    init {
        this.target = target
        // The quoted field name is the text used in the error raised when the view is missing or
        // is of another type.
        target.businessTv = Utils.findRequiredViewAsType(view, R.id.business_tv, "field 'businessTv'", TextView::class.java)
        target.businessTypeTv = Utils.findRequiredViewAsType(view, R.id.business_type_tv, "field 'businessTypeTv'", TextView::class.java)
        target.badgeTv = Utils.findRequiredViewAsType(view, R.id.badge_tv, "field 'badgeTv'", TextView::class.java)
        target.amountTextView = Utils.findRequiredViewAsType(view, R.id.amount_textView, "field 'amountTextView'", TextView::class.java)
    }
}
