package unnamed

/** The answer to DataConfirmDialog. */
interface DataConfirmCallbacks {
    fun onConfirm()
    fun onUnconfirm()
}
