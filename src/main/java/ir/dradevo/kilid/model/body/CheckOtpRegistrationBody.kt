package ir.dradevo.kilid.model.body

/**
 * The one-time password received on the new mobile number.
 */
data class CheckOtpRegistrationBody(
    val mobile: String,
    val otp: String
)
