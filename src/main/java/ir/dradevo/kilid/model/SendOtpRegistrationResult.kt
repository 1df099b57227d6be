package ir.dradevo.kilid.model

/**
 * ttl is the one-time password's lifetime in seconds, as a string.
 */
data class SendOtpRegistrationResult(
    val ttl: String = ""
)
