package ir.dradevo.kilid.common.domain.model

/**
 * Ceremonies of a deposit and the people in them. Nothing reads its fields yet.
 */
class CeremoniesAndPersonList
