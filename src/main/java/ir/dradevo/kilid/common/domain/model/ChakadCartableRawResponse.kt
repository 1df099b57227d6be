package ir.dradevo.kilid.common.domain.model

import unnamed.CartableCheque

/** The Chakad cheque cartable as the server sends it: the cheques the user issued or holds. */
class ChakadCartableRawResponse(val cheques: List<CartableCheque>?)
