package ir.dradevo.kilid.common.domain.model

/**
 * Filter of the Chakad cheque cartable. Nothing in the app builds one yet, so it has no fields.
 */
class ChakadCartableDataBody
