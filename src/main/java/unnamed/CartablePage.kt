package unnamed

/**
 * The tabs of the cartable; value is the tab position (the "page" argument of the container).
 */
enum class CartablePage(val value: Int) {
    PAID(0),
    READY(1),
    WAIT(2);

    /** The container reads the tab position under this name. */
    val code: Int get() = value
}
