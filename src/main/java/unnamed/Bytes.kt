package unnamed

/** The text's UTF-8 bytes (a form body for WebView.postUrl). */
fun toBytes(text: String): ByteArray = text.toByteArray(Charsets.UTF_8)
