/*
 * Gson model holding a single nullable mobile value under the JSON key "mobile".
 */
package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName

data class VideoPutCallToQueue(
    @SerializedName("mobile") val mobile: String?
)
