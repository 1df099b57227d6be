package unnamed

/** ConfirmChequeViewModel's event: the bank took the holder's answer. */
sealed class ChequeEvent : ViewEvent {
    object Confirmed : ChequeEvent()
}
