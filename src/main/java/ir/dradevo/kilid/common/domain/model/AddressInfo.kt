package ir.dradevo.kilid.common.domain.model

import com.google.gson.annotations.SerializedName

/**
 * A postal address, as the postal-code lookup returns it and as the registration address steps
 * send it. Only houseNumber is numeric.
 */
data class AddressInfo(
    @SerializedName("province") val province: String? = null,
    @SerializedName("township") val township: String? = null,
    @SerializedName("locality") val locality: String? = null,
    @SerializedName("subLocality") val subLocality: String? = null,
    @SerializedName("street") val street: String? = null,
    @SerializedName("avenue") val avenue: String? = null,
    @SerializedName("houseNumber") val houseNumber: Int? = null,
    @SerializedName("floor") val floor: String? = null,
    @SerializedName("buildingDescription") val buildingDescription: String? = null
)
