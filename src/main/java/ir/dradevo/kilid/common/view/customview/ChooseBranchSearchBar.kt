/*
 * Wraps SearchView so that a caller registers one SearchInterface through setSearchInterface,
 * which installs both the query listener and the close listener; calling it again replaces both.
 */
package ir.dradevo.kilid.common.view.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SearchView

/** The branch sheet's and the Chakad cartable's search field: it hands each typed or submitted query to its SearchInterface. */
class ChooseBranchSearchBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SearchView(context, attrs) {

    interface SearchInterface {
        fun onQueryTextSubmit(query: String)
        fun onQueryTextChange(newText: CharSequence?)
        fun onSearchCleared()
    }

    fun setSearchInterface(listener: SearchInterface) {
        setOnQueryTextListener(object : OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                listener.onQueryTextSubmit(query)
                // Returning true tells SearchView the query was handled, so it skips its default
                // submit action.
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                listener.onQueryTextChange(newText)
                return true
            }
        })
        setOnCloseListener {
            listener.onSearchCleared()
            // Returning false lets SearchView carry on with its own default close behaviour.
            false
        }
    }

    /**
     * Empties the field without submitting; the query listener still receives onQueryTextChange
     * with the empty text.
     */
    fun clearSearch() = setQuery("", false)
}
