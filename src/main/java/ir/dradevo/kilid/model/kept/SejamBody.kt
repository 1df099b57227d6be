/*
 * Gson model holding a single reasonId string under the JSON key "reasonId".
 */
package ir.dradevo.kilid.model.kept

import com.google.gson.annotations.SerializedName

data class SejamBody(
    @SerializedName("reasonId") val reasonId: String
)
