package unnamed

/** Logs the user in to the push service that brings the transaction messages (ChabokLoginFragment). */
class LoginService(private val api: KilidApi3) {
    fun requestLogin(callback: ApiCallback<Void?>, phone: String, body: LoginRequest) =
        api.loginPush(phone, body).enqueue(callback)
}
