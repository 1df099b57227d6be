package unnamed

/** The outcome of an AuthRequest: whether the user was confirmed, and the request's code. */
class AuthResult(val isVerified: Boolean, val requestCode: Int) {

    // The names the older screens read them by.
    val isSuccessful: Boolean get() = isVerified
    val isSuccess: Boolean get() = isVerified
    val code: Int get() = requestCode
    val purpose: Int get() = requestCode

    fun requestCode(): Int = requestCode
}
