package ir.dradevo.kilid.model

/**
 * What a card one-time password is asked for.
 */
enum class OtpType {
    ACTIVATION, FUND_TRANSFER
}
