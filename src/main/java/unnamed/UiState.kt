package unnamed

import ir.dradevo.kilid.common.view.state.ViewState

/**
 * The state (or, from SecureActivity's view model, the event) a view model publishes. It is a
 * ViewState, so screens whose observers take ViewState can observe these view models too.
 */
interface UiState : ViewState {
    class Initial : UiState
    object Loading : UiState
    object Idle : UiState
    object ShowLoading : UiState
    object HideLoading : UiState
    object Dismiss : UiState
    object Logout : UiState
    object Completed : UiState
    object Finished : UiState

    class Content(val data: Any? = null) : UiState
    class Favorites(val data: Any?) : UiState
    class Success(val data: Any? = null) : UiState
    class Navigate(val review: ReviewNavigation) : UiState

    /** customMessage, when set, is shown instead of message. */
    class Message(val message: String? = null, val customMessage: String? = null) : UiState

    /** description is shown when there is no message; customMessage, when set, instead of both. */
    class Error(
        val message: String? = null,
        val description: String? = null,
        val customMessage: String? = null,
    ) : UiState

    class Failure(val message: String? = null) : UiState
    class Alert(val message: String? = null) : UiState
}
