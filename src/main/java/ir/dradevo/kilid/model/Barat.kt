/*
 * Holds one barat as Gson reads it; isSigned and the cache path are derived on each read, from
 * state compared with BaratType.SIGNED.state and from id.
 */
package ir.dradevo.kilid.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import ir.dradevo.kilid.common.domain.model.KeyValue
import java.io.File
import java.io.Serializable

/**
 * One electronic barat. Its PDF is downloaded into the cache's "pdf" folder under
 * cachedFileName.
 */
data class Barat(
    @SerializedName("id") val id: String,
    @SerializedName("business") val business: String? = null,
    @SerializedName("businessType") val businessType: String? = null,
    @SerializedName("amount") val amount: String? = null,
    @SerializedName("blueBadge") val isBlueBadge: Boolean = false,
    @SerializedName("details") val details: List<KeyValue> = emptyList(),
    @SerializedName("state") val state: String? = null
) : Serializable {
    val isSigned: Boolean
        get() = state == BaratType.SIGNED.state

    /**
     * For id "42" this is "barat_42.pdf".
     */
    val cachedFileName: String
        get() = "barat_$id.pdf"

    /**
     * Only builds the path under cacheDir/pdf; nothing here creates the folder or the file.
     */
    fun getCachedFile(context: Context): File = File(File(context.cacheDir, "pdf"), cachedFileName)
}
