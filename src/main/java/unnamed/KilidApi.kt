/*
 * A Retrofit interface for the Android configs request and the registration steps. Each step is a
 * suspend function that returns the raw Response, so callers check the status code and body
 * themselves. The full step address arrives through @Url and replaces the base URL's path. Entries
 * such as ENCRYPTED_BY_GATEWAY and CONNECT_TIMEOUT are sent only as plain request headers on the
 * methods that declare them.
 */
package unnamed

import ir.dradevo.kilid.common.domain.model.ActivateWithCardBody
import ir.dradevo.kilid.common.domain.model.CivilInquiryBody
import ir.dradevo.kilid.common.domain.model.DepositsBody
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.model.Configs
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

/**
 * The registration steps of the remote-activation and open-account flows, and the app configs.
 * Each step goes to the full URL the caller passes (the registration address, the display phone
 * and the step); the requests are those of BankingApi's registration methods.
 */
interface KilidApi {
    @get:GET("configs/android")
    val androidConfigs: Call<Configs>

    /**
     * The encrypted header defaults to "true", so a Kotlin call that leaves it out still sends
     * encrypted: true alongside the fixed gateway header.
     */
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    @POST
    suspend fun activateWithCard(
        @Url token: String,
        @Body body: ActivateWithCardBody,
        @Header("encrypted") isEncrypted: String = "true"
    ): Response<RegisterStepResponse>

    @Headers("ENCRYPTED_BY_GATEWAY:true")
    @POST
    suspend fun civilInquiry(
        @Url token: String,
        @Body body: CivilInquiryBody,
        @Header("encrypted") isEncrypted: String = "true"
    ): Response<RegisterStepResponse>

    /**
     * Unlike the card and civil steps, this step sends no gateway or encrypted header.
     */
    @POST
    suspend fun registerDeposits(@Url url: String, @Body body: DepositsBody): Response<RegisterStepResponse>

    @Headers("CONNECT_TIMEOUT:60000", "READ_TIMEOUT:60000", "WRITE_TIMEOUT:60000")
    @Multipart
    @POST
    suspend fun uploadRegisterStep(
        @Url url: String,
        @Part("data") jsonBody: RequestBody,
        @Part options: MultipartBody.Part
    ): Response<RegisterStepResponse>

    /**
     * Sends the same multipart request as uploadRegisterStep, plus the gateway header. Unlike the
     * JSON steps, it adds no encrypted header.
     */
    @Headers("CONNECT_TIMEOUT:60000", "READ_TIMEOUT:60000", "WRITE_TIMEOUT:60000", "ENCRYPTED_BY_GATEWAY:true")
    @Multipart
    @POST
    suspend fun uploadRegisterStepEncrypted(
        @Url token: String,
        @Part("data") jsonBody: RequestBody,
        @Part options: MultipartBody.Part
    ): Response<RegisterStepResponse>
}
