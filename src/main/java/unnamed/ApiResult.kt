package unnamed

import ir.dradevo.kilid.common.ErrorResponse

/**
 * The outcome of a request (see HttpErrorHandling): Success with the body, Error with the parsed
 * error body, or Failure with a message when the request did not reach the server.
 */
sealed class ApiResult {
    class Success(val data: Any?) : ApiResult()
    class Error(val error: ErrorResponse) : ApiResult()
    class Failure(val message: String) : ApiResult()
}
