/*
 * Request body holding one signature string under the JSON key signature.
 */
package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName

data class BaratSignatureBody(
    @SerializedName("signature") val signature: String
)
