/*
 * Connects the holder's three views by id and routes taps on the color image to the holder's
 * onClick, then undoes all of it on unbind. The color image's view is kept in accountColorView so
 * that unbind can remove the click listener set on it.
 */
package ir.dradevo.kilid.presentation.ui.adapter

import android.view.View
import android.widget.EditText
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils
import de.hdodenhof.circleimageview.CircleImageView
import ir.dradevo.kilid.R

// ButterKnife finds this class by the holder's binary name plus "_ViewBinding"
class `PersonalizationAdapter$PersonalizationViewHolder_ViewBinding`(target: PersonalizationAdapter.PersonalizationViewHolder, source: View) : Unbinder {
    private var target: PersonalizationAdapter.PersonalizationViewHolder?

    private var accountColorView: View? = null

    init {
        this.target = target

        target.mAccountNumberTextView = Utils.findRequiredViewAsType(source, R.id.account_number_textView, "field 'mAccountNumberTextView'", TextView::class.java)
        // One lookup serves both the field and the click handler; castView then checks that the
        // view is a CircleImageView.
        val view = Utils.findRequiredView(source, R.id.color_imageView, "field 'mAccountColorImageView' and method 'onClick'")
        target.mAccountColorImageView = Utils.castView(view, R.id.color_imageView, "field 'mAccountColorImageView'", CircleImageView::class.java)
        accountColorView = view
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession
        // before calling doClick.
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View?) {
                target.onClick()
            }
        })

        target.mAccountNameEditText = Utils.findRequiredViewAsType(source, R.id.account_name_editText, "field 'mAccountNameEditText'", EditText::class.java)
    }

    override fun unbind() {
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")

        this.target = null

        target.mAccountNumberTextView = null
        target.mAccountColorImageView = null
        target.mAccountNameEditText = null

        // Removing the listener releases the reference it holds to the holder.
        accountColorView?.setOnClickListener(null)
        accountColorView = null

    }
}
