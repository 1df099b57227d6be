/*
 * Adapts fragment.observeViewState into a suspending function value; invoke delegates to
 * dispatchViewState, so both entry points suspend in the caller's coroutine.
 */
package ir.dradevo.kilid.cheque.chakad.chequeissuing.chequeissuingscreen

import ir.dradevo.kilid.common.view.state.ViewState

// Forwards each collected view state to the fragment.
class ViewStateObserver(val fragment: ChequeIssuingFragment) : suspend (ViewState) -> Unit {
  override suspend fun invoke(viewState: ViewState) = dispatchViewState(viewState)

  suspend fun dispatchViewState(viewState: ViewState) = fragment.observeViewState(viewState)
}
