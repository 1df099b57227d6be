package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Asks for the one-time password that confirms a cheque transfer; it travels to the OTP sheet
 * inside ChakadOtpModel.
 */
@Parcelize
data class ChequeOtpBody(
    val isInquiry: Boolean
) : Parcelable
