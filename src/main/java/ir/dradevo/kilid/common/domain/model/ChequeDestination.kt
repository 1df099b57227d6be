package ir.dradevo.kilid.common.domain.model

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import ir.ba24.key.R

/**
 * A destination that issues a Pichak cheque to its receivers instead of moving money: the
 * cheque's Sayyad id, type, expiry date, series and serial go with the request.
 */
class ChequeDestination(
    @SerializedName("sayyadId") val sayyadId: String? = null,
    @SerializedName("receivers") val receivers: List<ChequeReceiverMultiStackHolder>? = null,
    @SerializedName("chequeType") val chequeType: Int = 0,
    @SerializedName("chequeTypeName") val chequeTypeName: String? = null,
    @SerializedName("expiryDate") val chequeExpiryDate: String? = null,
    serial: String? = null,
    series: String? = null,
    @SerializedName("receiverCount") val receiverCount: String? = null
) : PaymentDestination() {

    @SerializedName("serialNo")
    val serialNo: String? = serial

    @SerializedName("seriesNo")
    val seriesNo: String? = series

    init {
        transferTypeCode = TransferTypeCode.CHEQUE
    }

    /** The kinds of Pichak cheque; the code is what the bank takes. */
    enum class ChequeType(private val typeCode: Int, @StringRes private val typeNameId: Int) {
        TYPE_NORMAL(1, R.string.cheque_type_normal),
        TYPE_INTERBANK(2, R.string.cheque_type_interbank),
        TYPE_WITH_PASSWORD(3, R.string.cheque_type_with_password),
        TYPE_WITH_IN_CASE(4, R.string.cheque_type_in_case);

        fun getTypeCode(): Int = typeCode

        @StringRes
        fun getTypeNameId(): Int = typeNameId
    }
}
