package ir.dradevo.kilid.model.kept

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * The Sejam page to open: sejamPostData.url is posted to with sejamPostData.body, kept as JSON so
 * its toString is the JSON text.
 */
data class SejamResponse(
    @SerializedName("sejamPostData") val sejamPostData: SejamPostData? = null
) {
    data class SejamPostData(
        @SerializedName("url") val url: String,
        @SerializedName("body") val body: JsonElement?
    )
}
