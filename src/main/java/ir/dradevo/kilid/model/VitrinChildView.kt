package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName
import ir.dradevo.kilid.app.AppConfig

/** One image of a showcase row or header and what a tap on it opens. */
data class VitrinChildView(
    @SerializedName("position") val position: Int = 0,
    @SerializedName("ratio") val ratio: Float = 1f,
    @SerializedName("image") val image: String? = null,
    @SerializedName("packageName") val packageName: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("webUrl") val webUrl: String? = null,
    @SerializedName("target") val target: VitrinTargets? = null,
) {
    /** The image (a path below the bank server's API) at the size it is shown (in pixels). */
    fun getImageUrl(width: Int, height: Int): String = "${AppConfig.instance.baseUrl}/$image?width=$width&height=$height"
}
