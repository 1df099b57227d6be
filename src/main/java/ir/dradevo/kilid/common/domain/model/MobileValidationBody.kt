/*
 * JSON body sending a mobile number and nid under those keys.
 */
package ir.dradevo.kilid.common.domain.model

import com.google.gson.annotations.SerializedName

data class MobileValidationBody(
    @SerializedName("mobile") val mobile: String,
    @SerializedName("nid") val nid: String
)
