package ir.dradevo.kilid.common.domain.model

import com.google.gson.annotations.SerializedName

/**
 * The colour and alias the user chose for each of their deposits.
 */
data class AccountPreferencesDepositsBody(
    @SerializedName("deposits") val deposits: List<AccountPreferenceBody>
) {
    data class AccountPreferenceBody(
        @SerializedName("accountNo") var accountNo: String? = null,
        @SerializedName("color") var color: String? = null,
        @SerializedName("alias") var alias: String? = null
    )
}
