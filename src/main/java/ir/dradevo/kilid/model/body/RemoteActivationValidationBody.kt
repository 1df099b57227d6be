/*
 * Gson model holding a single nullable value under the JSON key "nid".
 */
package ir.dradevo.kilid.model.body

import com.google.gson.annotations.SerializedName

data class RemoteActivationValidationBody(
    @SerializedName("nid") val nid: String?
)
