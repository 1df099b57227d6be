package ir.dradevo.kilid.common.domain.model

import java.io.Serializable

/**
 * Validity of a digital certificate.
 */
data class Certificate(
    val expireDate: String?,
    val createdDate: String?
) : Serializable
