package ir.dradevo.kilid.model

import ir.dradevo.kilid.common.domain.model.PaymentRequest

/**
 * A page of a deposit's payment requests; the JSON is an array.
 */
class PaymentRequests : ArrayList<PaymentRequest>()
