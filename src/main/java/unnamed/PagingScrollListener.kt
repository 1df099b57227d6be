package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Asks for the next page once, when the list is scrolled to its last rows; reset after a reload. */
abstract class PagingScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    private var requestedAt = -1

    abstract fun onLoadMore()

    fun reset() {
        requestedAt = -1
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val count = layoutManager.itemCount
        if (dy > 0 && count > requestedAt && layoutManager.findLastVisibleItemPosition() >= count - 1) {
            requestedAt = count
            onLoadMore()
        }
    }
}
