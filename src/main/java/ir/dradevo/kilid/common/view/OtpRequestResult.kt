package ir.dradevo.kilid.common.view

/**
 * Reply to a deposit one-time password request. Nothing reads its fields yet.
 */
class OtpRequestResult
