package ir.dradevo.kilid.framework.core.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One key and value inside a Sayyad inquiry row's value array.
 */
@Keep
data class KeyValueEntity(
    @SerializedName("key")
    val key: String?,

    @SerializedName("value")
    val value: String?,
) : Serializable
