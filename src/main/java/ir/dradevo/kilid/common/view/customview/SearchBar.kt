package ir.dradevo.kilid.common.view.customview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import androidx.annotation.StringRes

/** A search field over a list: each change of the words is reported, and clearing them. */
class SearchBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface SearchInterface {
        fun onSearchCleared()
        fun onSearchQueryChanged(query: String)
    }

    private val input = EditText(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)) }
    private var listener: SearchInterface? = null

    init {
        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val query = s?.toString()?.trim().orEmpty()
                if (query.isEmpty()) listener?.onSearchCleared() else listener?.onSearchQueryChanged(query)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    fun setSearchInterface(listener: SearchInterface) {
        this.listener = listener
    }

    fun setHint(@StringRes hint: Int) = input.setHint(hint)

    fun clearSearch() = input.setText("")
}
