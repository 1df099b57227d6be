/*
 * Maps a deposit owner JSON object, holding the number, status and iban strings, each nullable.
 */
package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName

data class CustomerDepositOwner(
        @SerializedName("number")
        val number: String? = null,
        @SerializedName("status")
        val status: String? = null,
        @SerializedName("iban")
        val iban: String? = null,
)
