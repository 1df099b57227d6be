/*
 * Turns Retrofit responses, and the exceptions raised while getting them, into ApiResult values.
 * safeCall runs the request block on the IO dispatcher and hands the Response to handleResponse,
 * which returns Success with the body for a 2xx code. For other codes, the error body is parsed
 * either with org.json field lookups or with Gson. Every parsing failure ends in an Error with a
 * fallback message instead of throwing.
 */
package ir.dradevo.kilid.framework.data.remote.errorhandling.module

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ir.dradevo.kilid.R
import ir.dradevo.kilid.app.KilidApplication
import ir.dradevo.kilid.common.ErrorResponse
import ir.dradevo.kilid.framework.data.remote.interceptor.NoInternetException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import unnamed.ApiResult
import unnamed.ErrorLogger
import unnamed.HttpStatusDescriber
import unnamed.toHeaderList
import java.io.IOException
import java.lang.reflect.Type
import java.net.UnknownHostException

typealias ResponseFun=suspend () -> Response<*>

fun Response<*>.handleResponse():ApiResult{// null is either empty response or it returned with wrong code
    if (isSuccessful){
        return ApiResult.Success(body())
    }
    // When there is no error body the let is skipped and the run branch returns an Error with the
    // fixed fallback message.
    this.errorBody()?.let { responseBody ->
        return if (body() != null){ // actually code is not 200 but body is not null
           parseErrorJson(responseBody.string(),this).let {
               ApiResult.Error(it)
           }
        }else {  // actually code is not 200 and body is null
            parseErrorStream(responseBody).let {
                ApiResult.Error(it)
            }
        }
    }?:run {
        return ApiResult.Error(ErrorResponse(message = "خطای ناشناخته !"))
    }
}

///TODO review this functions (generic)
fun parseErrorJson(json : String,response: Response<*>):ErrorResponse {
    val result: JSONObject
    return try {
        result = JSONObject(json)
        // Missing keys get defaults: code 0, null title and cause, empty extraInfo, modal false; a
        // malformed body or a wrongly typed field is logged and replaced by a status description.
        val code = if (result.has("code")) result.getInt("code") else 0
        val title = if (result.has("message")) result.getString("message") else null
        val cause = if (result.has("cause")) result.getString("cause") else null
        val extraInfo = if (result.has("url")) result.getString("url") else ""
        val modal = if (result.has("modal")) result.getBoolean("modal") else false
        ErrorResponse(cause, title, extraInfo, modal, code)
    } catch (e: Exception) {
        ErrorLogger.log(e)
        ErrorResponse(message = response.describeHttpStatus())
    }
}

fun parseErrorStream(responseBody: ResponseBody):ErrorResponse {
    return try {
        val gson = Gson()
        val type: Type = object : TypeToken<ErrorResponse>() {}.type
        // Gson reads the stream directly, so a body that is not valid ErrorResponse JSON throws
        // and yields the fixed fallback message.
        val response: ErrorResponse = gson.fromJson(responseBody.charStream(), type)
        response
    } catch (exception: Exception) {
        ErrorResponse(message = "خطای ناشناخته !")
    }
}

/**
 * Only header names, not their values, reach the describer along with the status code.
 */
fun Response<*>.describeHttpStatus(): String = HttpStatusDescriber.instance.describe(code(),this.headers().names().toHeaderList())


suspend fun safeCall(block: suspend () -> Response<*>): ApiResult = withContext(Dispatchers.IO) {
    try {
        block.invoke().handleResponse()
      }catch (e: Exception) {
        // UnknownHostException is itself an IOException, so it must be matched first or it would
        // get the server error text instead of the no-network one.
        when(e){
            is UnknownHostException, is NoInternetException ->{
                ApiResult.Failure(KilidApplication.getContext().getString(R.string.no_network_available))
            }
            is IOException -> {
                ApiResult.Failure(KilidApplication.getContext().getString(R.string.retrofit_server_err))
            }
            else -> ApiResult.Error(ErrorResponse(message = KilidApplication.getContext().getString(R.string.retrofit_server_not_found)))
        }
      }
}
