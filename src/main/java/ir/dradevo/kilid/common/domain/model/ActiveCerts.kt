package ir.dradevo.kilid.common.domain.model

/**
 * One active certificate from "certs". Nothing reads its fields yet.
 */
class ActiveCerts
