package ir.dradevo.kilid.common.domain.model

/**
 * Reply to the signed ("tbs") cheque revoke. Nothing reads its fields yet.
 */
class ChakadRevokeResponse
