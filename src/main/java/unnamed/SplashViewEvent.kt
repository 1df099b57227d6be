package unnamed

/** SplashAuthViewModel's events beside ViewEvent.Error. */
sealed class SplashViewEvent : ViewEvent {
    /** The login succeeded: the session holds the new tokens. */
    object Unlocked : SplashViewEvent()
}
