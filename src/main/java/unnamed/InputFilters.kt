package unnamed

import android.text.InputFilter
import android.widget.EditText

object InputFilters {
    /** Adds the filter to the field's filters; a filter of the same class is replaced. */
    fun add(editText: EditText, filter: InputFilter) {
        editText.filters = (editText.filters.filter { it.javaClass != filter.javaClass } + filter).toTypedArray()
    }
}
