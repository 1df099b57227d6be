package ir.dradevo.kilid.common.domain.model

/**
 * Reply to the signed ("tbs") Chakad profile activation or update. Nothing reads its fields yet.
 */
class CreateChakadProfileResult
