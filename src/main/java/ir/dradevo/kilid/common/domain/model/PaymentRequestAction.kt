/*
 * Gson maps each string in @SerializedName to its constant, so those strings must match the bank's
 * JSON exactly. A string not listed here reads as null, which the nullable action of
 * PaymentRequestButtonModel allows.
 */
package ir.dradevo.kilid.common.domain.model

import com.google.gson.annotations.SerializedName

/**
 * An operation the bank offers on a payment request, as its buttons name them.
 */
enum class PaymentRequestAction {
    @SerializedName("sign")
    SIGN,
    @SerializedName("unsign")
    UNSIGN,
    @SerializedName("pay")
    PAY,
    @SerializedName("payOtp")
    PAY_OTP,
    @SerializedName("clone")
    CLONE,
    @SerializedName("share")
    SHARE,
    @SerializedName("archive")
    ARCHIVE,
    @SerializedName("retry")
    RETRY,
    @SerializedName("retryOtp")
    RETRY_OTP,
    @SerializedName("inquiry")
    INQUIRY,
    @SerializedName("delete")
    DELETE,
    @SerializedName("instantPay")
    INSTANT_PAY,
    @SerializedName("instantPayOtp")
    INSTANT_PAY_OTP
}
