/*
 * Implements DataSource over the KilidApi3 Retrofit service: each method builds a request from the
 * caller's arguments and an identifier read from UserInfo (display phone, formatted phone or nid),
 * enqueues it, and relays the outcome to the caller's callback. Most methods wrap the reply in an
 * anonymous ApiCallback whose onError passes the ResponseError through unchanged and whose
 * onSuccess casts the response body to the expected model before calling the caller's onSuccess.
 * Registration-step methods assemble a full URL from a caller-supplied server URL, the display
 * phone and a fixed path suffix. Some calls are stored in the shared calls list so cancelAllCalls
 * can reach them, while the rest cannot be cancelled from this class. uploadAvatar alone does
 * blocking work, re-encoding the image and running the upload synchronously on an AsyncTask worker
 * thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import ir.dradevo.kilid.common.data.userinfo.UserInfo;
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
import ir.dradevo.kilid.common.domain.model.PichakChequeConfirmBody;
import ir.dradevo.kilid.common.domain.model.PichakChequeInquiryBody;
import ir.dradevo.kilid.common.domain.model.PostRegisterBody;
import ir.dradevo.kilid.common.domain.model.RegisterBirthCertificateData;
import ir.dradevo.kilid.common.domain.model.RegisterSelectDepositType;
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse;
import ir.dradevo.kilid.common.domain.model.ResponseError;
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
import ir.dradevo.kilid.model.CustomerDepositOwnerListHolder;
import ir.dradevo.kilid.model.DepositOwner;
import ir.dradevo.kilid.model.InvitationCode;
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
import ir.dradevo.kilid.model.body.AccountPreferencesDefaultDepositBody;
import ir.dradevo.kilid.model.body.PasswordBody;
import ir.dradevo.kilid.model.body.PushAuthActivateBody;
import ir.dradevo.kilid.model.body.RemoteActivationValidationBody;
import ir.dradevo.kilid.model.body.SmsActivationBody;
import ir.dradevo.kilid.model.kept.SejamBody;
import ir.dradevo.kilid.model.kept.SejamDeposit;
import ir.dradevo.kilid.model.kept.SejamResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import com.squareup.picasso.Picasso;

public class RemoteDataSource implements DataSource {
    /**
     * Service through which every request in this class is created; it is set once in the
     * constructor and cannot be replaced because the field is final.
     */
    public final KilidApi3 api;
    /**
     * Collects the calls of the methods that register them so cancelAllCalls can reach them.
     * Entries are added on each tracked request and no method of this class removes them, so the
     * list keeps every tracked call made through this instance.
     */
    public final ArrayList<Call> calls = new ArrayList<>();

    /**
     * The api instance is kept as given; no request is made until one of the methods below runs.
     */
    public RemoteDataSource(KilidApi3 api) {
        this.api = api;
    }
    /**
     * Sends body under the display phone and hands the reply, cast to PichakTransferResponse, to
     * callback.onSuccess. The call is not added to calls, so cancelAllCalls cannot stop it.
     */
    @Override
    public void transferPichakCheque(DepositOwnerCallback callback, PichakChequeTransferBody body) {

        api.transferPichakCheque(UserInfo.getDisplayPhone(), body).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                // A body of another type throws ClassCastException here, inside the Retrofit
                // callback, rather than reaching callback.onError; a null body casts to null
                // without error and is passed on as null.
                PichakTransferResponse model = (PichakTransferResponse) response.body();
                callback.onSuccess(model);
            }
        });

    }

    /**
     * Fetches the cheque reasons for depositeNumber, keyed by the display phone, and delivers them
     * as a ChequeReasonResponse.
     */
    @Override
    public void getChequeReason(DepositOwnerCallback callback, String depositeNumber) {

        api.getChequeReasons(UserInfo.getDisplayPhone(), depositeNumber).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                ChequeReasonResponse model = (ChequeReasonResponse) response.body();
                callback.onSuccess(model);
            }
        });

    }

    /**
     * The URL is plain concatenation, so serverUrl must already end with whatever separator the
     * phone segment needs: with serverUrl "S/" and display phone "P" the request goes to
     * "S/P/registrations". userPhoneHash is passed to the api untouched.
     */
    @Override
    public void getRegistrationState(String serverUrl, String userPhoneHash, DepositOwnerCallback callback) {

        String url = serverUrl + UserInfo.getDisplayPhone() + "/registrations";
        api.getRegistrationState(url, userPhoneHash).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                RegisterStepResponse model = (RegisterStepResponse) response.body();
                callback.onSuccess(model);
            }
        });

    }

    /**
     * Looks up the owner of depositNumber under the user's nid rather than the display phone, and
     * delivers a DepositOwner.
     */
    @Override
    public void getDepositOwner(String depositNumber, DepositOwnerCallback callback) {

        Call call = api.getDepositOwner(UserInfo.getNid(), depositNumber);
        // The call is stored before it is enqueued, so a cancelAllCalls that runs right after this
        // method returns already sees it while it is in flight.
        calls.add(call);
        call.enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                DepositOwner model = (DepositOwner) response.body();
                callback.onSuccess(model);
            }
        });
    }

    /**
     * Targets serverUrl + display phone + "/set-signature/done", built the same way as the
     * registration URLs, and reads the reply as AuthRegisterStateResponse.
     */
    @Override
    public void getAuthRegisterState(String serverUrl, DepositOwnerCallback callback) {

        String postfix = "/set-signature/done";
        String url = serverUrl + UserInfo.getDisplayPhone() + postfix;
        api.getAuthRegisterState(url).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                AuthRegisterStateResponse model = (AuthRegisterStateResponse) response.body();
                callback.onSuccess(model);
            }
        });

    }

    /**
     * Requests the available deposit types for the display phone and delivers a DepositTypesModel.
     */
    @Override
    public void getDepositTypes(DepositOwnerCallback callback) {

        api.getDepositTypes(UserInfo.getDisplayPhone()).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                DepositTypesModel model = (DepositTypesModel) response.body();
                callback.onSuccess(model);
            }
        });

    }

    /**
     * Decoding, file writing and the upload all run in doInBackground so they stay off the main
     * thread, and the outcome is reported from onPostExecute on the main thread. A null return
     * from doInBackground is the single signal for every failure path: no bitmap, any exception,
     * or a skipped upload.
     */
    @Override
    public void uploadAvatar(final Context context, final String filePath, DepositOwnerCallback callback) {
        AsyncTask<Void, Void, retrofit2.Response> task1 = new AsyncTask<Void, Void, retrofit2.Response>() {

            @Override
            protected retrofit2.Response doInBackground(Void... params) {

                File file;
                FileOutputStream fos = null;

                try {

                    // Picasso's get() decodes synchronously and must not be called on the main
                    // thread, which this background method satisfies.
                    Bitmap resized = Picasso.get().load(new File(filePath)).get();

                    // When the decoded bitmap is null nothing is written or sent, and the task
                    // falls through to return null, which onPostExecute reports as the no-network
                    // message.
                    if (filePath != null && resized != null) {
                        // Passes 2048 and false to resizeBitmap; its result replaces the decoded
                        // bitmap for the rest of the upload.
                        resized = BankNumberUtils.resizeBitmap(
                                resized, 2048, false);
                        File photoDirectory = BankNumberUtils.getImageDirectory(context);
                        String path = photoDirectory
                                .getPath();
                        // The same file name is reused on every upload, and any file left from an
                        // earlier upload is deleted before the new one is written.
                        file = new File(path, "uploaded_file.jpeg");
                        if (file.exists())
                            file.delete();

                        fos = new FileOutputStream(file);
                        // Encodes the bitmap as JPEG at quality 65 out of 100 into the open
                        // stream.
                        resized.compress(Bitmap.CompressFormat.JPEG, 65, fos);

                        // Flushing and closing before the RequestBody is built ensures every
                        // compressed byte is on disk when OkHttp reads the file.
                        fos.flush();
                        fos.close();

                        // OkHttp reads the file when it writes the request body, not when the body
                        // is created, so the file must remain in place until execute returns.
                        RequestBody requestFile = RequestBody.create(MediaType.get("image/jpeg"), file);
                        // The multipart field is named "avatar" and carries the file name
                        // "uploaded_file.jpeg".
                        MultipartBody.Part options = MultipartBody.Part.createFormData("avatar", file.getName(), requestFile);
                        // Both static GatewayInterceptor setters run before execute, so whatever
                        // state they set is already in place when this request is sent.
                        GatewayInterceptor.setCacheDirectory(file);
                        GatewayInterceptor.setSessionKey("");

                        // execute() blocks the worker thread instead of enqueueing, because
                        // doInBackground has to return the Response for onPostExecute. The request
                        // is not added to calls, so cancelAllCalls cannot stop it.
                        retrofit2.Response response = api.uploadAvatar(UserInfo.getNid(), options).execute();
                        return response;
                    }
                } catch (Exception e) {
                    // Any failure while decoding, writing or uploading is logged here and then
                    // ends in the null return below.
                    ErrorLogger.logException(e);
                } finally {
                    // Closing a FileOutputStream that was already closed has no effect; this close
                    // matters when an exception struck between opening the stream and the close
                    // above. An IOException from it is ignored.
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(retrofit2.Response response) {
                // A non-null response with a body is treated as a success and cast to UserRest; a
                // non-null response without a body becomes an error carrying the message
                // ApiCallback.parseError extracts from it.
                if (response != null) {
                    if (response.body() != null) {
                        callback.onSuccess((UserRest) response.body());
                    } else {
                        callback.onError(new ResponseError(ApiCallback.parseError(response).getMessage()));
                    }

                } else {
                    // A null response covers every doInBackground failure, including exceptions
                    // that have nothing to do with connectivity, and all of them show the
                    // no_network_available string.
                    callback.onError(new ResponseError(context.getString(R.string.no_network_available)));
                }
            }
        };
        // AsyncTask.execute must be called from the main thread; onPostExecute, and with it the
        // callback, then also runs on the main thread.
        task1.execute();

    }

    /**
     * Sends the SMS activation body under the display phone and returns the resulting UserRest;
     * the same model type comes back from activateWithCard.
     */
    @Override
    public void activateWithSms(DepositOwnerCallback callback, SmsActivationBody activationBody) {
        api.activateWithSms(UserInfo.getDisplayPhone(), activationBody).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                UserRest model = (UserRest) response.body();
                callback.onSuccess(model);
            }
        });

    }

    /**
     * Reports only the HTTP status code, as an int, through onSuccess; any response body is
     * ignored.
     */
    @Override
    public void confirmPichakCheque(DepositOwnerCallback callback, PichakChequeConfirmBody body) {

        api.confirmPichakCheque(UserInfo.getDisplayPhone(), body).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                callback.onSuccess(response.code());
            }
        });

    }

    /**
     * Requests a card OTP with the body and a fixed string "true" as the third argument, and
     * delivers a CardOtpResponse.
     */
    @Override
    public void getCardOtp(DepositOwnerCallback callback, CardOtpRequest activationOpenBody) {

        api.getCardOtp(UserInfo.getDisplayPhone(), activationOpenBody, "true").enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                CardOtpResponse model = (CardOtpResponse) response.body();
                callback.onSuccess(model);
            }
        });

    }

    /**
     * Opens a deposit from the same body type validateOpenDeposit sends; the difference is the api
     * method and the reply model, here OpenDeposit.
     */
    @Override
    public void openDeposit(DepositOwnerCallback callback, OpenDepositValidationBody validationBody) {

        api.openDeposit(UserInfo.getDisplayPhone(), validationBody).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                OpenDeposit model = (OpenDeposit) response.body();
                callback.onSuccess(model);
            }
        });

    }

    /**
     * The body is cast to a raw List, so element types are not checked here; a wrong element type
     * surfaces only when a consumer reads an element.
     */
    @Override
    public void getDepositList(DepositOwnerCallback callback) {

        api.getDepositList(UserInfo.getDisplayPhone()).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                List model = (List) response.body();
                callback.onSuccess(model);
            }
        });

    }

    /**
     * Fetches the data needed for a digital signature and delivers a DigitalSignatureUserInfo, the
     * same type createDigitalCertificate later sends.
     */
    @Override
    public void getDigitalSignatureUserInfo(DepositOwnerCallback callback) {

        api.getDigitalSignatureUserInfo(UserInfo.getDisplayPhone()).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                DigitalSignatureUserInfo model = (DigitalSignatureUserInfo) response.body();
                callback.onSuccess(model);
            }
        });

    }

    /**
     * Fetches the Sejam deposit for the display phone and delivers a SejamDeposit.
     */
    @Override
    public void getSejamDeposit(DepositOwnerCallback callback) {

        api.getSejamDeposit(UserInfo.getDisplayPhone()).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                SejamDeposit model = (SejamDeposit) response.body();
                callback.onSuccess(model);
            }
        });

    }

    /**
     * Validates the open-deposit body without opening anything and delivers an
     * OpenDepositValidation.
     */
    @Override
    public void validateOpenDeposit(DepositOwnerCallback callback, OpenDepositValidationBody validationBody) {

        api.validateOpenDeposit(UserInfo.getDisplayPhone(), validationBody).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                OpenDepositValidation model = (OpenDepositValidation) response.body();
                callback.onSuccess(model);
            }
        });

    }

    /**
     * This sends the update-preferences request with body and reads the reply as an
     * ActionResponse. The call is tracked in calls.
     */
    @Override
    public void getDepositsPreferences(AccountPreferencesDepositsBody body, DepositOwnerCallback callback) {

        // The request is keyed by nid, and the get-prefixed name aside, the api method called is
        // updateDepositsPreferences.
        Call call = api.updateDepositsPreferences(UserInfo.getNid(), body);
        calls.add(call);
        call.enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                // ActionResponse is the same reply type setDefaultDeposit reads; another type
                // would throw ClassCastException inside this callback.
                ActionResponse model = (ActionResponse) response.body();
                callback.onSuccess(model);
            }
        });
    }

    /**
     * The caller's raw Retrofit Callback goes straight to enqueue, so the caller receives the full
     * Response and does its own body casting and error handling. This call is not tracked in
     * calls.
     */
    @Override
    public void getUserInfo(Callback callback) {
        api.getUserInfo(UserInfo.getNid()).enqueue(callback);
    }

    /**
     * Appends "/registrations/data/PATCH" after the display phone and returns a
     * RegisterStepResponse, as the other registration steps do.
     */
    @Override
    public void updateRegisterAddress(String serverUrl, DepositOwnerCallback callback, AddressBody addressBody) {
        String postfix = "/registrations/data/PATCH";
        String url = serverUrl + UserInfo.getDisplayPhone() + postfix;
        api.updateRegisterAddress(url, addressBody).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                RegisterStepResponse model = (RegisterStepResponse) response.body();
                callback.onSuccess(model);
            }
        });


    }

    /**
     * Looks up an owner by ownerNumber and depositNumber; unlike getDepositOwner it keys the
     * request by the display phone instead of nid. The call is tracked in calls.
     */
    @Override
    public void getDepositOwnerByNumber(String ownerNumber, String depositNumber, DepositOwnerCallback callback) {

        Call call = api.getDepositOwnerByNumber(UserInfo.getDisplayPhone(), ownerNumber, depositNumber);
        calls.add(call);
        call.enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                DepositOwner model = (DepositOwner) response.body();
                callback.onSuccess(model);
            }
        });
    }

    /**
     * Sends the user info collected by getDigitalSignatureUserInfo and delivers the created
     * DigitalCertificate.
     */
    @Override
    public void createDigitalCertificate(DepositOwnerCallback callback, DigitalSignatureUserInfo info) {

        api.createDigitalCertificate(UserInfo.getDisplayPhone(), info).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                DigitalCertificate model = (DigitalCertificate) response.body();
                callback.onSuccess(model);
            }
        });

    }

    /**
     * Lists owners for owner under the display phone; the reply is an unchecked raw List.
     */
    @Override
    public void getDepositOwnersList(DepositOwnerCallback callback, String owner) {

        api.getDepositOwnersList(UserInfo.getDisplayPhone(), owner).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                List model = (List) response.body();
                callback.onSuccess(model);
            }
        });

    }

    /**
     * Uses the suffix "/registrations/done/PUT", the same one selectDepositType uses, so both
     * requests go to the same URL and differ only in the body sent.
     */
    @Override
    public void updateBirthCertificate(String serverUrl, DepositOwnerCallback callback, RegisterBirthCertificateData birthCertificateData) {
        String postfix = "/registrations/done/PUT";
        String url = serverUrl + UserInfo.getDisplayPhone() + postfix;
        api.updateBirthCertificate(url, birthCertificateData).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                RegisterStepResponse model = (RegisterStepResponse) response.body();
                callback.onSuccess(model);
            }
        });

    }

    /**
     * Wraps the int cardId in a SelectCardBody and sends it to serverUrl + display phone +
     * "/registrations/card".
     */
    @Override
    public void selectCard(String serverUrl, DepositOwnerCallback callback, int cardId) {
        String postfix = "/registrations/card";
        String url = serverUrl + UserInfo.getDisplayPhone() + postfix;
        api.selectCard(url, new SelectCardBody(cardId)).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {

                RegisterStepResponse model = (RegisterStepResponse) response.body();
                callback.onSuccess(model);
            }
        });

    }

    /**
     * Sends phone and activationCode in addition to the display phone; the call is tracked in
     * calls like the other owner lookups.
     */
    @Override
    public void getDepositOwnerByCode(String phone, String activationCode, DepositOwnerCallback callback) {
        Call call = api.getDepositOwnerByCode(UserInfo.getDisplayPhone(), phone, activationCode);
        calls.add(call);
        call.enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                DepositOwner model = (DepositOwner) response.body();
                callback.onSuccess(model);
            }
        });
    }

    /**
     * Fetches the roles for owner and delivers a GetRolesResponse.
     */
    @Override
    public void getRoles(DepositOwnerCallback callback, String owner) {
        api.getRoles(UserInfo.getDisplayPhone(), owner).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                GetRolesResponse model = (GetRolesResponse) response.body();
                callback.onSuccess(model);
            }
        });
    }

    /**
     * withRoles is a boxed Boolean, so a null value reaches the api as is. Keyed by nid and
     * tracked in calls.
     */
    @Override
    public void getFilteredOwners(String[] roles, Boolean withRoles, DepositOwnerCallback callback) {
        Call call = api.getFilteredOwners(UserInfo.getNid(), withRoles, roles);
        calls.add(call);
        call.enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                // Because of erasure this cast only checks that the body is an ArrayList; the
                // DepositOwner element type is not verified here.
                ArrayList<DepositOwner> model = (ArrayList<DepositOwner>) response.body();
                callback.onSuccess(model);
            }
        });
    }


    /**
     * Cancels each call stored in calls, in insertion order, and leaves the list unchanged.
     * Requests from methods that never add to calls keep running.
     */
    @Override
    public void cancelAllCalls() {
        for (Call call : calls) {
            call.cancel();
        }
    }

    /**
     * Wraps number in an AccountPreferencesDefaultDepositBody, sends it under nid and reads the
     * reply as ActionResponse; the call is tracked in calls.
     */
    @Override
    public void setDefaultDeposit(String number, DepositOwnerCallback callback) {
        Call call = api.setDefaultDeposit(UserInfo.getNid(), new AccountPreferencesDefaultDepositBody(number));
        calls.add(call);
        call.enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                ActionResponse model = (ActionResponse) response.body();
                callback.onSuccess(model);
            }
        });
    }

    /**
     * The identifier comes from the nid argument rather than UserInfo, sent together with owner
     * and the cheque body; the reply is a PichakIssueChequeResponse.
     */
    @Override
    public void issueCheque(DepositOwnerCallback callback, String nid, String owner, PichakIssueChequeBody body) {
        api.issueCheque(nid, owner, body).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                PichakIssueChequeResponse model = (PichakIssueChequeResponse) response.body();
                callback.onSuccess(model);
            }
        });
    }

    /**
     * Sends the caller-built partBody and options to serverUrl + display phone +
     * "/registrations/PATCH"; unlike uploadAvatar, no file is prepared here.
     */
    @Override
    public void uploadRegistrationImage(String serverUrl, DepositOwnerCallback callback, RequestBody partBody, MultipartBody.Part options) {
        String postfix = "/registrations/PATCH";
        String url = serverUrl + UserInfo.getDisplayPhone() + postfix;
        api.uploadRegistrationImage(url, partBody, options).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                RegisterStepResponse model = (RegisterStepResponse) response.body();
                callback.onSuccess(model);
            }
        });

    }

    /**
     * Lists the barat items for owner under the display phone and delivers a BaratListResponse.
     */
    @Override
    public void getBaratList(DepositOwnerCallback callback, String owner) {
        api.getBaratList(UserInfo.getDisplayPhone(), owner).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                BaratListResponse model = (BaratListResponse) response.body();
                callback.onSuccess(model);
            }
        });
    }

    /**
     * Passes the Signature object to the api together with the password body under nid; onSuccess
     * receives the whole Retrofit Response rather than a parsed model.
     */
    @Override
    public void verifyPassword(PasswordBody passwordBody, DepositOwnerCallback callback, Signature signature) {
        api.verifyPassword(UserInfo.getNid(), passwordBody, signature).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * Sends the three search values nid, depositGatewayId and searchId alongside the display
     * phone; the call is tracked and the reply is a CustomerDepositOwnerListHolder.
     */
    @Override
    public void getCustomerDepositOwners(String nid, String depositGatewayId, String searchId, DepositOwnerCallback callback) {
        Call call = api.getCustomerDepositOwners(UserInfo.getDisplayPhone(), nid, depositGatewayId, searchId);
        calls.add(call);
        call.enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                CustomerDepositOwnerListHolder model = (CustomerDepositOwnerListHolder) response.body();
                callback.onSuccess(model);
            }
        });
    }

    /**
     * The caller's ApiCallback is handed straight to enqueue, so its own onSuccess receives the
     * raw Response. It uses the api's getUserProfile, not the getUserInfo method that getUserInfo
     * and getUserRest call, and is not tracked.
     */
    @Override
    public void getUserInfoAsync(ApiCallback callback) {
        api.getUserProfile(UserInfo.getNid()).enqueue(callback);
    }

    /**
     * Asks for the Pichak URL for the display phone and delivers a PostPichakUrlResponse.
     */
    @Override
    public void getPichakUrl(DepositOwnerCallback callback) {
        api.getPichakUrl(UserInfo.getDisplayPhone()).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                PostPichakUrlResponse model = (PostPichakUrlResponse) response.body();
                callback.onSuccess(model);
            }
        });
    }

    /**
     * reasonId selects the request: null calls getSejamResponse with only the display phone, while
     * any other value calls postSejamResponse with it wrapped in a SejamBody. Both replies are
     * read as SejamResponse, so callers handle one result type; the call is not tracked.
     */
    @Override
    public void getSejamResponse(DepositOwnerCallback callback, String reasonId) {
        Call call;
        if (reasonId == null) {
            call = api.getSejamResponse(UserInfo.getDisplayPhone());
        } else {
            call = api.postSejamResponse(UserInfo.getDisplayPhone(), new SejamBody(reasonId));
        }
        call.enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                SejamResponse model = (SejamResponse) response.body();
                callback.onSuccess(model);
            }
        });
    }

    /**
     * Forwards mobileNo, attemp and pichakToken unchanged with the display phone; the call is
     * tracked in calls and the reply is a PichakSayyadInquiryResult.
     */
    @Override
    public void getPichakSayyadInquiry(DepositOwnerCallback callback, String mobileNo, boolean attemp, String pichakToken) {

        Call call = api.getPichakSayyadInquiry(UserInfo.getDisplayPhone(), mobileNo, attemp, pichakToken);
        calls.add(call);
        call.enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                PichakSayyadInquiryResult model = (PichakSayyadInquiryResult) response.body();
                callback.onSuccess(model);
            }
        });
    }

    /**
     * Fetches the user's invitation code and delivers an InvitationCode.
     */
    @Override
    public void getInvitationCode(DepositOwnerCallback callback) {

        api.getInvitationCode(UserInfo.getDisplayPhone()).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                InvitationCode model = (InvitationCode) response.body();
                callback.onSuccess(model);
            }
        });
    }

    /**
     * Fetches the pending list for the display phone as an unchecked raw List.
     */
    @Override
    public void getPendingList(DepositOwnerCallback callback) {
        api.getPendingList(UserInfo.getDisplayPhone()).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                List model = (List) response.body();
                callback.onSuccess(model);
            }
        });
    }

    /**
     * Fetches the card designs and delivers a CardDesignResponse.
     */
    @Override
    public void getCardDesign(DepositOwnerCallback callback) {
        api.getCardDesign(UserInfo.getDisplayPhone()).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                CardDesignResponse model = (CardDesignResponse) response.body();
                callback.onSuccess(model);
            }
        });
    }

    /**
     * Posts body to serverUrl + display phone + "/registrations", the same URL
     * getRegistrationState reads from.
     */
    @Override
    public void postRegistration(String serverUrl, DepositOwnerCallback callback, PostRegisterBody body) {
        String postfix = "/registrations";
        String url = serverUrl + UserInfo.getDisplayPhone() + postfix;
        api.postRegistration(url, body).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                RegisterStepResponse model = (RegisterStepResponse) response.body();
                callback.onSuccess(model);
            }
        });
    }

    /**
     * Requests the SMS data for the display phone and delivers a SendSMSModel.
     */
    @Override
    public void getSendSms(DepositOwnerCallback callback) {
        api.getSendSms(UserInfo.getDisplayPhone()).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                SendSMSModel model = (SendSMSModel) response.body();
                callback.onSuccess(model);
            }
        });
    }

    /**
     * Sends the signature body with the nid argument and the display phone; the reply is a
     * BaratSignResult.
     */
    @Override
    public void signBarat(DepositOwnerCallback callback, String nid, BaratSignatureBody body) {

        api.signBarat(UserInfo.getDisplayPhone(), nid, body).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                BaratSignResult model = (BaratSignResult) response.body();
                callback.onSuccess(model);
            }
        });
    }

    /**
     * Uses the formatted phone instead of the display phone; of the methods here, only this one
     * and validateRemoteActivation do so.
     */
    @Override
    public void getRegisterInfo(DepositOwnerCallback callback, String uuidKey) {
        api.getRegisterInfo(UserInfo.getFormattedPhone(), uuidKey).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                RegisterStepResponse model = (RegisterStepResponse) response.body();
                callback.onSuccess(model);
            }
        });
    }
    /**
     * Takes a uuidKey like getRegisterInfo but uses the display phone and reads the reply as
     * SystemResponse.
     */
    @Override
    public void getSystemResponse(DepositOwnerCallback callback, String uuidKey) {
        api.getSystemResponse(UserInfo.getDisplayPhone(), uuidKey).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                SystemResponse model = (SystemResponse) response.body();
                callback.onSuccess(model);
            }
        });
    }

    /**
     * Calls the same api method as getUserInfo, but tracks the call and converts the body to
     * UserRest. It alone checks callback for null, so a null callback still makes the request and
     * simply drops the result.
     */
    @Override
    public void getUserRest(DepositOwnerCallback callback) {

        Call call = api.getUserInfo(UserInfo.getNid());
        calls.add(call);

        call.enqueue(new ApiCallback() {

            @Override
            public void onError(ResponseError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                if (callback != null) {
                    UserRest model = (UserRest) response.body();
                    callback.onSuccess(model);
                }
            }
        });

    }

    /**
     * Posts the chosen deposit type to the same "/registrations/done/PUT" URL that
     * updateBirthCertificate uses.
     */
    @Override
    public void selectDepositType(String serverUrl, DepositOwnerCallback callback, RegisterSelectDepositType selectDepositType) {
        String postfix = "/registrations/done/PUT";
        String url = serverUrl + UserInfo.getDisplayPhone() + postfix;
        api.selectDepositType(url, selectDepositType).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                RegisterStepResponse model = (RegisterStepResponse) response.body();
                callback.onSuccess(model);
            }
        });

    }

    /**
     * Sends the card activation body with the same fixed "true" argument getCardOtp uses and
     * delivers the resulting UserRest.
     */
    @Override
    public void activateWithCard(DepositOwnerCallback callback, ActivateWithCardBody body) {

        api.activateWithCard(UserInfo.getDisplayPhone(), body, "true").enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                UserRest model = (UserRest) response.body();
                callback.onSuccess(model);
            }
        });

    }

    /**
     * Lists accounts for owner under the display phone as an unchecked raw List.
     */
    @Override
    public void getAccountList(DepositOwnerCallback callback, String owner) {

        api.getAccountList(UserInfo.getDisplayPhone(), owner).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                List model = (List) response.body();
                callback.onSuccess(model);
            }
        });

    }

    /**
     * Fetches the preferred deposits as an unchecked raw List.
     */
    @Override
    public void getPreferredDeposits(DepositOwnerCallback callback) {

        api.getPreferredDeposits(UserInfo.getDisplayPhone()).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                List model = (List) response.body();
                callback.onSuccess(model);
            }
        });

    }

    /**
     * Fetches address details for number and delivers an AddressInfo.
     */
    @Override
    public void getAddressInfo(DepositOwnerCallback callback, String number) {

        api.getAddressInfo(UserInfo.getDisplayPhone(), number).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                AddressInfo model = (AddressInfo) response.body();
                callback.onSuccess(model);
            }
        });

    }

    /**
     * Sends the same AddressBody type as updateRegisterAddress, but to the
     * "/registrations/card-address" suffix, and reads a RegisterStepResponse.
     */
    @Override
    public void updateCardAddress(String serverUrl, DepositOwnerCallback callback, AddressBody addressBody) {
        String postfix = "/registrations/card-address";
        String url = serverUrl + UserInfo.getDisplayPhone() + postfix;
        api.updateCardAddress(url, addressBody).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                RegisterStepResponse model = (RegisterStepResponse) response.body();
                callback.onSuccess(model);
            }
        });


    }

    /**
     * Passes the Signature object through to the api, as verifyPassword does, and delivers a
     * BaratHashDocumentHashResponse.
     */
    @Override
    public void getHashDocumentHash(DepositOwnerCallback callback, String nid, Signature signature) {

        api.getHashDocumentHash(UserInfo.getDisplayPhone(), nid, signature).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                BaratHashDocumentHashResponse model = (BaratHashDocumentHashResponse) response.body();
                callback.onSuccess(model);
            }
        });

    }

    /**
     * The api receives body first and nid second, and the call is tracked. The caller's
     * ApiCallback is wrapped rather than enqueued directly, and its onSuccess is given null, so
     * callers learn only that the request succeeded, never the response content.
     */
    @Override
    public void activatePushAuth(PushAuthActivateBody body, ApiCallback callback) {
        Call call = api.activatePushAuth(body, UserInfo.getNid());
        calls.add(call);
        call.enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                callback.onSuccess(null);
            }
        });
    }

    /**
     * Builds a PichakChequeInquiryBody from chequeNumber and sershid, while sourceDepositNumber
     * travels as a separate argument; the reply is a PichakInquiryResult.
     */
    @Override
    public void getPichakInquiry(DepositOwnerCallback callback, String sourceDepositNumber, String chequeNumber, String sershid) {

        api.getPichakInquiry(UserInfo.getDisplayPhone(), sourceDepositNumber, new PichakChequeInquiryBody(chequeNumber, sershid)).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                PichakInquiryResult model = (PichakInquiryResult) response.body();
                callback.onSuccess(model);
            }
        });

    }

    /**
     * Fetches the national deposits as an unchecked raw List.
     */
    @Override
    public void getNationalDeposits(DepositOwnerCallback callback) {

        api.getNationalDeposits(UserInfo.getDisplayPhone()).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                List model = (List) response.body();
                callback.onSuccess(model);
            }
        });

    }

    /**
     * Keyed by the formatted phone like getRegisterInfo; the reply is read as
     * RemoteActivationValidation.
     */
    @Override
    public void validateRemoteActivation(DepositOwnerCallback callback, RemoteActivationValidationBody body) {

        api.validateRemoteActivation(UserInfo.getFormattedPhone(), body).enqueue(new ApiCallback() {
            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(retrofit2.Response response) {
                RemoteActivationValidation model = (RemoteActivationValidation) response.body();
                callback.onSuccess(model);
            }
        });

    }

}
