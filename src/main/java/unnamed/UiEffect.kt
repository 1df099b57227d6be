package unnamed

/**
 * A one-time effect a view model sends to its screen. It is a ViewEvent, so screens whose
 * observers take ViewEvent can observe these view models too.
 */
abstract class UiEffect : ViewEvent {
    object Done : UiEffect()
    object DeleteSuccess : UiEffect()

    /**
     * message, or else the string messageRes formatted with args. showDialog asks for a dialog
     * instead of a snackbar.
     */
    class Error(
        val message: String? = null,
        val messageRes: Int? = null,
        val args: List<Any>? = null,
        val showDialog: Boolean? = null,
    ) : UiEffect()

    class Success(val data: Any? = null) : UiEffect() {
        val response: Any?
            get() = data
    }

    class Message(val message: String?) : UiEffect()
}
