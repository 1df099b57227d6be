package unnamed

/** MainViewModel's events for RootActivity. */
sealed class MainViewEvent : ViewEvent {
    /** The unlock went through: the app can be used again. */
    object Unlocked : MainViewEvent()
}
