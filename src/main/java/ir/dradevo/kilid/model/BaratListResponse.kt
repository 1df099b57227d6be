/*
 * Gson reads the documents array into barats; a missing key leaves null.
 */
package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName

data class BaratListResponse(
    @SerializedName("documents") val documents: List<Barat>? = null
)
