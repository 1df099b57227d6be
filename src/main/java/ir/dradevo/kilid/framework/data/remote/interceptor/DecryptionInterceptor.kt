/*
 * Rewrites JSON responses as they pass through the OkHttp chain. Bodies on paths containing
 * "/gateway" that begin with an encryptedResponse object are decrypted, using the request tag as
 * key. Any resulting JSON whose top-level "data" field holds an array is then replaced by that
 * array alone. Responses without a body or a JSON content type pass through untouched. Because
 * string() consumes the body, every JSON branch rebuilds the response with a fresh body.
 */
package ir.dradevo.kilid.framework.data.remote.interceptor

import androidx.annotation.Keep
import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONArray
import org.json.JSONObject
import unnamed.CipherUtil

class DecryptionInterceptor() : Interceptor {
    private  val gson = Gson()

    override fun intercept(chain: Interceptor.Chain): Response {
        // The tag is turned into a string and used as the decryption key, so a null tag becomes
        // the text "null".
        val tag = chain.request().tag()
        val response = chain.proceed(chain.request())
        val body = response.body ?: return response
        val contentType = response.header("Content-Type")

        // A substring check, so "application/json; charset=utf-8" also matches.
        if (contentType?.contains("application/json") == true) {
            val bodyString = body.string()
            // Matches anywhere in the path, so both "/gateway" and "/api/gateway/x" count.
            val isGateway= chain.request().url.toUri().path.contains("/gateway")
            if (isGateway) {
                return if (bodyString != "" && bodyString.startsWith("{\"encryptedResponse\":")) {
                    // Handle encrypted response
                    val encryptedResponse = gson.fromJson(bodyString, EncryptedResponse::class.java)
                    val decryptedBody = decryptResponse(encryptedResponse,tag.toString())
                    val modifiedBody = unwrapData(decryptedBody)
                    response.newBuilder()
                        .body(modifiedBody.toResponseBody(body.contentType()))
                        .build()
                } else {
                    // Handle non-encrypted response
                    val finalBody =  unwrapData(bodyString)
                    response.newBuilder()
                        .body(finalBody.toResponseBody(body.contentType()))
                        .build()
                }
            } else{
                // The marker may appear anywhere, even nested, but unwrapData only changes a
                // top-level "data" array.
                if (bodyString != "" && bodyString.contains("{\"data\":")) {
                    val bod = unwrapData(bodyString)
                    return response.newBuilder()
                        .body(bod.toResponseBody(body.contentType()))
                        .build()
                }else{
                    // The original body was already read, so even an unchanged string needs a new
                    // body.
                    return response.newBuilder()
                        .body(bodyString.toResponseBody(body.contentType()))
                        .build()

                }
            }
        }
        return response
    }

    @Keep
    data class EncryptedResponse(val encryptedResponse: String, val iv: String)

    private fun decryptResponse(response: EncryptedResponse , key :String?): String {

        val decryptedText  = CipherUtil.decrypt(key, response.iv , response.encryptedResponse)

        return decryptedText // Return the decrypted response
    }
    private fun unwrapData(rawJson: String): String {

        try {
            val root = JSONObject(rawJson)
            if (root.has("data")) {
                // If "data" is an object or a string, getJSONArray throws and the catch keeps the
                // input. For example, {"data":[1,2]} becomes [1,2], while {"data":{"a":1}} is
                // returned unchanged.
                val dataArray : JSONArray = root.getJSONArray("data")
                return dataArray.toString() // Return just the list content
            }
        } catch (e: Exception) {
        }

        return rawJson // Return raw JSON if no "data" field found or it cannot be parsed
    }
}
