package unnamed

import ir.dradevo.kilid.common.domain.model.ResponseError

/**
 * The state of one request a screen watches: Loading while it runs, then Success with its data or
 * Error with the bank's error. It is a UiState, so the screens' shared handling takes it too.
 */
sealed class ChequebookState<out T> : UiState {
    object Idle : ChequebookState<Nothing>()
    object Loading : ChequebookState<Nothing>()
    /** The bank refused, with its message. */
    class Failure(val message: String?) : ChequebookState<Nothing>()
    class Success<out T>(val data: T) : ChequebookState<T>()
    class Error(val error: ResponseError?) : ChequebookState<Nothing>() {
        val message: String? get() = error?.message
        val errorMessage: String? get() = message
    }
}
