package unnamed

/** The chequebook status list's row actions: ask the bank about an applied request, or confirm a reserved book's sheets. */
sealed class ChequeRequestIntent {
    class Track(val accountNumber: String, val trackId: String) : ChequeRequestIntent()
    class ConfirmSheets(val accountNumber: String, val sheetCount: Int) : ChequeRequestIntent()
}
