/*
 * JSON body for a registration post. The birthDate property is written under the key birthdate,
 * and requestType stays null unless given.
 */
package ir.dradevo.kilid.common.domain.model

import com.google.gson.annotations.SerializedName

data class PostRegisterBody(
    @SerializedName(value = "birthdate") val birthDate: String,
    @SerializedName(value = "serial") val serial: String,
    @SerializedName(value = "requestType") val requestType: String? = null
)
