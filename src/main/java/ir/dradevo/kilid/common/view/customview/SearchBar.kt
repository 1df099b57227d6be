/*
 * Wraps one single-line EditText in a LinearLayout and turns its text events into calls on two
 * optional listeners, each set through its own overload of setSearchInterface. Every edit reaches
 * afterTextChanged, which gives the raw text to SearchListener and the trimmed text to
 * SearchInterface. The keyboard's search key gives the untrimmed text to SearchListener only. A
 * listener that was never set is skipped.
 */
package ir.dradevo.kilid.common.view.customview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import androidx.annotation.StringRes
import ir.dradevo.kilid.R

/**
 * A list's search field: each change of its text goes to the listener (an emptied field also as
 * cleared), and the keyboard's search key sends the text as a query.
 */
class SearchBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface SearchListener {
        fun onClear()
        fun onQueryChanged(query: String)
        fun onSearchTextChanged(s: String?)
    }

    /** The cartable's form of the listener: every change of the words, and clearing them. */
    interface SearchInterface {
        fun onSearchCleared()
        fun onSearchQueryChanged(query: String)
    }

    private var listener: SearchListener? = null
    private var searchInterface: SearchInterface? = null
    private val text = EditText(context)

    init {
        // With an id, the field's typed text can be saved and restored with the view hierarchy's
        // state.
        text.id = R.id.search_text
        // Keeping the field to one line lets the keyboard show the search action instead of a
        // newline key.
        text.setSingleLine()
        text.imeOptions = EditorInfo.IME_ACTION_SEARCH
        text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // The two listeners judge emptiness differently. For "  ", SearchListener gets
            // onSearchTextChanged("  ") and no onClear, but the trimmed form is empty, so
            // SearchInterface gets onSearchCleared. For " ab ", SearchInterface gets
            // onSearchQueryChanged("ab").
            override fun afterTextChanged(s: Editable?) {
                listener?.onSearchTextChanged(s?.toString())
                if (s.isNullOrEmpty()) listener?.onClear()
                val query = s?.toString()?.trim().orEmpty()
                if (query.isEmpty()) searchInterface?.onSearchCleared() else searchInterface?.onSearchQueryChanged(query)
            }
        })
        // Returning true consumes only the search action; any other action returns false and keeps
        // the default handling.
        text.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) listener?.onQueryChanged(text.text.toString()) }
        }
        addView(text, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setSearchInterface(listener: SearchListener) {
        this.listener = listener
    }

    fun setSearchInterface(listener: SearchInterface) {
        searchInterface = listener
    }

    fun setHint(@StringRes hint: Int) = text.setHint(hint)

    /**
     * This passes through the TextWatcher, so both listeners hear of the clearing as if the user
     * had erased the text.
     */
    fun clearSearch() = text.setText("")
}
