package ir.dradevo.kilid.common.domain.model

/**
 * State of a Sayad chequebook request: APPLIED is tracked by its track id, RESERVED waits for the
 * user to confirm its sheets.
 */
enum class ChequebookStatus {
    APPLIED, RESERVED
}
