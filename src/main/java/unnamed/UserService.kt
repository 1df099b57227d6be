package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import ir.dradevo.kilid.common.ErrorResponse
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.AccountPreferencesDepositsBody
import ir.dradevo.kilid.common.domain.model.ActiveCerts
import ir.dradevo.kilid.common.domain.model.AddressBody
import ir.dradevo.kilid.common.domain.model.AddressInfo
import ir.dradevo.kilid.common.domain.model.AuthRegisterStateResponse
import ir.dradevo.kilid.common.domain.model.Balance
import ir.dradevo.kilid.common.domain.model.CardDesignResponse
import ir.dradevo.kilid.common.domain.model.City
import ir.dradevo.kilid.common.domain.model.CountryState
import ir.dradevo.kilid.common.domain.model.DigitalCertificate
import ir.dradevo.kilid.common.domain.model.DigitalSignatureUserInfo
import ir.dradevo.kilid.common.domain.model.PostRegisterBody
import ir.dradevo.kilid.common.domain.model.RegisterBirthCertificateData
import ir.dradevo.kilid.common.domain.model.RegisterSelectDepositType
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.domain.model.SelectCardBody
import ir.dradevo.kilid.framework.core.domain.model.DepositTypesModel
import ir.dradevo.kilid.framework.core.domain.model.OpenDeposit
import ir.dradevo.kilid.framework.core.domain.model.OpenDepositValidationBody
import ir.dradevo.kilid.model.BaratHashDocumentHashResponse
import ir.dradevo.kilid.model.BaratListResponse
import ir.dradevo.kilid.model.BaratSignResult
import ir.dradevo.kilid.model.BaratSignatureBody
import ir.dradevo.kilid.model.CardOtpRequest
import ir.dradevo.kilid.model.CardOtpResponse
import ir.dradevo.kilid.model.Challenge
import ir.dradevo.kilid.model.CustomerDepositOwnerListHolder
import ir.dradevo.kilid.model.DepositOwner
import ir.dradevo.kilid.model.InvitationCode
import ir.dradevo.kilid.model.PichakChequeTransferBody
import ir.dradevo.kilid.model.PichakSayyadInquiryResult
import ir.dradevo.kilid.model.PichakTransferResponse
import ir.dradevo.kilid.model.PostPichakUrlResponse
import ir.dradevo.kilid.model.RemoteActivationValidation
import ir.dradevo.kilid.model.SendSMSModel
import ir.dradevo.kilid.model.SystemResponse
import ir.dradevo.kilid.model.UserRest
import ir.dradevo.kilid.model.Version
import ir.dradevo.kilid.model.body.AccountPreferencesDefaultDepositBody
import ir.dradevo.kilid.model.body.PasswordBody
import ir.dradevo.kilid.model.body.PushAuthActivateBody
import ir.dradevo.kilid.model.body.RemoteActivationValidationBody
import ir.dradevo.kilid.model.body.SmsActivationBody
import ir.dradevo.kilid.model.kept.SejamDeposit
import ir.dradevo.kilid.model.kept.SejamBody
import ir.dradevo.kilid.model.kept.SejamResponse
import java.io.File
import java.security.Signature
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The screens' way to the bank: each method sends one request of KilidApi3 or BankingApi and hands
 * its answer to the callback the screen passes, on the main thread. Requests name the user by the
 * national id or the display phone, as the API's path parameter says. Registration steps go to the
 * address the screen passes (the registration address with a trailing slash), the display phone and
 * the step's path.
 */
class UserService(
    private val api: KilidApi3,
    private val bankingApi: BankingApi,
    private val versionRepository: VersionRepository,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Balances by deposit number, kept until reset; a manual refresh asks the bank again. */
    private val balances = LinkedHashMap<String, Balance>()

    private val nid: String? get() = UserInfo.nid
    private val phone: String? get() = UserInfo.displayPhone

    // ----- Start-up -----

    fun getCertificates(ids: List<Int>): Flow<Resource<ArrayList<ActiveCerts>>> = versionRepository.activeCertsFlow(ids)

    fun getVersionChanges(version: String, callback: DepositOwnerCallback<Version>) =
        versionRepository.getReleaseNotes(version, callback)

    // ----- The user and the device key -----

    /**
     * GET {nid}/user: the bank answers only a signed request of an active key, and a 403 carrying
     * ForbiddenHandler's block header when the signature is not active.
     */
    fun checkSignature(callback: Callback<in UserRest>): Call<UserRest> {
        val call = api.getUserInfo(nid)
        @Suppress("UNCHECKED_CAST")
        call.enqueue(callback as Callback<UserRest>)
        return call
    }

    fun fetchUser(callback: DepositOwnerCallback<in UserRest>) = api.getUserInfo(nid).deliver(callback)

    fun getUserProfile(callback: ApiCallback<UserRest>) = api.getUserProfile(nid).enqueue(callback)

    fun fetchChallenge(callback: ApiCallback<Challenge>) = api.getChallenge(nid).enqueue(callback)

    fun activatePushAuth(body: PushAuthActivateBody, callback: ApiCallback<Void>) =
        api.activatePushAuth(body, nid).enqueue(callback)

    fun requestPushActivation(body: PushAuthActivateBody, callback: ApiCallback<Void>) = activatePushAuth(body, callback)

    fun activateBySms(callback: DepositOwnerCallback<in UserRest>, body: SmsActivationBody) =
        api.activateWithSms(phone, body).deliver(callback)

    fun validateRemoteActivation(
        callback: DepositOwnerCallback<in RemoteActivationValidation>,
        body: RemoteActivationValidationBody,
    ) = api.validateRemoteActivation(phone, body).deliver(callback)

    fun requestCardOtp(callback: DepositOwnerCallback<in CardOtpResponse>, body: CardOtpRequest) =
        api.getCardOtp(phone, body, "true").deliver(callback)

    fun sendSms(callback: ApiCallback<SendSMSModel?>) = api.getSendSms(phone).enqueue(callback)

    /**
     * The web-bank password, signed with the user's key (the prompt's signature, or with none, as in
     * this flavour, the device key); the callback gets the reply itself.
     */
    fun changePassword(body: PasswordBody, callback: DepositOwnerCallback<Response<Any>>, signature: Signature?) =
        api.verifyPassword(nid, body, signature).enqueue(object : ApiCallback<Void>() {
            @Suppress("UNCHECKED_CAST")
            override fun onSuccess(response: Response<*>) = callback.onSuccess(response as Response<Any>)

            override fun onError(error: ResponseError) = callback.onError(error)
        })

    fun getInvitationCode(callback: ApiCallback<InvitationCode?>) = api.getInvitationCode(phone).enqueue(callback)

    fun requestChatBot(callback: DepositOwnerCallback<in SystemResponse>, key: String) =
        api.getSystemResponse(phone, key).deliver(callback)

    /**
     * The picture at path, scaled to at most 2048 pixels a side and saved as JPEG, is uploaded as
     * the part "avatar". A picture that cannot be read gives an error without a request.
     */
    fun uploadAvatar(context: Context, path: String, callback: ApiCallback<UserRest>) {
        scope.launch {
            val part = withContext(Dispatchers.IO) { avatarPart(context, path) }
            if (part == null) {
                callback.onError(ResponseError())
            } else {
                api.uploadAvatar(nid, part).enqueue(callback)
            }
        }
    }

    private fun avatarPart(context: Context, path: String): MultipartBody.Part? {
        val bitmap = BitmapFactory.decodeFile(path) ?: return null
        val scale = minOf(1f, AVATAR_SIZE.toFloat() / maxOf(bitmap.width, bitmap.height))
        val scaled = if (scale < 1f) {
            Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
        } else bitmap
        val file = File(context.cacheDir, "uploaded_file.jpeg")
        file.outputStream().use { scaled.compress(Bitmap.CompressFormat.JPEG, 65, it) }
        // The gateway's multipart mode, as the app's other uploads: the file is signed and sent as it is.
        GatewayInterceptor.setCacheDirectory(file)
        GatewayInterceptor.setSessionKey("")
        return MultipartBody.Part.createFormData("avatar", file.name, file.asRequestBody("image/jpeg".toMediaType()))
    }

    // ----- Registration (url: the registration address ending in "/") -----

    /** The state of the signature step: GET {phone}/set-signature/done. */
    fun getRegisterState(url: String, callback: DepositOwnerCallback<in AuthRegisterStateResponse>) =
        api.getAuthRegisterState(url + phone + "/set-signature/done").deliver(callback)

    /** The registration as it stands, at the step named (none: the whole registration). */
    fun getRegisterState(url: String, step: String?, callback: DepositOwnerCallback<in RegisterStepResponse>) =
        api.getRegistrationState(url + phone + "/registrations", step).deliver(callback)

    /** Moves the registration to the step and answers it as it then stands. */
    fun submitStep(url: String, step: String, callback: DepositOwnerCallback<in RegisterStepResponse>) =
        getRegisterState(url, step, callback)

    /** The registration found by its tracking code. */
    fun getRegisterStep(callback: DepositOwnerCallback<in RegisterStepResponse>, trackingCode: String) =
        api.getRegisterInfo(phone, trackingCode).deliver(callback)

    fun registerCivilInquiry(url: String, callback: DepositOwnerCallback<in RegisterStepResponse>, body: PostRegisterBody) =
        api.postRegistration(url + phone + "/registrations", body).deliver(callback)

    fun registerAddress(url: String, callback: DepositOwnerCallback<in RegisterStepResponse>, body: AddressBody) =
        api.updateRegisterAddress(url + phone + "/registrations/data/PATCH", body).deliver(callback)

    fun updateAddress(url: String, callback: ResponseCallback<in RegisterStepResponse>, body: AddressBody) =
        api.updateCardAddress(url + phone + "/registrations/card-address", body).deliver(callback)

    fun getAddressByPostalCode(callback: DepositOwnerCallback<in AddressInfo>, postalCode: String) =
        api.getAddressInfo(phone, postalCode).deliver(callback)

    fun getAddress(callback: ResponseCallback<in AddressInfo>, postalCode: String) =
        api.getAddressInfo(phone, postalCode).deliver(callback)

    fun registerBirthCertificate(
        url: String,
        callback: DepositOwnerCallback<in RegisterStepResponse>,
        body: RegisterBirthCertificateData,
    ) = api.updateBirthCertificate(url + phone + "/registrations/done/PUT", body).deliver(callback)

    fun submitDepositType(url: String, callback: UserCallback<in RegisterStepResponse>, body: RegisterSelectDepositType) =
        api.selectDepositType(url + phone + "/registrations/done/PUT", body).deliver(callback)

    fun getJobs(callback: DepositOwnerCallback<in List<ir.dradevo.kilid.model.Job>>) = api.getJobs(phone).deliver(callback)

    fun getBranches(callback: DepositOwnerCallback<in List<ir.dradevo.kilid.common.domain.model.Branch>>) =
        api.getBranches(phone).deliver(callback)

    fun getCardDesigns(callback: UserCallback<in CardDesignResponse>) = api.getCardDesign(phone).deliver(callback)

    fun submitCardDesign(url: String, callback: UserCallback<in RegisterStepResponse>, cardId: Int) =
        api.selectCard(url + phone + "/registrations/card", SelectCardBody(cardId)).deliver(callback)

    /** A photo or video of a step: the JSON part "data" and the file part. */
    fun uploadRegisterFile(
        url: String,
        callback: DepositOwnerCallback<in RegisterStepResponse>,
        data: RequestBody,
        file: MultipartBody.Part,
    ) = api.uploadRegistrationImage(url + phone + "/registrations/PATCH", data, file).deliver(callback)

    // ----- Provinces and cities -----

    fun getStates(callback: DepositOwnerCallback<in List<CountryState>>): Job =
        send(callback) { bankingApi.getCountryStates(nid.orEmpty()) }

    fun getCities(callback: DepositOwnerCallback<in List<City>>, stateCode: String): Job =
        send(callback) { bankingApi.getCities(nid.orEmpty(), stateCode) }

    // ----- Deposits -----

    /**
     * The balances of the deposits, in the order asked. Balances already fetched are answered
     * from memory unless manualRefresh is true, after the call returns, as the bank's answers come.
     */
    fun getBalances(
        deposits: Array<out String?>,
        manualRefresh: Boolean?,
        callback: DepositOwnerCallback<in ArrayList<Balance>>,
    ): Job? {
        val numbers = deposits.filterNotNull()
        if (manualRefresh != true && numbers.all { it in balances }) {
            val known = ArrayList(numbers.map { balances.getValue(it) })
            return scope.launch { callback.onSuccess(known) }
        }
        return send(callback, { result ->
            result?.forEach { balance -> balance.number?.let { balances[it] = balance } }
        }) { bankingApi.getBalances(nid.orEmpty(), numbers) }
    }

    /** Forgets the balance of the deposit, or of every deposit when deposit is null. */
    fun reset(deposit: String?) {
        if (deposit == null) balances.clear() else balances.remove(deposit)
    }

    fun getDepositOwner(deposit: String, callback: ResponseCallback<in DepositOwner>) =
        api.getDepositOwner(nid, deposit).deliver(callback)

    fun fetchOwnerName(deposit: String, callback: ApiCallback<DepositOwner>) =
        api.getDepositOwner(nid, deposit).enqueue(callback)

    /** The bank looks an IBAN up like a deposit number. */
    fun inquiryByIban(iban: String, memo: String?, callback: DepositOwnerCallback<in DepositOwner>) =
        api.getDepositOwner(nid, iban).deliver(callback)

    fun inquiryByDeposit(deposit: String, memo: String?, callback: DepositOwnerCallback<in DepositOwner>) =
        api.getDepositOwner(nid, deposit).deliver(callback)

    fun inquireDeposits(
        customerNid: String,
        idCardNumber: String,
        birthDate: String,
        callback: DepositOwnerCallback<in CustomerDepositOwnerListHolder>,
    ) = api.getCustomerDepositOwners(phone, customerNid, idCardNumber, birthDate).deliver(callback)

    fun getDepositTypes(callback: DepositOwnerCallback<in DepositTypesModel>) = api.getDepositTypes(phone).deliver(callback)

    fun openDeposit(callback: DepositOwnerCallback<in OpenDeposit>, body: OpenDepositValidationBody) =
        api.openDeposit(phone, body).deliver(callback)

    fun setDefaultAccount(deposit: String?, callback: DepositOwnerCallback<in ActionResponse>) =
        api.setDefaultDeposit(nid, AccountPreferencesDefaultDepositBody(deposit)).deliver(callback)

    fun updateDeposits(body: AccountPreferencesDepositsBody, callback: DepositOwnerCallback<in ActionResponse>) =
        api.updateDepositsPreferences(nid, body).deliver(callback)

    // ----- Cheques -----

    fun getPichakUrl(callback: ApiCallback<PostPichakUrlResponse?>) = api.getPichakUrl(phone).enqueue(callback)

    /** A Sayyad cheque by its id; accountNumber, when given, is the deposit it is inquired for. */
    fun checkCheque(
        callBack: DepositOwnerCallback<in PichakSayyadInquiryResult>,
        sayyadCode: String,
        isPspServer: Boolean,
        accountNumber: String?,
    ) = api.getPichakSayyadInquiry(phone, sayyadCode, isPspServer, accountNumber).deliver(callBack)

    fun sendChequeTransfer(callback: DepositOwnerCallback<in PichakTransferResponse>, body: PichakChequeTransferBody) =
        api.transferPichakCheque(phone, body).deliver(callback)

    // ----- Digital signature, barats, Sejam -----

    /** The user's details for a digital certificate, to confirm. */
    fun attachView(callback: DepositOwnerCallback<in DigitalSignatureUserInfo>) =
        api.getDigitalSignatureUserInfo(phone).deliver(callback)

    fun generateCertificate(callback: DepositOwnerCallback<in DigitalCertificate>, info: DigitalSignatureUserInfo) =
        api.createDigitalCertificate(phone, info).deliver(callback)

    fun getBaratList(callback: DepositOwnerCallback<in BaratListResponse>, state: String?) = api.getBaratList(phone, state).deliver(callback)

    fun requestDocumentHash(callback: DepositOwnerCallback<in BaratHashDocumentHashResponse>, baratId: String, signature: Signature?) =
        api.getHashDocumentHash(phone, baratId, signature).deliver(callback)

    fun signBarat(callback: DepositOwnerCallback<in BaratSignResult>, baratId: String, body: BaratSignatureBody) =
        api.signBarat(phone, baratId, body).deliver(callback)

    fun getSejamDeposit(callback: DepositOwnerCallback<in SejamDeposit>) = api.getSejamDeposit(phone).deliver(callback)

    /** A null reasonId asks for the post data; any other is sent as the reason chosen (SejamBody). */
    fun getSejamPost(callback: DepositOwnerCallback<in SejamResponse>, reasonId: String?) =
        (if (reasonId == null) api.getSejamResponse(phone) else api.postSejamResponse(phone, SejamBody(reasonId))).deliver(callback)

    /** Runs a BankingApi request and hands its outcome to the callback on the main thread. */
    private fun <T> send(
        callback: DepositOwnerCallback<in T>,
        onResult: (T?) -> Unit = {},
        request: suspend () -> Response<T>,
    ): Job = scope.launch {
        when (val resource = CoroutineRunner.execute(request)) {
            is Resource.Success -> {
                onResult(resource.data)
                @Suppress("UNCHECKED_CAST")
                (callback as DepositOwnerCallback<T?>).onSuccess(resource.data)
            }
            is Resource.Failure -> callback.onError(resource.error.toResponseError())
            is Resource.Error -> callback.onError(ResponseError(resource.message))
            else -> {}
        }
    }

    private companion object {
        const val AVATAR_SIZE = 2048
    }
}

/** The error of a BankingApi reply as the callbacks take it: the message, or else its cause. */
internal fun ErrorResponse?.toResponseError(): ResponseError =
    ResponseError(this?.message ?: this?.cause, this?.code ?: 0, this?.url, this?.modal ?: false)

/** Sends the call; the body goes to onSuccess, an HTTP error or a failure to onError (ApiCallback.parseError). */
internal fun <T> Call<T>.deliver(callback: DepositOwnerCallback<in T>) = enqueue(object : ApiCallback<T>() {
    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: T?) = (callback as DepositOwnerCallback<T?>).onSuccess(result)

    override fun onError(error: ResponseError) = callback.onError(error)
})

internal fun <T> Call<T>.deliver(callback: UserCallback<in T>) = enqueue(object : ApiCallback<T>() {
    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: T?) = (callback as UserCallback<T?>).onSuccess(result)

    override fun onError(error: ResponseError) = callback.onError(error)
})

/** As deliver, with the reply's status code beside the body. */
internal fun <T> Call<T>.deliver(callback: ResponseCallback<in T>) = enqueue(object : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        @Suppress("UNCHECKED_CAST")
        if (response.isSuccessful) (callback as ResponseCallback<T?>).onSuccess(response.body(), response.code())
        else callback.onError(ApiCallback.parseError(response))
    }

    override fun onFailure(call: Call<T>, t: Throwable) = callback.onError(ResponseError())
})
