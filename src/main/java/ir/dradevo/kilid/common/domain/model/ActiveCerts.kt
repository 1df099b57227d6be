package ir.dradevo.kilid.common.domain.model

/**
 * One certificate the app trusts, fetched by id from "certs"; certificate is its PEM text.
 */
data class ActiveCerts(
    val id: Int? = null,
    val certificate: String? = null
)
