package ir.dradevo.kilid.model

/**
 * Reply to signing a barat. Callers only check that one arrived.
 */
class BaratSignResult
