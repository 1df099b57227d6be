package ir.dradevo.kilid.common.view.customview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import ir.dradevo.kilid.R

/**
 * The branch list's search field: each change of its text goes to the listener (an emptied field
 * also as cleared), and the keyboard's search key sends the text as a query.
 */
class ChooseBranchSearchBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface SearchInterface {
        fun onQueryTextSubmit(query: String)
        fun onQueryTextChange(newText: CharSequence?)
        fun onSearchCleared()
    }

    private var searchInterface: SearchInterface? = null
    private val text = EditText(context)

    init {
        text.id = R.id.search_src_text
        text.setSingleLine()
        text.imeOptions = EditorInfo.IME_ACTION_SEARCH
        text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                searchInterface?.onQueryTextChange(s)
                if (s.isNullOrEmpty()) searchInterface?.onSearchCleared()
            }
        })
        text.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) searchInterface?.onQueryTextSubmit(text.text.toString()) }
        }
        addView(text, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setSearchInterface(searchInterface: SearchInterface) {
        this.searchInterface = searchInterface
    }
}
