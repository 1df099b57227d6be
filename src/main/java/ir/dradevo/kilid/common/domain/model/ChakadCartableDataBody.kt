package ir.dradevo.kilid.common.domain.model

/**
 * Filter of the Chakad cheque cartable. The app asks for the whole cartable (it searches and
 * filters the list itself), so it has no fields.
 */
class ChakadCartableDataBody
