package unnamed

/**
 * Outcome of a card-to-card transfer.
 */
enum class TransferStatus {
    WAIT, SUCCESS, FAILURE
}
