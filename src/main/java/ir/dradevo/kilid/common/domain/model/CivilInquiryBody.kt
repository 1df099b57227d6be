package ir.dradevo.kilid.common.domain.model

/**
 * Civil-registry check of the birth date and national card serial; type is "set-signature" in the
 * withdrawal-signature flow and null in remote activation.
 */
data class CivilInquiryBody(
    val birthDate: String,
    val cardSerial: String,
    val type: String?
)
