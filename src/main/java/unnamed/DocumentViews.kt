package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

/** The action bar of a document's details: gone when none of its buttons is shown. */
fun updateBottomHolders(holders: ViewGroup) {
    if (holders.children.none { it.visibility == View.VISIBLE }) holders.visibility = View.GONE
}
