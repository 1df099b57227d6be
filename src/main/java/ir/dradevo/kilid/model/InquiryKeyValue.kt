package ir.dradevo.kilid.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * One row of a cheque inquiry result; iconId is a drawable the screen may put beside it (the
 * issuing bank's logo). A row without a value holds groups of rows (cheques), e.g. the holders.
 */
@Parcelize
data class InquiryKeyValue(
    val key: String? = null,
    val value: String? = null,
    var iconId: Int? = null,
    val cheques: List<List<InquiryKeyValue>>? = null
) : Parcelable, Serializable
