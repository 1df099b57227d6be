package ir.dradevo.kilid.common.domain.model

import java.io.Serializable

/**
 * A digital certificate issued for the user's CSR; certificate is the certificate text.
 */
data class DigitalCertificate(
    val certificate: String? = null,
    val createdDate: String? = null,
    val expireDate: String? = null,
    val info: DigitalSignatureUserInfo? = null,
    val customer: String? = null,
    val revoke: Revoke? = null
) : Serializable
