package ir.dradevo.kilid.common.domain.model

/**
 * Reply to the signed ("tbs") cheque issue. Nothing reads its fields yet.
 */
class ChakadIssueChequeTbs
