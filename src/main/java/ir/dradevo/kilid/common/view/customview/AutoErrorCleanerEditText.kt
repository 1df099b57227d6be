/*
 * A text field that clears the error shown by its surrounding TextInputLayout as soon as the user
 * edits it. Each of the three constructors registers the same TextWatcher. The watcher acts only
 * in afterTextChanged: it reaches the layout two levels up the view tree, sets error to null and
 * turns the error slot off. A field outside a TextInputLayout still works as a plain edit text,
 * because the lookup failure is swallowed.
 */
package ir.dradevo.kilid.common.view.customview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class AutoErrorCleanerEditText : TextInputEditText {

    constructor(context: Context) : super(context) {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The direct parent is the layout's inner frame, so the layout sits at
                // parent.parent. A null parent or a different ancestor throws, and the empty catch
                // leaves the edit itself unaffected.
                try {
                    (parent.parent as TextInputLayout).apply {
                        error = null
                        // Turning isErrorEnabled off also removes the space kept for the error
                        // text, so no empty gap stays under the field.
                        isErrorEnabled = false
                    }
                } catch (ex: Exception) { }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }

    /**
     * The attribute-set constructors are the ones used when the view is inflated from XML, so they
     * repeat the same watcher.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                try {
                    (parent.parent as TextInputLayout).apply {
                        error = null
                        isErrorEnabled = false
                    }
                } catch (ex: Exception) { }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                try {
                    (parent.parent as TextInputLayout).apply {
                        error = null
                        isErrorEnabled = false
                    }
                } catch (ex: Exception) { }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }
}
