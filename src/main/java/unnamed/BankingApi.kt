/*
 * Declares, as a Retrofit interface, the HTTP endpoints the app calls: registration uploads, OTP
 * checks, login and token renewal, digital-signature certificates, deposits, payment requests,
 * cheques, favorites and cards. Almost every relative path starts with a {nid} segment, so the
 * user's identifier is needed before most calls, and no method takes the Token that login and
 * renewAuthToken return. Suspend methods return Response, so an HTTP error status comes back as a
 * value to inspect rather than an exception. The few methods returning Call send nothing until the
 * caller executes or enqueues them. Many requests carry static marker headers and a Signature as
 * an OkHttp request tag, which Retrofit attaches to the request without writing it onto the wire.
 */
package unnamed

import ir.dradevo.kilid.cheque.chakad.otp.model.ChakadOTPResponseModel
import ir.dradevo.kilid.common.domain.model.ActivateWithCardBody
import ir.dradevo.kilid.common.domain.model.ActiveCerts
import ir.dradevo.kilid.common.domain.model.Balance
import ir.dradevo.kilid.common.domain.model.CeremoniesAndPersonList
import ir.dradevo.kilid.common.domain.model.ChakadCartableDataBody
import ir.dradevo.kilid.common.domain.model.ChakadCartableRawResponse
import ir.dradevo.kilid.common.domain.model.ChakadCashChequeResponse
import ir.dradevo.kilid.common.domain.model.ChakadChequeSheetInquiryResult
import ir.dradevo.kilid.common.domain.model.ChakadEnCashBody
import ir.dradevo.kilid.common.domain.model.ChakadIssueChequeRequestBody
import ir.dradevo.kilid.common.domain.model.ChakadIssueChequeTbs
import ir.dradevo.kilid.common.domain.model.ChakadIssueInquiryResponse
import ir.dradevo.kilid.common.domain.model.ChakadRevokeBody
import ir.dradevo.kilid.common.domain.model.ChakadRevokeCertBody
import ir.dradevo.kilid.common.domain.model.ChakadRevokeResponse
import ir.dradevo.kilid.common.domain.model.ChakadUserStatusResponse
import ir.dradevo.kilid.common.domain.model.ChequeReasonResponse
import ir.dradevo.kilid.common.domain.model.ChequeSheetsResponse
import ir.dradevo.kilid.common.domain.model.City
import ir.dradevo.kilid.common.domain.model.CivilInquiryBody
import ir.dradevo.kilid.common.domain.model.CloseAccountBody
import ir.dradevo.kilid.common.domain.model.CloseAccountSuccessfulResponse
import ir.dradevo.kilid.common.domain.model.CloseDepositValidationModel
import ir.dradevo.kilid.common.domain.model.CountryState
import ir.dradevo.kilid.common.domain.model.CreateChakadProfileResult
import ir.dradevo.kilid.common.domain.model.Customer
import ir.dradevo.kilid.common.domain.model.DepositNumber
import ir.dradevo.kilid.common.domain.model.DepositsBody
import ir.dradevo.kilid.common.domain.model.DigitalCertificate
import ir.dradevo.kilid.common.domain.model.DigitalCertificateInfo
import ir.dradevo.kilid.common.domain.model.DigitalSignatureUserInfo
import ir.dradevo.kilid.common.domain.model.FavoritesModel
import ir.dradevo.kilid.common.domain.model.GetRolesResponse
import ir.dradevo.kilid.common.domain.model.Loan
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.PaymentRequestDestinationInfo
import ir.dradevo.kilid.common.domain.model.PichakChequeConfirmBody
import ir.dradevo.kilid.common.domain.model.PichakChequeInquiryBody
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.common.domain.model.RequestChequebookResponse
import ir.dradevo.kilid.common.domain.model.RequestedChequebooksResponse
import ir.dradevo.kilid.common.domain.model.RevokeCertResponse
import ir.dradevo.kilid.common.view.OtpRequestResult
import ir.dradevo.kilid.framework.core.domain.model.BillInfoModel
import ir.dradevo.kilid.framework.core.domain.model.CardActivationRequest
import ir.dradevo.kilid.framework.core.domain.model.CardActivationResponse
import ir.dradevo.kilid.framework.core.domain.model.PayTypesEntity
import ir.dradevo.kilid.framework.core.domain.model.SayyadInquiryInfoEntity
import ir.dradevo.kilid.framework.core.domain.model.SayyadInquiryResultEntity
import ir.dradevo.kilid.framework.core.domain.model.Token
import ir.dradevo.kilid.model.CardOtpRequest
import ir.dradevo.kilid.model.CardOtpResponse
import ir.dradevo.kilid.model.CheckOtpRegistrationResponse
import ir.dradevo.kilid.model.Configs
import ir.dradevo.kilid.model.DailyTransferLimit
import ir.dradevo.kilid.model.DepositOwner
import ir.dradevo.kilid.model.FavoriteList
import ir.dradevo.kilid.model.PaymentRequests
import ir.dradevo.kilid.model.RequestSummery
import ir.dradevo.kilid.model.SendOtpRegistrationResult
import ir.dradevo.kilid.model.body.CheckOtpRegistrationBody
import ir.dradevo.kilid.model.body.CreateFavoriteBody
import ir.dradevo.kilid.model.body.SendOtpRegistrationBody
import ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardfavorites.DeleteBody
import ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardinfo.CardInfoBody
import ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardinfo.CardInfoModel
import ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cards.CardsModel
import ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardtransactionhistory.TransactionHistoryModel
import ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardtransfer.CardTransferBody
import ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardtransfer.CardTransferModel

import java.security.Signature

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
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Tag
import retrofit2.http.Url

/**
 * Retrofit.create builds the implementation; relative paths resolve against that Retrofit
 * instance's base URL, and each path value is percent-encoded on its own.
 */
interface BankingApi {
    @Headers("CONNECT_TIMEOUT:60000", "READ_TIMEOUT:60000", "WRITE_TIMEOUT:60000")
    @Multipart
    @POST
    suspend fun uploadRegisterStep(
            @Url url: String,
            @Part("data") body: RequestBody,
            @Part typedFile: MultipartBody.Part
    ): Response<RegisterStepResponse>

    /**
     * Same url-driven routing as the uploads, but DepositsBody goes through the converter as a
     * plain body with no marker headers.
     */
    @POST
    suspend fun registerDeposits(@Url url:String,@Body body: DepositsBody):Response<RegisterStepResponse>

    /**
     * Identical to uploadRegisterStep except for the ENCRYPTED_BY_GATEWAY header, so the caller
     * picks the variant by which headers the request must carry.
     */
    @Headers("CONNECT_TIMEOUT:60000", "READ_TIMEOUT:60000", "WRITE_TIMEOUT:60000", "ENCRYPTED_BY_GATEWAY:true")
    @Multipart
    @POST
    suspend fun uploadRegisterStepEncrypted(
            @Url url: String,
            @Part("data") body: RequestBody,
            @Part typedFile: MultipartBody.Part
    ): Response<RegisterStepResponse>


    /**
     * isEncrypted defaults to "true", and Kotlin fills that default before the Retrofit proxy sees
     * the call, so omitting it still sends the header encrypted: true beside the static
     * ENCRYPTED_BY_GATEWAY one.
     */
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    @POST
    suspend fun sendCardInfoRemoteActivation(@Url url:String,
                                             @Body body: ActivateWithCardBody,
                                             @Header("encrypted") isEncrypted:String="true"):Response<RegisterStepResponse>

    /**
     * Same header pair and url routing as sendCardInfoRemoteActivation, with a CivilInquiryBody
     * instead.
     */
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    @POST
    suspend fun inquireCivilInfo( @Url url:String,
                                  @Body body: CivilInquiryBody,@Header("encrypted") isEncrypted:String="true"):Response<RegisterStepResponse>



    /**
     * Takes no arguments, so it can be made before any user identifier is known.
     */
    @GET("configs/android")
    suspend fun getAndroidConfigs(): Response<Configs>


    /**
     * The {userId} segment is filled from the mobile argument; Retrofit percent-encodes it and
     * throws on values that would form a "." or ".." segment.
     */
    @POST("{userId}/check/mobile")
    suspend fun sendOtpRegistration(@Path("userId") mobile: String,@Body body: SendOtpRegistrationBody):Response<SendOtpRegistrationResult>

    /**
     * Like sendOtpRegistration, it fills {userId} from mobile, so the check reaches the same
     * resource only when the same value is passed.
     */
    @POST("{userId}/validate/mobile/otp")
    suspend fun validateRegistrationOtp(@Path("userId") mobile: String,@Body body: CheckOtpRegistrationBody):Response<CheckOtpRegistrationResponse>


    /**
     * POST with no body, for which Retrofit sends an empty request body; the Signature is stored
     * as a tag keyed by its class, and null leaves the request untagged.
     */
    @POST("{nid}/auth/login")
    suspend fun login(@Tag signature: Signature?,@Path("nid") nid: String): Response<Token>

    /**
     * Posts a DigitalSignatureUserInfo, the type getDigitalSignatureUserInfo returns, under the
     * long timeouts and both encryption headers.
     */
    @Headers("CONNECT_TIMEOUT:60000", "READ_TIMEOUT:60000", "WRITE_TIMEOUT:60000", "ENCRYPTED_BY_GATEWAY:true")
    @POST("{nid}/digital-signature/csr")
    suspend fun getCertificate(@Path("nid") nid: String, @Body info: DigitalSignatureUserInfo,@Header("encrypted") isEncrypted: String="true"): Response<DigitalCertificate>

    @GET("{nid}/digital-signature/info")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun getDigitalCertificateInfo(@Path("nid") nid: String): Response<DigitalCertificateInfo>

    /**
     * isEncrypted again defaults to "true"; the body type is shared with nothing else here.
     */
    @POST("{nid}/digital-signature/certificate/revoke")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun revokeCert(@Path("nid") nid: String,@Body body:ChakadRevokeCertBody,@Header("encrypted") isEncrypted: String="true"):Response<RevokeCertResponse>

    /**
     * Retrofit repeats the key once per element, e.g. listOf(3, 7) gives
     * certs?certIds=3&certIds=7, and an empty list adds no query.
     */
    @GET("certs")
    suspend fun getActiveCerts(@Query("certIds") certs: List<Int>): Response<ArrayList<ActiveCerts>>


    /**
     * Both path values are encoded separately, so a slash inside deposit becomes %2F and stays
     * within one segment.
     */
    @GET("{nid}/deposits/{deposit}")
    suspend fun getDepositOwner(@Path("nid") nationalId: String, @Path("deposit") deposit: String): Response<DepositOwner>

    /**
     * Unlike the other encrypted calls, isEncrypted has no default here, so every caller must pass
     * the header value.
     */
    @POST("{nid}/cards/otp/shetab")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun sendCardOtp(@Path("nid") nid: String, @Body body: CardOtpRequest,@Header("encrypted") isEncrypted: String): Response<CardOtpResponse>


    /**
     * Reads a request with POST and no body, so an empty body is sent.
     */
    @POST("{nid}/deposits/{deposit}/requests/{request}")
    suspend fun getPaymentRequest(@Path("nid") nid: String, @Path("deposit") depositNumber: String, @Path("request") requestNumber: String): Response<PaymentRequest>

    /**
     * Archive, sign, unsign and pay share one shape: the same three path values, a RequestSummery
     * body and an optional Signature tag, differing only in the last path segment, each returning
     * a PaymentRequest.
     */
    @POST("{nid}/deposits/{deposit}/requests/{request}/archive")
    suspend fun archivePaymentRequest(@Path("nid") nationalId: String, @Path("deposit") deposit: String, @Path("request") request: String, @Body summery: RequestSummery, @Tag signature: Signature?): Response<PaymentRequest>

    /**
     * Not suspend: the returned Call sends nothing until execute or enqueue, and one Call runs
     * only once. DELETE is a literal path segment; the HTTP method is POST.
     */
    @POST("{nid}/deposits/{deposit}/requests/{request}/DELETE")
    fun deletePaymentRequest(@Path("nid") nationalId: String, @Path("deposit") deposit: String, @Path("request") request: String, @Tag signature: Signature?): Call<ActionResponse>

    @POST("{nid}/deposits/{deposit}/requests/{request}/sign")
    suspend fun signPaymentRequest(@Path("nid") nationalId: String, @Path("deposit") deposit: String, @Path("request") request: String, @Body summery: RequestSummery, @Tag signature: Signature?): Response<PaymentRequest>

    @POST("{nid}/deposits/{deposit}/requests/{request}/unsign")
    suspend fun unsignPaymentRequest(@Path("nid") nationalId: String, @Path("deposit") deposit: String, @Path("request") request: String, @Body summery: RequestSummery, @Tag signature: Signature?): Response<PaymentRequest>

    @POST("{nid}/deposits/{deposit}/requests/{request}/pay")
    suspend fun payPaymentRequest(@Path("nid") nationalId: String, @Path("deposit") deposit: String, @Path("request") request: String, @Body summery: RequestSummery, @Tag signature: Signature?): Response<PaymentRequest>

    /**
     * GET counterpart of the request path plus /inquiry, with no body and no signature tag.
     */
    @GET("{nid}/deposits/{deposit}/requests/{request}/inquiry")
    suspend fun getPaymentRequestInquiry(@Path("nid") nationalId: String, @Path("deposit") deposit: String, @Path("request") request: String): Response<PaymentRequest>

    @GET("{nid}/deposits/{deposit}/ceremonies")
    suspend fun getDepositCeremonies(@Path("nid") nationalId: String, @Path("deposit") deposit: String): Response<CeremoniesAndPersonList>

    /**
     * Its nested RequestedChequebooksItem type is also what inquireRequestedChequebook returns for
     * a single request.
     */
    @GET("{nid}/cheques/sayad/chequebook/request/list")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun getRequestedChequebooks(@Path("nid") nid: String): Response<RequestedChequebooksResponse>


    @GET("{nid}/deposits/{deposit}/limitations")
    suspend fun getDailyTransferLimit(@Path("nid") nationalId: String, @Path("deposit") deposit: String): Response<DailyTransferLimit>

    /**
     * With Call<Void> the body is never converted, so a successful response has a null body and
     * only the status carries meaning.
     */
    @POST("{nid}/keys/unset")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    fun  unsetKeys(@Path("nid") nationalId: String,@Tag signature: Signature?):Call<Void>

    /**
     * sayyadId fills its own segment next to nid; both are encoded independently.
     */
    @POST("{nid}/cheques/{sayyadId}/otp")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun sendChequeOtp(@Path("nid") userNid: String,
                              @Path("sayyadId") sayyadId: String, @Body body: ChequeOtpBody): Response<ChakadOTPResponseModel>

    /**
     * scope is non-null, so ?scope= is always added.
     */
    @GET("{nid}/reasons")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun getChequeReasons(@Path("nid") nid: String,
                                 @Query("scope") scope: String): Response<ChequeReasonResponse>

    /**
     * Each null query argument is omitted and status repeats per element, in parameter order:
     * destination null, limit "10", offset null, from and to null, status ["A","B"] give
     * ?limit=10&status=A&status=B.
     */
    @POST("{nid}/cards/transfer/histories")
    suspend fun getCardTransferHistories(@Path("nid") nid: String, @Body body:CardNumberBody,
                                         @Query("destination") destination: String?,
                                         @Query("limit") limit: String?,
                                         @Query("offset") offset: String?,
                                         @Query("from") from: String?,
                                         @Query("to") to: String?,
                                         @Query("status") status: List<String>?
    ): Response<TransactionHistoryModel>

    @GET("{nid}/favorites")
    suspend fun getFavorites(@Path("nid") nid: String):Response<FavoriteList>

    /**
     * Suspend, whereas the update and delete calls below return Call and must be executed by the
     * caller.
     */
    @POST("{nid}/favorites")
    suspend fun createFavorite(@Path("nid") nationalId: String,@Body request: CreateFavoriteBody):Response<ActionResponse>


    /**
     * PATCH is a literal path segment sent with POST; no path value names which favorite changes,
     * so CreateFavoriteBody has to identify it.
     */
    @POST("{nid}/favorites/PATCH")
    fun updateFavorite(@Path("nid") nationalId: String,@Body createFavoriteBody: CreateFavoriteBody):Call<ActionResponse>

    /**
     * The favorite is addressed by its number in the path rather than by a body.
     */
    @POST("{nid}/favorites/number/{number}/DELETE")
    fun deleteFavoriteByNumber(@Path("nid") nationalId: String,@Path("number") number:String):Call<ActionResponse>

    /**
     * Card favorites live under a separate path and type from the general favorites list.
     */
    @GET("{nid}/cards/favorites")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun getCardFavorites(@Path("nid") nid: String):Response<FavoritesModel>

    /**
     * billId and payId are non-null, so both queries are always sent.
     */
    @GET("{nid}/bill")
    suspend fun getBillInfo(@Path("nid") nid: String,@Query("billId") billId: String,
                            @Query("payId") payId: String):Response<BillInfoModel>

    @GET("{nid}/roles")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun getRoles(@Path("nid") nid: String,@Query("type") type:String):Response<GetRolesResponse>

    /**
     * deposits repeats per element, e.g. ["1","2"] gives ?deposits=1&deposits=2.
     */
    @GET("{nid}/balance")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun getBalances(@Path("nid") nationalId: String,@Query("deposits") deposits: List<String>):Response<ArrayList<Balance>>


    /**
     * Shares the deposits/close prefix with closeDeposit but takes only a DepositNumber and
     * returns a validation model.
     */
    @POST("{nid}/deposits/close/validate")
    suspend fun validateDepositClose(@Path("nid") nid:String,@Body depositNumber: DepositNumber):Response<CloseDepositValidationModel>

    @POST("{nid}/deposits/close")
    suspend fun closeDeposit(@Path("nid") nid:String,@Body body: CloseAccountBody):Response<CloseAccountSuccessfulResponse>

    @GET("{nid}/digital-signature/request")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun getDigitalSignatureUserInfo(@Path("nid") nid: String):Response<DigitalSignatureUserInfo>

    @GET("{nid}/digital-signature/requirements/states")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun getCountryStates(@Path("nid") nid: String):Response<List<CountryState>>

    /**
     * Cities are addressed under a state, so the state code is a path value.
     */
    @GET("{nid}/digital-signature/requirements/states/{state}/cities")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun getCities(@Path("nid") nid: String,@Path("state") stateCode:String):Response<List<City>>


    @POST("{nid}/deposits/{deposit}/otp")
    suspend fun sendDepositOtp(@Path("nid")nid:String,
                               @Path("deposit")deposit:String,
                               @Body body: DepositOtpBody):Response<OtpRequestResult>

    /**
     * A GET that creates nothing on its own path; sheetCount null drops the query entirely.
     */
    @GET("{nid}/deposits/{deposit}/cheques/sayad/chequebook/request")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun requestChequebook(@Path("nid")nid:String,@Path("deposit") deposit:String,@Query("sheetCount") sheetCount:Int?):Response<RequestChequebookResponse>

    /**
     * Returns a single nested item rather than the full list; trackID is always sent as a query.
     */
    @GET("{nid}/deposits/{deposit}/cheques/sayad/chequebook/request/inquiry")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun inquireRequestedChequebook(@Path("nid")nid:String,@Path("deposit") deposit:String,@Query("trackID") trackID:String):Response<RequestedChequebooksResponse.RequestedChequebooksItem>

    /**
     * Two national identifiers appear: userNid fills {nid} and customerNid fills {customer}; a
     * null sayyadId omits the sayadId query.
     */
    @GET("{nid}/customers/{customer}/name")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun getCustomerName(@Path("nid")userNid:String,
                                @Path("customer") customerNid:String,
                                @Query("sayadId") sayyadId:String?):Response<Customer>

    @GET("{nid}/cheques/chakad/customer/inquiry")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun getChakadCustomerStatus(@Path("nid")nid:String):Response<ChakadUserStatusResponse>

    /**
     * cif is non-null and always sent alongside the two path values.
     */
    @GET("{nid}/cheques/chakad/inquiry/issuer/{sayadId}")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun inquireChakadIssuer(@Path("nid") nid: String, @Path("sayadId") sayadId: String, @Query("cif") cif:String):Response<ChakadIssueInquiryResponse>

    /**
     * state is a path segment, so its value selects the endpoint under pichak/inquiry.
     */
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    @POST("{nid}/pichak/inquiry/{state}")
    suspend fun inquirePichakCheque(@Path("nid")nid:String,
                                    @Path("state") state:String,
                                    @Body body: PichakChequeInquiryBody):Response<ChakadChequeSheetInquiryResult>

    @GET("{nid}/cheques/chakad/chequebook/{chequeBookId}/sheets")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun getChequeSheets(@Path("nid")nid: String,@Path("chequeBookId") chequeBookId:String):Response<ChequeSheetsResponse>

    /**
     * Response<Void> yields a null body, so only the status shows the outcome.
     */
    @POST("{nid}/deposits/{deposit}/cheques/chakad/issue")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun issueChakadCheque(@Path("nid")nid:String,
                                  @Path("deposit")deposit: String,
                                  @Body body: ChakadIssueChequeRequestBody):Response<Void>


    /**
     * The "?tbs" in the relative URL adds a valueless query key to the same path as
     * issueChakadCheque; only this variant takes a Signature tag and returns a body.
     */
    @POST("{nid}/deposits/{deposit}/cheques/chakad/issue?tbs")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun issueChakadChequeTbs(@Path("nid")nid:String,
                                     @Path("deposit")deposit: String,
                                     @Body body: ChakadIssueChequeRequestBody,
                                     @Tag signature: Signature?):Response<ChakadIssueChequeTbs>

    @POST("{nid}/cheques/chakad/revoke")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun revokeChakadCheque(@Path("nid")nid:String,
                                   @Body body: ChakadRevokeBody):Response<ActionResponse>

    /**
     * Same ?tbs pairing as issuing: the plain revoke returns ActionResponse, this one takes a
     * Signature tag and returns ChakadRevokeResponse.
     */
    @POST("{nid}/cheques/chakad/revoke?tbs")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun revokeChakadChequeTbs(@Path("nid")nid:String,
                                      @Body body: ChakadRevokeBody,
                                      @Tag signature: Signature?):Response<ChakadRevokeResponse>

    /**
     * A read carried as POST because its filters travel in ChakadCartableDataBody.
     */
    @POST("{nid}/cheques/chakad/cartable")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun getChakadCartable(@Path("nid") nid: String,
                                  @Body body: ChakadCartableDataBody):Response<ChakadCartableRawResponse>

    /**
     * The tbs activation sends no body, only the optional Signature tag, and returns a profile
     * result.
     */
    @POST("{nid}/cheques/chakad/customer/activation?tbs")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun activateChakadCustomerTbs(@Path("nid") nid: String,
                                          @Tag signature: Signature?):Response<CreateChakadProfileResult>

    /**
     * The plain activation sends ChakadCustomerBody under the long timeouts and returns
     * ActionResponse.
     */
    @POST("{nid}/cheques/chakad/customer/activation")
    @Headers("CONNECT_TIMEOUT:60000", "READ_TIMEOUT:60000", "WRITE_TIMEOUT:60000", "ENCRYPTED_BY_GATEWAY:true")
    suspend fun activateChakadCustomer(@Path("nid") nid: String, @Body body: ChakadCustomerBody): Response<ActionResponse>


    /**
     * A GET that carries a Signature tag; being GET, it cannot take a body.
     */
    @GET("{nid}/cheques/chakad/customer/deactivation")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun deactivateChakadCustomer(@Path("nid") nid: String,
                                         @Tag signature: Signature?
    ):Response<ActionResponse>

    @POST("{nid}/cheques/chakad/customer/update")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun updateChakadCustomer(@Path("nid") nid: String,
                                     @Body body: ChakadCustomerBody):Response<ActionResponse>

    /**
     * Mirrors the activation pair: the ?tbs update takes only a Signature tag, the plain one only
     * a ChakadCustomerBody.
     */
    @POST("{nid}/cheques/chakad/customer/update?tbs")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun updateChakadCustomerTbs(@Path("nid") nid: String,
                                        @Tag signature: Signature?):Response<CreateChakadProfileResult>

    @GET("{nid}/loans/{number}")
    suspend fun getLoan(@Path("nid")nationalId:String,@Path("number") number: String):Response<Loan>

    @POST("{nid}/pichak/public/inquiry")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun inquirePublicPichakCheque(@Path("nid") nid:String,
                                          @Body body: SayyadInquiryInfoEntity):Response<SayyadInquiryResultEntity>

    /**
     * Lock and unlock take the same ChakadEnCashBody and return the same type, so the path segment
     * alone decides the action.
     */
    @POST("{nid}/pichak/lock")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun lockPichakCheque(@Path("nid") nid:String,
                                 @Body body: ChakadEnCashBody):Response<ChakadCashChequeResponse>

    @POST("{nid}/pichak/unlock")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun unlockPichakCheque(@Path("nid") nid: String,
                                   @Body body: ChakadEnCashBody):Response<ChakadCashChequeResponse>

    /**
     * The transfer carries an optional Signature tag, while acceptPichakCheque below does not.
     */
    @POST("{nid}/pichak/transfer")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun transferPichakCheque(@Path("nid") userNid:String,
                                     @Body body: PichakTransferBody,
                                     @Tag signature: Signature?
    ):Response<ActionResponse>

    @POST("{nid}/pichak/accept")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun acceptPichakCheque(@Path("nid") nid:String,
                                     @Body body: PichakChequeConfirmBody):Response<ActionResponse>

    /**
     * POST with no body, so an empty body is sent, and unlike login no Signature tag is attached.
     */
    @POST("{nid}/auth/renew")
    suspend fun renewAuthToken(@Path("nid") nid:String):Response<Token>

    @GET("{nid}/cards")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun getCards(@Path("nid") nid:String):Response<CardsModel>

    /**
     * The card transfer and pre-pay calls both carry the encryption marker and a body from the
     * card-to-card screens.
     */
    @POST("{nid}/cards/transfer")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun transferCard(@Path("nid") nid:String,
                      @Body body:CardTransferBody):Response<CardTransferModel>

    @POST("{nid}/cards/pre-pay")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun prePayCard(@Path("nid") nid:String,
                     @Body body: CardInfoBody):Response<CardInfoModel>

    /**
     * Response<Void>, so a successful delete has a null body.
     */
    @POST("{nid}/cards/favorites/delete")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    suspend fun deleteCardFavorite(@Path("nid") nid:String,
                                   @Body body: DeleteBody):Response<Void>

    /**
     * Long timeouts without the encryption marker, unlike the other 60000-millisecond-style groups
     * that add it.
     */
    @Headers("CONNECT_TIMEOUT:60000", "READ_TIMEOUT:60000", "WRITE_TIMEOUT:60000")
    @POST("{nid}/deposits/{deposit}/pay-types")
    suspend fun getPayTypes(@Path("nid") nid: String,
                            @Path("deposit") deposit: String,
                            @Body body: PayTypesEntity):Response<PaymentRequestDestinationInfo>

    /**
     * All four queries are non-null and always sent; status repeats per element, and Int values
     * become decimal text, e.g. limit 20 and offset 40 give limit=20&offset=40.
     */
    @GET("{nid}/deposits/{deposit}/requests")
    suspend fun getPaymentRequests(
            @Path("nid") nationalId: String,
            @Path("deposit") deposit: String,
            @Query("status") status: ArrayList<String>,
            @Query("search") search: String,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
    ): Response<PaymentRequests>

    /**
     * Takes a CardActivationRequest without any encryption marker or signature tag.
     */
    @POST("{nid}/cards/activate")
    suspend fun activateCard(@Path("nid")nid:String,@Body body: CardActivationRequest):Response<CardActivationResponse>
}
