/*
 * A Retrofit interface for the bank's Call-based endpoints: configs, activation, the user,
 * registration steps, deposits, cheques, signatures, Sejam and messages. Each method builds a
 * fresh Call, and nothing is sent until the caller enqueues or executes it. A Call can run only
 * once, so a retry needs clone(). Most paths begin with {nid}, and Retrofit URL-encodes each path
 * value, so a slash inside a value stays within its segment. ENCRYPTED_BY_GATEWAY and the 60000
 * timeout entries travel as ordinary request headers on the methods that declare them.
 */
package unnamed;

import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.common.domain.model.AccountPreferencesDepositsBody;
import ir.dradevo.kilid.common.domain.model.ActivateWithCardBody;
import ir.dradevo.kilid.common.domain.model.AddressBody;
import ir.dradevo.kilid.common.domain.model.AddressInfo;
import ir.dradevo.kilid.common.domain.model.AuthRegisterStateResponse;
import ir.dradevo.kilid.common.domain.model.CardDesignResponse;
import ir.dradevo.kilid.common.domain.model.ChequeReasonResponse;
import ir.dradevo.kilid.common.domain.model.DigitalCertificate;
import ir.dradevo.kilid.common.domain.model.DigitalSignatureUserInfo;
import ir.dradevo.kilid.common.domain.model.GetRolesResponse;
import ir.dradevo.kilid.common.domain.model.MobileValidationBody;
import ir.dradevo.kilid.common.domain.model.PaymentRequest;
import ir.dradevo.kilid.common.domain.model.PichakChequeConfirmBody;
import ir.dradevo.kilid.common.domain.model.PichakChequeInquiryBody;
import ir.dradevo.kilid.common.domain.model.PostRegisterBody;
import ir.dradevo.kilid.common.domain.model.RegisterBirthCertificateData;
import ir.dradevo.kilid.common.domain.model.RegisterSelectDepositType;
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse;
import ir.dradevo.kilid.common.domain.model.RequestVerificationResult;
import ir.dradevo.kilid.common.domain.model.SelectCardBody;
import ir.dradevo.kilid.framework.core.domain.model.DepositTypesModel;
import ir.dradevo.kilid.framework.core.domain.model.OpenDeposit;
import ir.dradevo.kilid.framework.core.domain.model.OpenDepositValidation;
import ir.dradevo.kilid.framework.core.domain.model.OpenDepositValidationBody;
import ir.dradevo.kilid.model.BaratHashDocumentHashResponse;
import ir.dradevo.kilid.model.BaratListResponse;
import ir.dradevo.kilid.model.BaratSignResult;
import ir.dradevo.kilid.model.BaratSignatureBody;
import ir.dradevo.kilid.model.CardOtpRequest;
import ir.dradevo.kilid.model.CardOtpResponse;
import ir.dradevo.kilid.model.Challenge;
import ir.dradevo.kilid.model.Configs;
import ir.dradevo.kilid.model.CustomerDepositOwnerListHolder;
import ir.dradevo.kilid.model.DepositOwner;
import ir.dradevo.kilid.model.InvitationCode;
import ir.dradevo.kilid.model.Messages;
import ir.dradevo.kilid.model.PichakChequeTransferBody;
import ir.dradevo.kilid.model.PichakInquiryResult;
import ir.dradevo.kilid.model.PichakIssueChequeBody;
import ir.dradevo.kilid.model.PichakIssueChequeResponse;
import ir.dradevo.kilid.model.PichakSayyadInquiryResult;
import ir.dradevo.kilid.model.PichakTransferResponse;
import ir.dradevo.kilid.model.PostPichakUrlResponse;
import ir.dradevo.kilid.model.RemoteActivationValidation;
import ir.dradevo.kilid.model.SendSMSModel;
import ir.dradevo.kilid.model.SystemResponse;
import ir.dradevo.kilid.model.UserRest;
import ir.dradevo.kilid.model.Version;
import ir.dradevo.kilid.model.body.AccountPreferencesDefaultDepositBody;
import ir.dradevo.kilid.model.body.PasswordBody;
import ir.dradevo.kilid.model.body.PushAuthActivateBody;
import ir.dradevo.kilid.model.body.RemoteActivationValidationBody;
import ir.dradevo.kilid.model.body.SmsActivationBody;
import ir.dradevo.kilid.model.kept.SejamBody;
import ir.dradevo.kilid.model.kept.SejamDeposit;
import ir.dradevo.kilid.model.kept.SejamResponse;

import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Tag;
import retrofit2.http.Url;

/**
 * The callback-style API of the bank server: every method returns a Call that is sent when it is
 * enqueued or executed. Paths follow BankingApi: relative to the base URL, the first segment names
 * the user ({nid} takes the display phone or the national id, as each caller passes), verbs other
 * than GET and POST travel as a literal last segment. The registration steps take a full @Url built
 * by the caller from the registration address and the display phone.
 */
public interface KilidApi3 {

    // Configs and versions

    @GET("configs/android")
    Call<Configs> getAndroidConfigs();

    /**
     * Path parameters bind by name, not by position: userId fills {nid} and version fills
     * {version}.
     */
    @GET("{nid}/configs/android/versions/{version}")
    Call<Version> getAndroidVersion(@Path("nid") String userId, @Path("version") String version);

    /**
     * The user segment is "-" where no user is known.
     */
    @GET("{nid}/configs/android/versions/{version}/changes")
    Call<Version> getAndroidVersionChanges(@Path("version") String version, @Path("nid") String userId);

    // Phone verification and activation

    @POST("mobile/validate")
    Call<RequestVerificationResult> validateMobile(@Body MobileValidationBody body);

    /**
     * Sends a code by SMS to the mobile number the bank has for the national id.
     */
    @POST("{nid}/activation/code")
    Call<RequestVerificationResult> requestVerificationCode(@Path("nid") String nid);

    /**
     * The code sent by SMS and the device's public key; the answer carries the tracking code of the
     * key's activation request.
     */
    @POST("{nid}/activation/keys")
    Call<VerifyPhoneResponse> verifyPhone(@Path("nid") String phone, @Body VerifyPhoneRequest body);

    @GET("{nid}/auth/challenge")
    Call<Challenge> getChallenge(@Path("nid") String nid);

    /**
     * SMS activation answers with a UserRest, the same type as card activation. activatePushAuth,
     * by contrast, expects no body.
     */
    @POST("{nid}/activation/sms")
    Call<UserRest> activateWithSms(@Path("nid") String phone, @Body SmsActivationBody body);

    /**
     * The two activateWithCard overloads share a path and headers and differ only in body type.
     * Java picks one by the static type of body, and the converter serializes whichever is passed.
     * A null isEncrypted leaves the encrypted header out.
     */
    @POST("{nid}/activation/card")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    Call<UserRest> activateWithCard(@Path("nid") String phone, @Body ActivateWithCardBody body,
                                    @Header("encrypted") String isEncrypted);

    /** The older activation-by-card screen's body (ActivationRequest). */
    @POST("{nid}/activation/card")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    Call<UserRest> activateWithCard(@Path("nid") String phone, @Body ActivationRequest body,
                                    @Header("encrypted") String isEncrypted);

    @POST("{nid}/activation/push")
    Call<Void> activatePushAuth(@Body PushAuthActivateBody body, @Path("nid") String nid);

    @POST("{nid}/activation/remote/validate")
    Call<RemoteActivationValidation> validateRemoteActivation(@Path("nid") String phone,
                                                              @Body RemoteActivationValidationBody body);

    /**
     * Like activateWithCard, the caller supplies the encrypted header value, and a null value
     * leaves the header out.
     */
    @POST("{nid}/cards/otp/shetab")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    Call<CardOtpResponse> getCardOtp(@Path("nid") String phone, @Body CardOtpRequest body,
                                     @Header("encrypted") String isEncrypted);

    @GET("{nid}/send-sms")
    Call<SendSMSModel> getSendSms(@Path("nid") String phone);

    // The user

    @GET("{nid}/user")
    Call<UserRest> getUserInfo(@Path("nid") String nid);

    /**
     * Returns the same UserRest type as getUserInfo, but from the profile path, as a separate
     * request.
     */
    @GET("{nid}/profile")
    Call<UserRest> getUserProfile(@Path("nid") String nid);

    @Multipart
    @POST("{nid}/avatar")
    Call<UserRest> uploadAvatar(@Path("nid") String nid, @Part MultipartBody.Part avatar);

    /**
     * Sets the web-bank password; the Signature signs the request.
     */
    @POST("{nid}/password")
    Call<Void> verifyPassword(@Path("nid") String nid, @Body PasswordBody body, @Tag Signature signature);

    @GET("{nid}/invitation-code")
    Call<InvitationCode> getInvitationCode(@Path("nid") String phone);

    /**
     * key is URL-encoded into the segment after systems. For example, "a b" is sent as a%20b.
     */
    @GET("{nid}/systems/{key}")
    Call<SystemResponse> getSystemResponse(@Path("nid") String phone, @Path("key") String key);

    // Registration; url is the registration address, the display phone and the step's suffix

    @GET
    Call<RegisterStepResponse> getRegistrationState(@Url String url, @Query("step") String step);

    /**
     * Unlike the other registration calls, this one is relative to the base URL and names the
     * registration by its uuid.
     */
    @GET("{nid}/registrations/{uuid}")
    Call<RegisterStepResponse> getRegisterInfo(@Path("nid") String phone, @Path("uuid") String uuid);

    @GET
    Call<AuthRegisterStateResponse> getAuthRegisterState(@Url String url);

    @POST
    Call<RegisterStepResponse> postRegistration(@Url String url, @Body PostRegisterBody body);

    @POST
    Call<RegisterStepResponse> updateRegisterAddress(@Url String url, @Body AddressBody body);

    /**
     * Sends the same AddressBody type as updateRegisterAddress. Only the caller's url tells the
     * two apart.
     */
    @POST
    Call<RegisterStepResponse> updateCardAddress(@Url String url, @Body AddressBody body);

    @POST
    Call<RegisterStepResponse> updateBirthCertificate(@Url String url, @Body RegisterBirthCertificateData body);

    @POST
    Call<RegisterStepResponse> selectDepositType(@Url String url, @Body RegisterSelectDepositType body);

    @POST
    Call<RegisterStepResponse> selectCard(@Url String url, @Body SelectCardBody body);

    /**
     * Has the same multipart shape as KilidApi.uploadRegisterStep: data is the JSON part, and file
     * must already be named. This interface has no encrypted variant.
     */
    @Headers({"CONNECT_TIMEOUT:60000", "READ_TIMEOUT:60000", "WRITE_TIMEOUT:60000"})
    @Multipart
    @POST
    Call<RegisterStepResponse> uploadRegistrationImage(@Url String url, @Part("data") RequestBody data,
                                                       @Part MultipartBody.Part file);

    /**
     * postalCode is a String path segment, so leading zeros are kept as typed.
     */
    @GET("{nid}/addresses/{postalCode}")
    Call<AddressInfo> getAddressInfo(@Path("nid") String phone, @Path("postalCode") String postalCode);

    @GET("{nid}/cards/designs")
    Call<CardDesignResponse> getCardDesign(@Path("nid") String phone);

    /**
     * getJobs and getBranches return bare lists, so the converter parses a top-level JSON array
     * rather than an object.
     */
    @GET("{nid}/jobs")
    Call<java.util.List<ir.dradevo.kilid.model.Job>> getJobs(@Path("nid") String phone);

    @GET("{nid}/branches")
    Call<java.util.List<ir.dradevo.kilid.common.domain.model.Branch>> getBranches(@Path("nid") String phone);

    // Deposits

    @GET("{nid}/deposits")
    Call<List<Account>> getDepositList(@Path("nid") String phone);

    /**
     * National deposits come from their own path, but both deposit lists share the List<Account>
     * type.
     */
    @GET("{nid}/deposits/national")
    Call<List<Account>> getNationalDeposits(@Path("nid") String phone);

    /**
     * A null owner drops the owner query parameter entirely rather than sending it empty.
     */
    @GET("{nid}/accounts")
    Call<List<Account>> getAccountList(@Path("nid") String phone, @Query("owner") String owner);

    @GET("{nid}/requests/pending")
    Call<List<PaymentRequest>> getPendingList(@Path("nid") String phone);

    /**
     * deposit fills a path segment. getDepositOwnerByNumber adds an owner segment in front of it,
     * and getDepositOwnerByCode sends mobile and code as query parameters instead.
     */
    @GET("{nid}/deposits/{deposit}")
    Call<DepositOwner> getDepositOwner(@Path("nid") String nid, @Path("deposit") String deposit);

    @GET("{nid}/owners/{owner}/deposits/{deposit}")
    Call<DepositOwner> getDepositOwnerByNumber(@Path("nid") String phone, @Path("owner") String owner,
                                               @Path("deposit") String deposit);

    /**
     * The activation code travels in the query string, so it is part of the URL, not the body. A
     * null mobile or code is left out.
     */
    @GET("{nid}/deposits/owner")
    Call<DepositOwner> getDepositOwnerByCode(@Path("nid") String phone, @Query("mobile") String mobile,
                                             @Query("code") String activationCode);

    @GET("{nid}/deposits/owners")
    Call<List<DepositOwner>> getDepositOwnersList(@Path("nid") String phone, @Query("owner") String owner);

    /**
     * A null withRoles is left out; roles repeats once per element.
     */
    @GET("{nid}/deposits/owners/filtered")
    Call<ArrayList<DepositOwner>> getFilteredOwners(@Path("nid") String nid, @Query("withRoles") Boolean withRoles,
                                                    @Query("roles") String[] roles);

    /**
     * A null idCardNumber or birthDate is left out of the query, so each acts as an optional
     * filter.
     */
    @GET("{nid}/customers/{customer}/deposits")
    Call<CustomerDepositOwnerListHolder> getCustomerDepositOwners(@Path("nid") String phone,
                                                                  @Path("customer") String customerNid,
                                                                  @Query("idCardNumber") String idCardNumber,
                                                                  @Query("birthDate") String birthDate);

    /**
     * Carries the gateway header but has no encrypted header parameter, unlike the card calls.
     */
    @GET("{nid}/roles")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    Call<GetRolesResponse> getRoles(@Path("nid") String phone, @Query("type") String type);

    @GET("{nid}/deposits/types")
    Call<DepositTypesModel> getDepositTypes(@Path("nid") String phone);

    /**
     * Validation and opening share the OpenDepositValidationBody type, so the body a caller
     * validates can be sent again unchanged to openDeposit.
     */
    @POST("{nid}/deposits/open/validate")
    Call<OpenDepositValidation> validateOpenDeposit(@Path("nid") String phone, @Body OpenDepositValidationBody body);

    @POST("{nid}/deposits/open")
    Call<OpenDeposit> openDeposit(@Path("nid") String phone, @Body OpenDepositValidationBody body);

    /**
     * The GET returns a bare list of AccountPreferenceBody, while the POST to the same path takes
     * the wrapping AccountPreferencesDepositsBody.
     */
    @GET("{nid}/preferences/deposits")
    Call<List<AccountPreferencesDepositsBody.AccountPreferenceBody>> getPreferredDeposits(@Path("nid") String phone);

    @POST("{nid}/preferences/deposits")
    Call<ActionResponse> updateDepositsPreferences(@Path("nid") String nid, @Body AccountPreferencesDepositsBody body);

    /**
     * The default deposit and the deposit preferences both answer with an ActionResponse.
     */
    @POST("{nid}/preferences/default-deposit")
    Call<ActionResponse> setDefaultDeposit(@Path("nid") String nid, @Body AccountPreferencesDefaultDepositBody body);

    // Cheques

    @GET("{nid}/reasons")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    Call<ChequeReasonResponse> getChequeReasons(@Path("nid") String phone, @Query("scope") String scope);

    @GET("{nid}/pichak/url")
    Call<PostPichakUrlResponse> getPichakUrl(@Path("nid") String phone);

    /**
     * A null deposit is left out.
     */
    @GET("{nid}/pichak/sayyad/{sayyadId}")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    Call<PichakSayyadInquiryResult> getPichakSayyadInquiry(@Path("nid") String phone, @Path("sayyadId") String sayyadId,
                                                           @Query("psp") boolean psp, @Query("deposit") String deposit);

    /**
     * deposit sits in the path here, so it cannot be null: Retrofit throws on a null path value.
     * The sayyad inquiry instead sends deposit as an optional query parameter.
     */
    @POST("{nid}/deposits/{deposit}/pichak/inquiry")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    Call<PichakInquiryResult> getPichakInquiry(@Path("nid") String phone, @Path("deposit") String deposit,
                                               @Body PichakChequeInquiryBody body);

    /**
     * Like getPichakInquiry, the deposit that issues the cheque is a path segment, and the
     * cheque's details travel in the body.
     */
    @POST("{nid}/deposits/{deposit}/pichak/issue")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    Call<PichakIssueChequeResponse> issueCheque(@Path("nid") String nid, @Path("deposit") String deposit,
                                                @Body PichakIssueChequeBody body);

    /**
     * Unlike issue and inquiry, a transfer names no deposit in the path, so whatever identifies
     * the cheque goes in the body.
     */
    @POST("{nid}/pichak/transfer")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    Call<PichakTransferResponse> transferPichakCheque(@Path("nid") String phone, @Body PichakChequeTransferBody body);

    /**
     * Only the status code of the reply is used.
     */
    @POST("{nid}/pichak/accept")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    Call<Void> confirmPichakCheque(@Path("nid") String phone, @Body PichakChequeConfirmBody body);

    // Digital signature, barats, Sejam

    @GET("{nid}/digital-signature/request")
    @Headers("ENCRYPTED_BY_GATEWAY:true")
    Call<DigitalSignatureUserInfo> getDigitalSignatureUserInfo(@Path("nid") String phone);

    /**
     * The only call here with both the long timeout headers and the gateway header. info has the
     * same DigitalSignatureUserInfo type that getDigitalSignatureUserInfo returns, so a fetched
     * value can be posted back.
     */
    @POST("{nid}/digital-signature/csr")
    @Headers({"CONNECT_TIMEOUT:60000", "READ_TIMEOUT:60000", "WRITE_TIMEOUT:60000", "ENCRYPTED_BY_GATEWAY:true"})
    Call<DigitalCertificate> createDigitalCertificate(@Path("nid") String phone, @Body DigitalSignatureUserInfo info);

    /**
     * A null state is left out of the query, so the list is not filtered by state.
     */
    @GET("{nid}/barats")
    Call<BaratListResponse> getBaratList(@Path("nid") String phone, @Query("state") String state);

    @GET("{nid}/barats/{barat}/hash")
    Call<BaratHashDocumentHashResponse> getHashDocumentHash(@Path("nid") String phone, @Path("barat") String baratId,
                                                            @Tag Signature signature);

    /**
     * The barat id is encoded into its path segment the same way as in getHashDocumentHash. The
     * signature itself travels in the body.
     */
    @POST("{nid}/barats/{barat}/sign")
    Call<BaratSignResult> signBarat(@Path("nid") String phone, @Path("barat") String baratId,
                                    @Body BaratSignatureBody body);

    @GET("{nid}/sejam/deposit")
    Call<SejamDeposit> getSejamDeposit(@Path("nid") String phone);

    /**
     * getSejamResponse and postSejamResponse share one path and answer type and differ only in
     * method and body.
     */
    @GET("{nid}/sejam")
    Call<SejamResponse> getSejamResponse(@Path("nid") String phone);

    @POST("{nid}/sejam")
    Call<SejamResponse> postSejamResponse(@Path("nid") String phone, @Body SejamBody body);

    // The user's messages (the drawer's inbox)

    @GET("{nid}/messages")
    Call<Messages> getMessages(@Path("nid") String phone);

    /** The push service's login: {nid} is the phone its messages go to. */
    @POST("{nid}/push/login")
    Call<Void> loginPush(@Path("nid") String phone, @Body LoginRequest body);
}
