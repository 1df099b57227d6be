package ir.dradevo.kilid.model.body

/**
 * The new mobile number to send a one-time password to.
 */
data class SendOtpRegistrationBody(
    val mobile: String
)
