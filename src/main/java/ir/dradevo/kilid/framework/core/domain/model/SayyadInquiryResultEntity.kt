/*
 * Holds one inquiry result read by Gson: bank name and code, number, serial and series strings,
 * and a list of keyed entries that Gson fills from the JSON key "sayadInquiry" into inquiryResult.
 */
package ir.dradevo.kilid.framework.core.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SayyadInquiryResultEntity(
    @SerializedName("bankName")
    val bankName: String,

    @SerializedName("bankCode")
    val bankCode: String,

    @SerializedName("number")
    val number: String,

    @SerializedName("serialNo")
    val serialNo: String,

    @SerializedName("seriesNo")
    val seriesNo: String,

    @SerializedName("sayadInquiry")
    val inquiryResult : List<ValueArrayKeyValueEntity>,
)
