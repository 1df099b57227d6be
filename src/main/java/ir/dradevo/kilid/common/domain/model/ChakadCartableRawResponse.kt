package ir.dradevo.kilid.common.domain.model

/**
 * The Chakad cheque cartable as the server sends it. Nothing reads its fields yet.
 */
class ChakadCartableRawResponse
