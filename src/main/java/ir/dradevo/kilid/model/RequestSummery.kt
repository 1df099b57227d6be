package ir.dradevo.kilid.model

import java.math.BigDecimal

/**
 * What the user confirms of a payment request with an archive, sign, unsign or pay action (the
 * signature travels as a request tag): its amount and number of rows, and a payment's one-time code.
 */
class RequestSummery(val amount: BigDecimal?, val count: Int, val otp: String? = null)
