package unnamed

/**
 * What UpdateDialog tells its screen: a failed download, an exit (a forced update cancelled, or
 * the installer started), a skipped optional update, the change list closed. Each does nothing
 * unless the screen overrides it.
 */
interface UpdateCallbacks {
    fun onError(e: Exception) {}

    fun onExit() {}

    fun onSkip() {}

    fun onClose() {}
}
