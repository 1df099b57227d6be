/*
 * JSON body carrying the chosen deposit type under the key depositType.
 */
package ir.dradevo.kilid.common.domain.model

import com.google.gson.annotations.SerializedName

data class RegisterSelectDepositType(
    @SerializedName("depositType") val depositType: String?
)
