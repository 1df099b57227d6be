package unnamed

/** Where the chat page is: url, or none when the chat is not offered. */
class ChatInfo(private val url: String?) {
    fun url(): String? = url
}
