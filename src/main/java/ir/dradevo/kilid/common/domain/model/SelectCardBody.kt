/*
 * JSON body sending the chosen card's id under the key cardId.
 */
package ir.dradevo.kilid.common.domain.model

import com.google.gson.annotations.SerializedName

data class SelectCardBody(
    @SerializedName("cardId") val cardId: Int
)
