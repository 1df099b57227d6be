package unnamed

object LoginConstants {
    /** Login modes; tabIds has one bit per tab of the main screen (0 and 1), as UserInfo.getAuthType() stores it. */
    enum class Mode(val tabIds: Int) {
        BOTH(3)
    }
}
