package ir.dradevo.kilid.common.domain.model

/**
 * A failed request as the screens see it: the server's message, the HTTP status code, a URL the
 * server sends the user to (for example to register first) and whether the message is shown in a
 * dialog rather than a snackbar.
 */
data class ResponseError @JvmOverloads constructor(
    val message: String? = null,
    val code: Int = 0,
    val url: String? = null,
    val modal: Boolean = false,
)
