package ir.dradevo.kilid.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import unnamed.PaginationScrollListener

/**
 * Requests further pages through StatementFragment.loadStatement, which continues from the rows
 * already loaded.
 */
class EndlessScrollListener(
    private val recyclerView: RecyclerView,
    private val fragment: StatementFragment,
    layoutManager: LinearLayoutManager,
) : PaginationScrollListener(layoutManager) {

    override fun onLoadMore() {
        // Load the next page only once the list cannot scroll down any further
        if (!recyclerView.canScrollVertically(1)) {
            fragment.loadStatement()
        }
    }
}
