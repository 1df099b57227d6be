package unnamed

/** An event about a request. */
interface ApiEvent {
    /** message, or else the string resId formatted with args. */
    class Error(
        val message: String? = null,
        val resId: Int? = null,
        val args: List<Any>? = null,
    ) : ApiEvent
}
