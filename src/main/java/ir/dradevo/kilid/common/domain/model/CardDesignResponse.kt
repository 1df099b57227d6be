/*
 * Pairs a description text with a list of CardDesign entries, which is empty by default when
 * constructed.
 */
package ir.dradevo.kilid.common.domain.model

import com.google.gson.annotations.SerializedName
import unnamed.CardDesign

data class CardDesignResponse(
    @SerializedName("description") val description: String? = null,
    @SerializedName("cardDesigns") val cardDesigns: List<CardDesign> = emptyList()
)
