package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName

/**
 * hash is the Base64 of the barat document's hash, which the app signs.
 */
data class BaratHashDocumentHashResponse(
    @SerializedName("hash") val hash: String? = null
)
