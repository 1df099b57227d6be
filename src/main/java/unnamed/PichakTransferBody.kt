package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Transfer (or return) of a Pichak cheque; also handed to the OTP sheet as "CHAKAD_TRANSFER_MODEL".
 */
@Parcelize
data class PichakTransferBody(
    val sayyadId: String,
    val amount: String,
    val description: String,
    val promissoryIbanHolderNationalNumber: String,
    val isInquiry: Boolean,
    val comment: String,
    /** The one-time code the OTP sheet adds, where the bank asks for one. */
    val otp: String? = null
) : Parcelable
