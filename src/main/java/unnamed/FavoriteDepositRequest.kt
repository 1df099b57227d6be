package unnamed

/** A destination (deposit, IBAN without "IR" or card) to save, or to rename, under a name. */
data class FavoriteDepositRequest(val destination: String, val name: String)
