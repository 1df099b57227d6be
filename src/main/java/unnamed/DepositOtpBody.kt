package unnamed

/**
 * Asks for a one-time password on a deposit. Nothing in the app builds one yet, so it has no
 * fields.
 */
class DepositOtpBody
