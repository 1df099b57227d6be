package ir.dradevo.kilid.common.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The sheets of a Chakad chequebook, split into issued and issuable ones.
 */
data class ChequeSheetsResponse(
    val issued: List<Sheet>? = null,
    val issuable: List<Sheet>? = null
) {
    @Parcelize
    data class Sheet(
        val sayadID: String? = null
    ) : Parcelable
}
