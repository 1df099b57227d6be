package unnamed

import ir.dradevo.kilid.common.ErrorResponse

/**
 * The outcome of a use case: Success with its data, Error with the server's message, Failure with
 * the parsed error body, or Loading while it runs. Not sealed: screens handle only the outcomes
 * they expect.
 */
abstract class Resource<out T> {
    class Success<out T>(val data: T?) : Resource<T>()
    class Error(val message: String?) : Resource<Nothing>()

    class Failure(val error: ErrorResponse?) : Resource<Nothing>() {
        val message: String?
            get() = error?.message
    }

    object Loading : Resource<Nothing>()
}
