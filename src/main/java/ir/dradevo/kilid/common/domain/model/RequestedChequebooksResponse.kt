/*
 * Gson reads the JSON array straight into this ArrayList subclass. Each item nests its deposit and
 * that deposit's type title, and all three are Parcelable through @Parcelize.
 */
package ir.dradevo.kilid.common.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The user's Sayad chequebook requests; the JSON is an array of items.
 */
class RequestedChequebooksResponse : ArrayList<RequestedChequebooksResponse.RequestedChequebooksItem>() {

    /**
     * Every field is nullable, so a missing key leaves a null instead of failing the read.
     */
    @Parcelize
    data class RequestedChequebooksItem(
        val chequeBookId: Long? = null,
        val status: ChequebookStatus? = null,
        val trackID: String? = null,
        val sheetCount: Int? = null,
        val lastUpdate: String? = null,
        val deposit: Deposit? = null
    ) : Parcelable

    @Parcelize
    data class Deposit(
        val number: String? = null,
        val name: String? = null,
        val type: Type? = null
    ) : Parcelable

    @Parcelize
    data class Type(
        val title: String? = null
    ) : Parcelable
}
