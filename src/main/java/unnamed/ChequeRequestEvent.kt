package unnamed

/** What a tracked chequebook request answered: still under review (its tracking code), or no answer yet. */
sealed class ChequeRequestEvent : ViewEvent {
    class RequestPending(val message: String) : ChequeRequestEvent()
    object RetryLater : ChequeRequestEvent()
    class ShowSheets(val item: ir.dradevo.kilid.common.domain.model.RequestedChequebooksResponse.RequestedChequebooksItem) : ChequeRequestEvent()
}
