/*
 * Confirmation kinds that Gson reads from the JSON names payaAndSatna and longTermAccount.
 */
package ir.dradevo.kilid.common.domain.model

import com.google.gson.annotations.SerializedName

enum class ConfirmType {
    @SerializedName("payaAndSatna")
    PayaAndSatna,

    @SerializedName("longTermAccount")
    LongTerm
}
