package ir.dradevo.kilid.model

/**
 * One banner image and what a tap opens: a web page in the app (webUrl), another app (packageName,
 * with url as fallback), a link (url) or one of the app's own screens (target).
 */
data class VitrinChildView(
    val image: String? = null,
    val packageName: String? = null,
    val url: String? = null,
    val webUrl: String? = null,
    val target: VitrinTargets? = null
) {
    /**
     * The image at the size it is shown, in pixels, passed to the server as query parameters.
     */
    fun getImageUrl(width: Int, height: Int): String? {
        val base = image ?: return null
        val separator = if (base.contains('?')) '&' else '?'
        return "$base${separator}width=$width&height=$height"
    }
}
