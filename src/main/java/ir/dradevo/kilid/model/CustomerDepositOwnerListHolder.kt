/*
 * Gson reads the deposits array into owners; a missing key leaves null.
 */
package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName

data class CustomerDepositOwnerListHolder(
    @SerializedName("deposits") val deposits: List<CustomerDepositOwner>? = null
)
