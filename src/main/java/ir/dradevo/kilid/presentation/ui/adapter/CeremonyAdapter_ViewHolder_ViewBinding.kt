/*
 * Fills the view fields of CeremonyAdapter.ViewHolder from an item view, and sets its imageSize
 * from a dimension resource. The constructor looks up ten views by id, casting each to the field's
 * type. It then reads final_barat_avatar_size as pixels into imageSize. unbind nulls the target
 * and then the ten view fields, leaving imageSize as it was. A second unbind fails the null check.
 */
package ir.dradevo.kilid.presentation.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import ir.dradevo.kilid.R
import ir.dradevo.kilid.presentation.ui.customview.CircleTextImageView

class `CeremonyAdapter$ViewHolder_ViewBinding`(target: ir.dradevo.kilid.presentation.ui.adapter.CeremonyAdapter.ViewHolder, view: View) : Unbinder {
    @JvmField
    var target: ir.dradevo.kilid.presentation.ui.adapter.CeremonyAdapter.ViewHolder? = null
    override fun unbind() {
        val target = this.target
        // Because this.target is nulled before the fields, calling unbind again fails here with
        // this message.
        checkNotNull(target) { "Bindings already cleared." }
        this.target = null
        target.orderContainer = null
        target.high = null
        target.medium = null
        target.low = null
        target.avatar = null
        target.off = null
        target.stamper = null
        target.approverImage = null
        target.signer = null
        target.ceremonyName = null
    }

    init {
        this.target = target
        // Each quoted field name is the text used in the error raised when that id is missing from
        // the layout or the view has another type.
        target.orderContainer = Utils.findRequiredViewAsType(view, R.id.order_container, "field 'orderContainer'", RadioGroup::class.java)
        target.high = Utils.findRequiredViewAsType(view, R.id.high, "field 'high'", RadioButton::class.java)
        target.medium = Utils.findRequiredViewAsType(view, R.id.medium, "field 'medium'", RadioButton::class.java)
        target.low = Utils.findRequiredViewAsType(view, R.id.low, "field 'low'", RadioButton::class.java)
        // The avatar lookup is cast to CircleTextImageView, so the layout's avatar view must be
        // that class or a subclass.
        target.avatar = Utils.findRequiredViewAsType(view, R.id.avatar, "field 'avatar'", CircleTextImageView::class.java)
        target.off = Utils.findRequiredViewAsType(view, R.id.off, "field 'off'", RadioButton::class.java)
        target.stamper = Utils.findRequiredViewAsType(view, R.id.stamper, "field 'stamper'", ImageView::class.java)
        target.approverImage = Utils.findRequiredViewAsType(view, R.id.approver, "field 'approverImage'", ImageView::class.java)
        target.signer = Utils.findRequiredViewAsType(view, R.id.signer, "field 'signer'", ImageView::class.java)
        target.ceremonyName = Utils.findRequiredViewAsType(view, R.id.ceremony_name, "field 'ceremonyName'", TextView::class.java)
        val context = view.context
        // getDimensionPixelSize converts the dimension for the current display density and rounds
        // it to whole pixels; the holder passes this size into each image URL it requests.
        target.imageSize = context.resources.getDimensionPixelSize(R.dimen.final_barat_avatar_size)
    }
}
