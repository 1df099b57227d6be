package unnamed

/** Where the user's authentication stands, as RootActivity's new lock flow sees it. */
sealed class AuthState {
    /** The last unlock went through, or none was needed yet. */
    object Unlocked : AuthState()

    /** The bank did not take the last unlock: the user must unlock again. */
    object Locked : AuthState()

    /** The bank no longer accepts the user's key on this device. */
    object Expired : AuthState()
}
