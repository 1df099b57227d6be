package ir.dradevo.kilid.common.domain.model

import com.google.gson.annotations.SerializedName

/** Limits of one cheque system (Pichak or Chakad) from the server configs. */
data class ChequeLimits(
    @SerializedName("issue") val issue: Limit? = null,
    @SerializedName("transfer") val transfer: Limit? = null,
) {
    data class Limit(
        @SerializedName("maxReceiversCount") val maxReceiversCount: Int? = null,
    )
}
