/*
 * Clears the error of the TextInputLayout around this edit text, reached as its grandparent, after
 * every text change, so a shown error disappears as soon as the text is edited.
 */
package ir.dradevo.kilid.presentation.ui.customview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class AutoErrorCleanerEditText : TextInputEditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Clears the error of the enclosing TextInputLayout; ignored when there is none
                try {
                    (parent.parent as TextInputLayout).apply {
                        error = null
                        // Turning errors off also drops the space the layout kept for the error
                        // text.
                        isErrorEnabled = false
                    }
                } catch (e: Exception) {}
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

}
