package unnamed

import android.view.View

/**
 * An older screen's request to confirm the user (BaseFragment.sendAuthRequest,
 * BaseActivity.requestAuthentication): the stored lock key it is made with (null when none), the
 * code that comes back in its AuthResult, and the view it was asked from.
 */
class AuthRequest @JvmOverloads constructor(val lockKey: String?, val code: Int, val view: View? = null) {

    constructor(code: Int) : this(null, code)
}
