package unnamed

/**
 * Status of one card transfer in the history list.
 */
enum class TransactionStatus {
    WAIT, SUCCESS, FAILURE
}
