/*
 * Gson model holding a single nullable deposit value under the JSON key "defaultDeposit".
 */
package ir.dradevo.kilid.model.body

import com.google.gson.annotations.SerializedName

data class AccountPreferencesDefaultDepositBody(
    @SerializedName("defaultDeposit") val defaultDeposit: String?
)
