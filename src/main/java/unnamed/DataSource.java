/*
 * Declares calls that return nothing; each result arrives later through the callback passed in.
 * Most take a DepositOwnerCallback, getUserInfo takes a Retrofit Callback, and getUserInfoAsync
 * and activatePushAuth take an ApiCallback. The registration steps take serverUrl, so the server
 * address is a parameter. Two calls take a java.security.Signature object.
 */
package unnamed;

import android.content.Context;

import ir.dradevo.kilid.common.domain.model.AccountPreferencesDepositsBody;
import ir.dradevo.kilid.common.domain.model.ActivateWithCardBody;
import ir.dradevo.kilid.common.domain.model.AddressBody;
import ir.dradevo.kilid.common.domain.model.DigitalSignatureUserInfo;
import ir.dradevo.kilid.common.domain.model.PichakChequeConfirmBody;
import ir.dradevo.kilid.common.domain.model.PostRegisterBody;
import ir.dradevo.kilid.common.domain.model.RegisterBirthCertificateData;
import ir.dradevo.kilid.common.domain.model.RegisterSelectDepositType;
import ir.dradevo.kilid.framework.core.domain.model.OpenDepositValidationBody;
import ir.dradevo.kilid.model.BaratSignatureBody;
import ir.dradevo.kilid.model.CardOtpRequest;
import ir.dradevo.kilid.model.PichakChequeTransferBody;
import ir.dradevo.kilid.model.PichakIssueChequeBody;
import ir.dradevo.kilid.model.body.PasswordBody;
import ir.dradevo.kilid.model.body.PushAuthActivateBody;
import ir.dradevo.kilid.model.body.RemoteActivationValidationBody;
import ir.dradevo.kilid.model.body.SmsActivationBody;

import java.security.Signature;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Callback;

/**
 * The bank requests behind the registration, deposit, cheque, activation and profile screens, each
 * answering through its callback. RemoteDataSource sends them through KilidApi3.
 */
public interface DataSource {
    /**
     * Parameter order is not uniform. Here the callback comes first, in getDepositOwner it comes
     * last, and in the serverUrl methods it comes second, so check each signature when calling.
     */
    void transferPichakCheque(DepositOwnerCallback callback, PichakChequeTransferBody Body);

    /**
     * DepositOwnerCallback is used without a type argument throughout, so the compiler does not
     * check the result type a callback receives, and the implementation and the caller must agree
     * on it.
     */
    void getChequeReason(DepositOwnerCallback callback, String depositeNumber);

    /**
     * Like getAuthRegisterState, updateRegisterAddress, updateBirthCertificate, selectCard,
     * uploadRegistrationImage, postRegistration, selectDepositType and updateCardAddress, this
     * takes the server address from the caller.
     */
    void getRegistrationState(String serverUrl, String userPhoneHash, DepositOwnerCallback callback);

    void getDepositOwner(String depositNumber, DepositOwnerCallback callback);

    void getAuthRegisterState(String serverUrl, DepositOwnerCallback callback);

    void getDepositTypes(DepositOwnerCallback callback);

    /**
     * The only call taking a Context, and it is given a file path rather than a prepared request
     * body as uploadRegistrationImage is.
     */
    void uploadAvatar(Context context, String filePath, DepositOwnerCallback callback);

    void activateWithSms(DepositOwnerCallback callback, SmsActivationBody activationBody);

    void confirmPichakCheque(DepositOwnerCallback callback, PichakChequeConfirmBody body);

    void getCardOtp(DepositOwnerCallback callback, CardOtpRequest activationOpenBody);

    void openDeposit(DepositOwnerCallback callback, OpenDepositValidationBody validationBody);

    void getDepositList(DepositOwnerCallback callback);

    void getDigitalSignatureUserInfo(DepositOwnerCallback callback);

    void getSejamDeposit(DepositOwnerCallback callback);

    void validateOpenDeposit(DepositOwnerCallback callback, OpenDepositValidationBody validationBody);

    void getDepositsPreferences(AccountPreferencesDepositsBody body, DepositOwnerCallback callback);

    /**
     * A plain Retrofit Callback receives the raw Response, so its caller checks the status and
     * body itself.
     */
    void getUserInfo(Callback callback);

    void updateRegisterAddress(String serverUrl, DepositOwnerCallback callback, AddressBody addressBody);

    void getDepositOwnerByNumber(String ownerNumber, String depositNumber, DepositOwnerCallback callback);

    void createDigitalCertificate(DepositOwnerCallback callback, DigitalSignatureUserInfo info);

    void getDepositOwnersList(DepositOwnerCallback callback, String owner);

    void updateBirthCertificate(String serverUrl, DepositOwnerCallback callback, RegisterBirthCertificateData birthCertificateData);

    /**
     * cardId is a primitive int, so a card id must always be given.
     */
    void selectCard(String serverUrl, DepositOwnerCallback callback, int cardId);

    void getDepositOwnerByCode(String phone, String activationCode, DepositOwnerCallback callback);

    void getRoles(DepositOwnerCallback callback, String owner);

    /**
     * roles is an array and withRoles a boxed Boolean, so either may be passed as null.
     */
    void getFilteredOwners(String[] roles, Boolean withRoles, DepositOwnerCallback callback);

    void cancelAllCalls();

    void setDefaultDeposit(String number, DepositOwnerCallback callback);

    /**
     * nid and owner travel beside the body rather than inside it; signBarat does the same with
     * nid.
     */
    void issueCheque(DepositOwnerCallback callback, String nid, String owner, PichakIssueChequeBody body);

    void uploadRegistrationImage(String serverUrl, DepositOwnerCallback callback, RequestBody partBody, MultipartBody.Part options);

    void getBaratList(DepositOwnerCallback callback, String owner);

    /**
     * Takes a Signature instance rather than signed bytes, as getHashDocumentHash does.
     */
    void verifyPassword(PasswordBody passwordBody, DepositOwnerCallback callback, Signature signature);

    /**
     * Four Strings in a row, so passing them in the wrong order still compiles.
     */
    void getCustomerDepositOwners(String nid, String depositGatewayId, String searchId, DepositOwnerCallback callback);

    /**
     * Answers through ApiCallback instead of DepositOwnerCallback, like activatePushAuth.
     */
    void getUserInfoAsync(ApiCallback callback);

    void getPichakUrl(DepositOwnerCallback callback);

    void getSejamResponse(DepositOwnerCallback callback, String reasonId);

    /**
     * attemp is a primitive boolean, so unlike withRoles it cannot be null.
     */
    void getPichakSayyadInquiry(DepositOwnerCallback callback, String mobileNo, boolean attemp, String pichakToken);

    void getInvitationCode(DepositOwnerCallback callback);

    void getPendingList(DepositOwnerCallback callback);

    void getCardDesign(DepositOwnerCallback callback);

    void postRegistration(String serverUrl, DepositOwnerCallback callback, PostRegisterBody body);

    void getSendSms(DepositOwnerCallback callback);

    void signBarat(DepositOwnerCallback callback, String nid, BaratSignatureBody body);

    void getRegisterInfo(DepositOwnerCallback callback, String uuidKey);

    void getSystemResponse(DepositOwnerCallback callback, String uuidKey);

    void getUserRest(DepositOwnerCallback callback);

    void selectDepositType(String serverUrl, DepositOwnerCallback callback, RegisterSelectDepositType selectDepositType);

    void activateWithCard(DepositOwnerCallback callback, ActivateWithCardBody body);

    void getAccountList(DepositOwnerCallback callback, String owner);

    void getPreferredDeposits(DepositOwnerCallback callback);

    void getAddressInfo(DepositOwnerCallback callback, String number);

    void updateCardAddress(String serverUrl, DepositOwnerCallback callback, AddressBody addressBody);

    void getHashDocumentHash(DepositOwnerCallback callback, String nid, Signature signature);

    void activatePushAuth(PushAuthActivateBody body, ApiCallback callback);

    /**
     * Three Strings in a row, so swapping sourceDepositNumber, chequeNumber and sershid still
     * compiles.
     */
    void getPichakInquiry(DepositOwnerCallback callback, String sourceDepositNumber, String chequeNumber, String sershid);

    void getNationalDeposits(DepositOwnerCallback callback);

    void validateRemoteActivation(DepositOwnerCallback callback, RemoteActivationValidationBody body);
}
