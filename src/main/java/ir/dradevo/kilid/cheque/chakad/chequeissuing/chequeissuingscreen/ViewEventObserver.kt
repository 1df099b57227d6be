package ir.dradevo.kilid.cheque.chakad.chequeissuing.chequeissuingscreen

import unnamed.ViewEvent

// Forwards each collected view event to the fragment.
class ViewEventObserver(val fragment: ChequeIssuingFragment) : suspend (ViewEvent) -> Unit {
  /**
   * The call suspends until fragment.observeViewEvent returns for this event.
   */
  override suspend fun invoke(viewEvent: ViewEvent) = dispatchViewEvent(viewEvent)

  suspend fun dispatchViewEvent(viewEvent: ViewEvent) = fragment.observeViewEvent(viewEvent)
}
