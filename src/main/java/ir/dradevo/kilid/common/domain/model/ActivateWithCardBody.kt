package ir.dradevo.kilid.common.domain.model

import java.io.Serializable

/**
 * Card details that activate the app remotely; expireDate is year then month, e.g. "0312".
 */
data class ActivateWithCardBody(
    val cardNumber: String,
    val pin: String,
    val cvv2: String,
    val mobile: String,
    val expireDate: String,
    val trackingCode: String
) : Serializable
