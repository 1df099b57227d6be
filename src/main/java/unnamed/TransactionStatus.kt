package unnamed

/**
 * Status of one card transfer in the history list.
 */
enum class TransactionStatus(val title: String) {
    WAIT("در انتظار"), SUCCESS("موفق"), FAILURE("ناموفق")
}
