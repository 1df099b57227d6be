package ir.dradevo.kilid.common.domain.model

import com.google.gson.annotations.SerializedName

/**
 * The home-address step sends address with phone and job; the card-address step sends cardAddress
 * with its postal code, or nothing at all to use the home address. Null fields are left out.
 */
data class AddressBody(
    @SerializedName("address") val address: AddressInfo? = null,
    @SerializedName("cardAddress") val cardAddress: AddressInfo? = null,
    @SerializedName("postalCode") val postalCode: String? = null,
    @SerializedName("phoneNumber") val phoneNumber: String? = null,
    @SerializedName("jobCode") val jobCode: String? = null
)
