package unnamed

/**
 * Text for an HTTP error whose body could not be read as an error JSON.
 */
class HttpStatusDescriber private constructor() {

    fun describe(code: Int, headerNames: List<String>): String = when (code) {
        401, 403 -> "دسترسی مجاز نیست ($code)"
        404 -> "سرویس یافت نشد ($code)"
        in 500..599 -> "خطای سرور ($code)"
        else -> "خطای ناشناخته ($code)"
    }

    companion object {
        @JvmField
        val instance = HttpStatusDescriber()
    }
}

fun Set<String>.toHeaderList(): List<String> = toList()
