/*
 * Describes one keyed entry with an optional string value and an optional table of rows, each row
 * a list of KeyValueEntity; it is Serializable, so those nested objects must be too.
 */
package ir.dradevo.kilid.framework.core.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class ValueArrayKeyValueEntity(

    @SerializedName("key")
    val key: String?,

    @SerializedName("value")
    val value: String?,

    @SerializedName("valueArray")
    val valueArray: List<List<KeyValueEntity>>?,

    ) : Serializable
