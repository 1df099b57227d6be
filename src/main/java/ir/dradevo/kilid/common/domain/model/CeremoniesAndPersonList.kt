package ir.dradevo.kilid.common.domain.model

import com.google.gson.annotations.SerializedName
import unnamed.SignerItem

/**
 * Ceremonies of a deposit and the people in them (CeremoniesFragment lists the people).
 */
class CeremoniesAndPersonList {
    @SerializedName("persons")
    val persons: List<SignerItem>? = null
}
