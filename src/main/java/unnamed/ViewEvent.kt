package unnamed

import ir.dradevo.kilid.common.domain.model.Account

/**
 * A one-time event a screen's view model sends (an error, a message, a step to navigate to).
 * Screens with events of their own implement this too.
 */
interface ViewEvent {
    object SetupViews : ViewEvent
    object NotActivated : ViewEvent

    class Error(
        val code: Int? = null,
        val message: String? = null,
        val errors: Set<String>? = null,
    ) : ViewEvent

    class ShowError(val message: String? = null, val closeOnDismiss: Boolean? = null) : ViewEvent
    class ErrorMessage(val message: String?) : ViewEvent
    class ShowMessage(val message: String?) : ViewEvent
    class Message(val message: String?) : ViewEvent
    class ShowNotification(val message: String?) : ViewEvent

    class Success(val data: Any? = null) : ViewEvent {
        val response: Any?
            get() = data
    }

    class Show(val data: Any?) : ViewEvent
    class NavigateClosing(val data: Any?) : ViewEvent
    class NavigateToNextStep(val response: Any?) : ViewEvent
    class NavigateResult(val info: Any?) : ViewEvent
    class NavigateCertificate(val certificate: Any?) : ViewEvent
    class StepLoaded<out T>(val response: T) : ViewEvent
    class UpdateList(val accounts: ArrayList<Account>) : ViewEvent
}
