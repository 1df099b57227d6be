package ir.dradevo.kilid.common.domain.model

/**
 * The JSON part of a registration upload: which file it is (the step, e.g. "selfie" or
 * "challengeVideo") and the flow it is for ("set-signature"; empty for the customer registration).
 */
data class RegisterFileType(
    val type: String,
    val name: String
)
