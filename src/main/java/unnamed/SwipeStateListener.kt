package unnamed

/** Told when a dragged row is picked up and let go, so the pull-to-refresh gesture pauses meanwhile. */
interface SwipeStateListener {
    fun disableSwipe()

    fun enableSwipe()
}
