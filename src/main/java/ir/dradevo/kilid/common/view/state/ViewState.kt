package ir.dradevo.kilid.common.view.state

import ir.dradevo.kilid.common.domain.model.City
import ir.dradevo.kilid.common.domain.model.CountryState
import ir.dradevo.kilid.common.domain.model.DigitalSignatureUserInfo
import ir.dradevo.kilid.common.domain.model.ResponseError

/**
 * The state a screen's view model publishes. Screens with states of their own implement this too.
 */
interface ViewState {
    object Loading : ViewState
    object Done : ViewState
    object Content : ViewState
    object Idle : ViewState
    object Finished : ViewState
    object Completed : ViewState
    object HideLoading : ViewState
    object Hidden : ViewState

    class Loaded(val data: Any? = null) : ViewState
    class Success(val data: Any? = null) : ViewState
    class Limits(val limit: Any?) : ViewState
    class StepLoaded<out T>(val response: T) : ViewState
    class ItemSelected<out T>(val data: T) : ViewState
    class Failed<out T>(val data: T? = null) : ViewState
    /** The certificate request's data: the user's, the states or a state's cities (each may come alone). */
    class Data(
        val info: DigitalSignatureUserInfo? = null,
        val states: List<CountryState>? = null,
        val cities: List<City>? = null,
    ) : ViewState

    /** fallbackMessage is shown when the server sent no message. */
    class Error(
        val message: String? = null,
        val fallbackMessage: String? = null,
        val error: ResponseError? = null,
    ) : ViewState {
        val defaultMessage: String?
            get() = fallbackMessage
    }

    class Failure(val message: String? = null, val error: ResponseError? = null) : ViewState
    class ServerFailure(val message: String? = null) : ViewState
    class Message(val message: String?) : ViewState

    /** alert is the string resource of the message. */
    class Alert(val alert: Int) : ViewState
}
