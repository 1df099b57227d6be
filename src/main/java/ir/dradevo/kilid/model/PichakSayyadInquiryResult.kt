package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName

/**
 * A Sayyad cheque looked up before it is registered: the rows to show in inquiryResult, and the
 * holder and sheet fields the register screen starts from.
 */
data class PichakSayyadInquiryResult(
    @SerializedName("inquiryResult") val inquiryResult: List<InquiryKeyValue>? = null,
    @SerializedName("cifType") val cifType: String? = null,
    @SerializedName("number") val number: String? = null,
    @SerializedName("series") val series: String? = null,
    @SerializedName("serial") val serial: String? = null,
    @SerializedName("chequer") val chequer: Boolean? = null,
    @SerializedName("seriesAndSerialRequired") val seriesAndSerialRequired: Boolean? = null,
    @SerializedName("shahabCodeRequired") val shahabCodeRequired: Boolean? = null
)
