package ir.dradevo.kilid.common.domain.model

import java.io.Serializable

/**
 * The user's current certificate as the certificate screens show it.
 */
data class DigitalCertificateInfo(
    val certificate: Certificate? = null,
    val info: DigitalSignatureUserInfo? = null,
    val customer: String? = null,
    val revoke: Revoke? = null
) : Serializable
