/*
 * Hands ItemTouchHelper's gestures to an ItemTouchListener: a move reports the dragged and target
 * binding adapter positions, a swipe reports the swiped one. Holders implementing
 * ItemSelectionListener are told when a drag or swipe starts and when their view is cleared. The
 * flags are read through the overrides whenever ItemTouchHelper asks.
 */
package unnamed

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Vertical drag (on long press, when enabled) and sideways swipe, handed to the adapter. */
class SwipeCallbackHelper(private val listener: ItemTouchListener) : ItemTouchHelper.Callback() {
    private var longPressDragEnabled = true
    private var itemSwipeEnabled = true

    fun setLongPressDragEnabled(enabled: Boolean) {
        longPressDragEnabled = enabled
    }

    fun setItemSwipeEnabled(enabled: Boolean) {
        itemSwipeEnabled = enabled
    }

    override fun isLongPressDragEnabled() = longPressDragEnabled

    override fun isItemViewSwipeEnabled() = itemSwipeEnabled

    /**
     * Every row may be dragged up or down and swiped to either side; the flags decide whether
     * touch starts either.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.START or ItemTouchHelper.END)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) =
        listener.onItemMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) =
        listener.onItemSwiped(viewHolder.bindingAdapterPosition)

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Idle comes with a null holder, so only a starting drag or swipe notifies; the end
        // reaches clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            (viewHolder as? ItemSelectionListener)?.onItemSelected()
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        (viewHolder as? ItemSelectionListener)?.onItemCleared()
    }
}
