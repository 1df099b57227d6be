package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A card design the user may choose when registering; id is what selecting it sends.
 */
data class CardDesign(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("imageUrl") val imageUrl: String? = null
)
