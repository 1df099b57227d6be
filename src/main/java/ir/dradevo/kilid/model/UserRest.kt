package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName

/**
 * The user as the server knows them, returned by activation, profile and avatar requests.
 */
data class UserRest(
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("cif") val cif: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("username") val username: String? = null,
    @SerializedName("password") val password: String? = null,
    @SerializedName("customerId") val customerId: String? = null
) {
    val namePair: Pair<String?, String?>
        get() = Pair(firstName, lastName)
}
