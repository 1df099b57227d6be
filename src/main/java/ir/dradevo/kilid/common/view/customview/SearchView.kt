/*
 * A horizontal row of a single-line EditText and a filter ImageButton that forwards the field's
 * events to one optional SearchListener. An emptied field reports onSearchCleared instead of a
 * text change. The keyboard's search key reports the whole text as a query, and a tap on the
 * button reports the button itself. The button starts out GONE until setFilterVisibility shows it.
 */
package ir.dradevo.kilid.common.view.customview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.annotation.StringRes
import ir.dradevo.kilid.R

/**
 * A search box: its text goes to the listener as it is typed (and as a query on the keyboard's
 * search key); an emptied box clears the search; the filter button, hidden until shown, asks for
 * the filter menu.
 */
class SearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface SearchListener {
        fun onSearchQuery(query: String?)
        fun onSearchTextChanged(text: CharSequence?)
        fun onSearchCleared()
        fun onFilterClicked(view: View)
    }

    private var listener: SearchListener? = null
    private val text = EditText(context)
    private val filter = ImageButton(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        text.setSingleLine()
        text.imeOptions = EditorInfo.IME_ACTION_SEARCH
        text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Nothing is trimmed, so a field of spaces counts as text. The value passed on is
                // the field's live Editable, which later typing changes.
                if (s.isNullOrEmpty()) listener?.onSearchCleared() else listener?.onSearchTextChanged(s)
            }
        })
        // True consumes only the search action; other actions fall through to default handling.
        text.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) listener?.onSearchQuery(text.text.toString()) }
        }
        filter.setImageResource(R.drawable.ic_filter)
        filter.visibility = GONE
        filter.setOnClickListener { listener?.onFilterClicked(it) }
        // Width 0 with weight 1 gives the field all the width the button leaves, which is the
        // whole row while the button is GONE.
        addView(text, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(filter, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setSearchInterface(listener: SearchListener) {
        this.listener = listener
    }

    fun setHint(@StringRes hint: Int) = text.setHint(hint)

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; INVISIBLE hides the button but keeps its space in the
     * row.
     */
    fun setFilterVisibility(visibility: Int) {
        filter.visibility = visibility
    }
}
