package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the Chakad OTP sheet shows and confirms: the bank's answer to the code request, for the cheque. */
@Parcelize
data class ChakadOtpModel(
    val expiryTime: Int?,
    val mobile: String?,
    val message: String?,
    val chequeOtpBody: ChequeOtpBody,
    val sayyadId: String
) : Parcelable
