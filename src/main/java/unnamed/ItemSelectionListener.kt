package unnamed

/** A row that shows it is being dragged (SwipeCallbackHelper calls these on its view holder). */
interface ItemSelectionListener {
    fun onItemSelected()

    fun onItemCleared()
}
